/*
 * Implements Picasso's cache by looking a bitmap up first in an in-memory LRU and then in a file
 * named after the URL-encoded key. Each bitmap it stores is written to both. A disk hit is decoded
 * and copied into memory, so the next lookup skips the file. clear, size and maxSize cover only
 * the memory layer, and files stay on disk.
 */
package cz.jalmevel.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;

import cz.jalmevel.util.IOUtils;
import cz.jalmevel.util.Images;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.importer.StorageHelper;

public class PicassoDiskCache implements Cache {
	public static final String FILESYSTEM_CACHE_PATH = "picasso_cache";

	private LruCache memoryCache;

	public PicassoDiskCache(Context context) {
		memoryCache = new LruCache(context);
	}

	@Override
	public void clear() {
		memoryCache.clear();
	}

	@Override
	public Bitmap get(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			StorageHelper storageHelper = StorageHelper.getInstance();

			String filename = FILESYSTEM_CACHE_PATH + "/" + url2Filename(url);//Some file name based on the URL;

			// A null result from findFile counts as a miss, and the method returns null.
			File file = storageHelper.findFile(filename);
			if (file != null) {
				bitmap = Images.decodeBitmap(file);
				// A file that cannot be decoded is treated as a miss and is not cached in memory.
				if (bitmap != null)
					memoryCache.set(url, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public void set(String url, Bitmap bitmap) {
		memoryCache.set(url, bitmap);

		StorageHelper storageHelper = StorageHelper.getInstance();

		String filename = FILESYSTEM_CACHE_PATH + "/" + url2Filename(url);//Some file name based on the URL;
		File file = storageHelper.saveFile("Caches/" + filename, bitmap.getWidth() * bitmap.getHeight());
		if (file != null) {
			// Parent directories are created before encoding, because the file sits inside the
			// cache subfolder.
			IOUtils.ensureDirExists(file.getParentFile());
			Images.encodeBitmap(bitmap, file);
		}
	}

	@Override
	public int maxSize() {
		return memoryCache.maxSize();
	}

	@Override
	public int size() {
		return memoryCache.size();
	}
	
	private String url2Filename(String url) {
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("UTF-8 is not supported?", e);
		}
	}
}
