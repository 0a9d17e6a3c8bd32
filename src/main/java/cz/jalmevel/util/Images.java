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
	 * The decoded image, or null when the file is missing or no image.
	 */
	public static Bitmap decodeBitmap(File file) {
		if (file == null || !file.isFile())
			return null;
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Writes the bitmap to the file, as JPEG when the name ends in .jpg or .jpeg, else as PNG.
	 * Returns whether it was written.
	 */
	public static boolean encodeBitmap(Bitmap bitmap, File file) {
		String name = file.getName().toLowerCase();
		boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}
}
