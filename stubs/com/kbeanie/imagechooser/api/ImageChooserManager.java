// Stand-in for the image chooser library (com.kbeanie.imagechooser, not served): choose() starts
// the camera (REQUEST_CAPTURE_PICTURE) or else the gallery for the fragment's
// result, and submit() turns that result into a ChosenImage. New image files go to the app's
// pictures folder, and each image gets a thumbnail there, at most THUMBNAIL_SIZE pixels on its
// longer side.
package com.kbeanie.imagechooser.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private static final int THUMBNAIL_SIZE = 320;

    private final Fragment fragment;
    private final int type;
    private ImageChooserListener listener;

    public ImageChooserManager(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void choose() throws Exception {
        Intent intent;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        fragment.startActivityForResult(intent, type);
    }

    /**
     * The result of the started camera or gallery: the file path or content Uri it returns, or the
     * photo a camera hands back as a bitmap, which is saved in the pictures folder. The listener
     * hears the chosen image, or the reason there is none.
     */
    public void submit(int requestCode, Intent data) {
        try {
            File image;
            if (data != null && data.getData() != null) {
                image = fileOf(data.getData());
            } else if (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE && data != null
                    && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                image = new File(folder(), "capture-" + System.currentTimeMillis() + ".jpg");
                writeJpeg((Bitmap) data.getExtras().get("data"), image);
            } else {
                listener.onError("No image was returned");
                return;
            }
            listener.onImageChosen(new ChosenImage(image.getAbsolutePath(), thumbnail(image).getAbsolutePath()));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private Context context() {
        return fragment.getActivity();
    }

    private File folder() {
        return context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** A file or plain path is used where it is; content is copied into the pictures folder. */
    private File fileOf(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context().getContentResolver().getType(uri));
        File file = new File(folder(), "pick-" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        InputStream in = context().getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /** A scaled copy beside the pictures; an image that can't be decoded is its own thumbnail. */
    private File thumbnail(File image) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return image;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        if (sampled == null) {
            return image;
        }
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(sampled.getWidth(), sampled.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(sampled,
                Math.max(1, Math.round(sampled.getWidth() * scale)),
                Math.max(1, Math.round(sampled.getHeight() * scale)), true);
        String name = image.getName();
        int dot = name.lastIndexOf('.');
        File thumbnail = new File(folder(), ((dot > 0) ? name.substring(0, dot) : name) + "-thumbnail.jpg");
        writeJpeg(scaled, thumbnail);
        return thumbnail;
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
    }
}
