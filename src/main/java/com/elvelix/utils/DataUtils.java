/*
 * Turns entity cards into slider image URLs, resolves content paths to local files (copying
 * bundled assets into storage on demand), loads images with Picasso, and computes and formats
 * distances and fees. getCurrencyNameWithFee reads the rate that the background Exchange task
 * stores under the same preference key, and resolveContentSource builds on getFile.
 */
package com.elvelix.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.action.ImportActionInterceptor;
import com.elvelix.entity.Card;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Tour;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import cz.jalmevel.util.IOUtils;
import cz.jalmevel.util.NetworkUtils;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.statics.ImageSliderWidget.SliderImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.importer.StorageHelper;

public class DataUtils {

	/**
	 * Image cards come first, each resolved to a local file URL when one can be found, then user
	 * image cards. If neither yields any image, one fallback slide keyed by the POI's guid is
	 * added, so the list is never empty.
	 */
	public static List<SliderImage> createPoiImageSliderKeys(Context context, Poi poi) {

		List<SliderImage> sliderImagesKeys = new ArrayList<SliderImage>();

		List<Card> imageCards = EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_IMAGE, poi);
		for (Card card : imageCards) {
			String srcUrl = resolveContentSource(context, card.getUrl());
			srcUrl = ImportActionInterceptor.replaceSliderImageSlides(srcUrl);
			SliderImage image = new SliderImage(card.getGuid(), srcUrl);
			sliderImagesKeys.add(image);
		}

		List<Card> userImageCards = EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_USER_IMAGE, poi);
		for (Card card : userImageCards) {
			// User image paths skip resolveContentSource and become file URLs directly.
			String srcUrl = "file://" + card.getPath();
			srcUrl = ImportActionInterceptor.replaceSliderImageSlides(srcUrl);
			SliderImage image = new SliderImage(card.getGuid(), srcUrl);
			sliderImagesKeys.add(image);
		}

		if (sliderImagesKeys.size() == 0) {
			String imageName = "/empty_image.png";
			// A null tag keeps the generic image; the fallback still goes through
			// resolveContentSource, so it can come from assets.
			if (poi.getPoiTag() != null && poi.getPoiTag().equals(Const.POI_TAG_TRIP_ADVISOR)) {
				imageName = "/trip_advisor.png";
			}
			String srcUrl = resolveContentSource(context, imageName);
			srcUrl = ImportActionInterceptor.replaceSliderImageSlides(srcUrl);
			SliderImage image = new SliderImage(poi.getGuid(), srcUrl);
			sliderImagesKeys.add(image);
		}
		return sliderImagesKeys;
	}

	/**
	 * Unlike the POI variant, tours get no user images and no fallback, so this may return an
	 * empty list.
	 */
	public static List<SliderImage> createTourImageSliderKeys(Context context, Tour tour) {

		List<SliderImage> sliderImagesKeys = new ArrayList<SliderImage>();

		List<Card> imageCards = EntitiesHelper.getTourCardsByType(Const.CARD_TYPE_IMAGE, tour);
		for (Card card : imageCards) {
			String srcUrl = resolveContentSource(context, card.getUrl());
			srcUrl = ImportActionInterceptor.replaceSliderImageSlides(srcUrl);
			SliderImage image = new SliderImage(card.getGuid(), srcUrl);
			sliderImagesKeys.add(image);
		}

		return sliderImagesKeys;
	}

	public static void loadImageIntoImageView(String url, ImageView imgViewToLoadInto) {
		loadImageIntoImageView(url, imgViewToLoadInto, R.drawable.placeholder_loading);
	}

	/**
	 * Empty URLs and the literal text null are ignored before Picasso is called. A
	 * placeHolderResId of -1 or below shows no placeholder, while a failed load always shows
	 * placeholder_error.
	 */
	public static void loadImageIntoImageView(String url, ImageView imgViewToLoadInto, int placeHolderResId) {
		if (!StringUtils.isNotEmpty(url))
			return;
		if (isObjectNull(url)) {
			return;
		}

		RequestCreator rc = Picasso.with(imgViewToLoadInto.getContext())
				.load(Uri.parse(url))
				.fit()
				.centerCrop()
				.error(R.drawable.placeholder_error);

		if (placeHolderResId > -1) {
			rc = rc.placeholder(placeHolderResId);
		}

		rc.into(imgViewToLoadInto);
	}

	/**
	 * Resolution order: the path as an existing file, then StorageHelper's lookup, then the
	 * bundled asset copied into storage. Returns null for a null or empty path, or when every step
	 * fails, including any exception during the copy.
	 */
	public static File getFile(Context context, String path) {
		StorageHelper helper = Application.App.getStorageHelper();
		File file = null;
		if (path != null && !path.isEmpty()) {
			/* application path if external */
			if (IOUtils.isFileExists(path)) {
				file = new File(path);
			} else {
				/* cache or shared path if internal */
				file = helper.findFile(path);
				if (!IOUtils.isFileExists(file)) {
					/*
					 * copy file from assets if it's not on external or shared storage
					 */
					try {
						// The path is expected to begin with a slash, so /empty_image.png becomes
						// Caches/empty_image.png.
						String assetPath = "Caches" + path;
						InputStream asset = context.getAssets().open(assetPath);
						// available() serves as the size passed to saveFile, and the stream is
						// closed before copyAssetsFile opens the asset again.
						long size = asset.available();
						asset.close();
						file = helper.saveFile(assetPath, size);
						IOUtils.copyAssetsFile(context, "Caches" + path, file.getAbsolutePath(), true);
						// A copy that produced no file counts as failure.
						if (!IOUtils.isFileExists(file)) {
							file = null;
						}
					} catch (Exception e) {
						file = null;
					}
				}
			}
		}
		return file;
	}

	/**
	 * Returns a file URL when getFile finds or copies the file, otherwise the path unchanged, so
	 * remote URLs pass through to the image loader.
	 */
	public static String resolveContentSource(Context context, String path) {
		File file = getFile(context, path);
		if (file != null) {
			return "file://" + file.getAbsolutePath();
		} else {
			return path;
		}
	}

	/**
	 * Looks up assetPath but falls back to path when it is not found.
	 */
	public static String resolveContentSource(Context context, String path, String assetPath) {
		File file = getFile(context, assetPath);
		if (file != null) {
			return "file://" + file.getAbsolutePath();
		} else {
			return path;
		}
	}

	public static final int AVERAGE_RADIUS_OF_EARTH = 6371;
	
	
	/**
	 * Haversine formula on degrees, giving kilometres on a sphere of radius 6371. Example: two
	 * points one degree of latitude apart on the same meridian give about 111.2 km.
	 */
	public static double calculateDistance(double userLat, double userLng, double venueLat, double venueLng) {

	    double latDistance = Math.toRadians(userLat - venueLat);
	    double lngDistance = Math.toRadians(userLng - venueLng);

	    double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2) +
	            Math.cos(Math.toRadians(userLat)) * Math.cos(Math.toRadians(venueLat)) *
	            Math.sin(lngDistance / 2) * Math.sin(lngDistance / 2);

	    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

	    return (AVERAGE_RADIUS_OF_EARTH * c);
	}
	
	/**
	 * Returns an empty string without a location or without POI coordinates. The unit preference
	 * defaults to the first entry of the unit array, which is handled as metric; any distance up
	 * to 1 in the large unit switches to metres or yards. Example: 0.8 km gives 800 m, and in
	 * imperial 1 km becomes 0.62137 mi, then about 1093.6 yd.
	 */
	public static String getPOIDistance(GPSTracker gps, Poi p, Context ctx) {
		 if(gps.canGetLocation() && EntitiesHelper.poiHasLatLng(p)){
			double dist = calculateDistance(gps.getLatitude(), gps.getLongitude(), p.getLatitude().floatValue(), p.getLongitude().floatValue());
			
			String unitKm = ctx.getResources().getStringArray(R.array.settings_distance_unit_keys_entries)[0];
			String unit = Application.App.getSharedPreferences().getString(ctx.getString(R.string.settings_distance_unit_key), unitKm);
			
			boolean km = true;
			
			if(unit.equals(unitKm)){
				if(dist<=1.0D) {
					dist = dist*1000;
					km = false;
				}
			} else {
				dist = dist* 0.62137D;
				km = true;
				if(dist<=1.0D) {
					dist = dist*1760;
					km = false;
				}
			}

			// km is set when the larger unit (km or mi) is used
			return StringFormatter.getRightDecimalFormat(dist) + (unit.equals(unitKm) ? (km?" km":" m") : (km?" mi":" yd"));
			 
		 } else {
			 return "";
		 }
	}
	
	/**
	 * A null, 0 or -1 fee means free. Otherwise the fee is shown whole with CZK, followed by it
	 * divided by the stored rate for the preferred currency, 28 when none is stored. Example: fee
	 * 280 at rate 28 gives 280 CZK (10.00 and the currency code).
	 */
	public static String getCurrencyNameWithFee(Context ctx, Float fee){
		String feeText;
		if(fee!=null && fee != 0F && fee != -1F){ 		
			DecimalFormat df = new DecimalFormat("0");
			DecimalFormat df2 = new DecimalFormat("0.00");
			String currency = SettingsHelper.getUserPreferredCurrency(ctx);
			// This is the key Exchange.onPostExecute writes, so a downloaded rate replaces the
			// default.
			String prefStr = ctx.getString(R.string.settings_excange_key)+currency;
			float oneCurrency = Application.App.getSharedPreferences().getFloat(prefStr, 28F);
			float fee2 = fee/oneCurrency;
			
			feeText = new StringBuilder()
						.append(df.format(fee))
							.append(" CZK (")
							.append(df2.format(fee2))
							.append(" ")
							.append(currency)
							.append(")")
						.toString();

		} else { 
			feeText = ctx.getString(R.string.free);
		}
				
		return feeText;
	}

	/**
	 * Runs only when online and returns at once; the rate reaches preferences later, with no
	 * notice to the caller.
	 */
	public static void downloadExchange(Context ctx)
	{
		if (NetworkUtils.isOnline(ctx)) {
			new Exchange(ctx, SettingsHelper.getUserPreferredCurrency(ctx)).execute();
		}
	}

	/**
	 * Fetches one number for the pair of the preferred currency and CZK, and stores it under the
	 * exchange key plus the currency code.
	 */
	private static class Exchange extends AsyncTask<String, Void, Float>{

		final String currency;
		final Context context;

		private Exchange(Context context, String currency) {
			this.currency = currency;
			this.context = context;
		}

		private Float getCurrency() throws IllegalStateException, IOException {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			Float value = null;
			String request = "http://download.finance.yahoo.com/d/quotes.csv?s="+currency+"CZK=X&f=l1";
			HttpGet httpGet = new HttpGet(request);
			HttpResponse response = httpClient.execute(httpGet, localContext);
			InputStream is = response.getEntity().getContent();
			try {
				String s = DataUtils.convertStreamToString(is);
				// The trailing newline from convertStreamToString is tolerated because
				// Float.valueOf trims whitespace; a non-numeric body leaves value null.
				value = Float.valueOf(s);

			} catch (Exception e) {
			} finally {
				try {
					is.close();
				} catch (Exception e) { }
			}
			return value;
		}

		/**
		 * Network failures return null, which onPostExecute treats as nothing to store, keeping
		 * the previous rate.
		 */
		@Override
		protected Float doInBackground(String... params) {
			try {
				return getCurrency();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Float result) {
			super.onPostExecute(result);

			if (result != null) {
				String prefStr = context.getString(R.string.settings_excange_key) + currency;
				Application.App.getSharedPreferences().edit().putFloat(prefStr, result).commit();
			}
		}

	}
	
	/**
	 * True for a null reference, since String.valueOf gives null as text, and also for any object
	 * whose text is null in any case, such as the string NULL.
	 */
	public static boolean isObjectNull(Object o) {
		String s = String.valueOf(o);
		if (s.equalsIgnoreCase("null")) return true;
		return false;
	}
	
	/**
	 * Convert an {@link InputStream} to a {@link String}.
	 * 
	 * @param is the {@link InputStream} object.
	 * @return a {@link String} that represents the {@link InputStream}.
	 * @throws Exception
	 */
	public static String convertStreamToString(InputStream is) throws Exception
	{
		// Bytes are decoded with the platform default charset, every line including the last ends
		// with a newline in the result, and CRLF endings become a single newline. Closing the
		// reader also closes the stream.
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		while ((line = rd.readLine()) != null)
		{
			total.append(line).append("\n");
		}

		rd.close();
		// Return full string
		return total.toString();
	}
	
	public static String getStringFromFile (File fl) throws Exception {
        FileInputStream fin = new FileInputStream(fl);
        // convertStreamToString has already closed this stream, so the later close has no further
        // effect.
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();        
        return ret;
    }

	/**
	 * ConnectionPrepare calls this when no connection is available.
	 */
	public static void showNoNetworkError(Context ctx) {
		Toast t = Toast.makeText(ctx, R.string.error_internet_connection, Toast.LENGTH_LONG);
		t.show();
	}

}
