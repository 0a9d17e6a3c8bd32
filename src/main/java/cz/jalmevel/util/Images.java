package cz.jalmevel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reading and writing bitmaps as files.
 */
public class Images {

	/**
	 * The decoded image, or null when the file is no image.
	 */
	public static Bitmap decodeBitmap(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Writes the bitmap to the file, as JPEG when the name ends in .jpg or .jpeg, else as PNG.
	 * Returns whether it was written.
	 */
	public static boolean encodeBitmap(Bitmap bitmap, File file) {
		String name = file.getName().toLowerCase();
		boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
		} catch (IOException e) {
			return false;
		}
	}
}
