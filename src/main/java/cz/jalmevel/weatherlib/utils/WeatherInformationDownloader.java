/*
 * Background task that fetches one weather URL, parses the reply as current weather or as a
 * forecast according to a constructor flag, and may cache the raw JSON. onPreExecute arms a
 * 10-second timeout and shows the loading dialog after 250 ms. doInBackground does the HTTP POST
 * and the parsing. onPostExecute or onCancelled then dismisses the dialog and removes the timeout.
 * The listener's weatherUpdateDone is called from onPostExecute, so it runs whenever the task is
 * not cancelled, even when the request failed.
 */
package cz.jalmevel.weatherlib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cz.jalmevel.weatherlib.CityWeatherActivity;
import cz.jalmevel.weatherlib.DataStorage;
import cz.jalmevel.weatherlib.components.LoadingDialog;
import cz.jalmevel.weatherlib.fragments.SettingsFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;

public class WeatherInformationDownloader extends AsyncTask<String, Void, Void>
{
	private boolean getForecast = false;

	private WeatherUpdaterInterface mUpdaterInterface;

	private LoadingDialog mWeatherLoadingDialog;

	private final String OPEN_WEATHER_MAP_API_ID = "YOUR_OPENWEATHERMAP_API_KEY";

	private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	private Context ctx;

	private static final int TIMEOUT = 10000;

	/**
	 * new Handler() binds to the Looper of the thread that builds the task, so the task must be
	 * constructed on a Looper thread such as the main thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Fires if onPostExecute has not removed it within TIMEOUT. cancel(true) interrupts the
	 * background work, and once doInBackground returns, onCancelled runs instead of onPostExecute.
	 */
	private Runnable mRunnable = new Runnable()
	{

		public void run()
		{
			if (ctx != null)
			{
				Toast.makeText(ctx, "Data timeout error", Toast.LENGTH_SHORT).show();
			}
			cancel(true);
			closeActivity();
		}

	};

	public WeatherInformationDownloader(Context ctx, boolean getForecast, WeatherUpdaterInterface updaterInterface)
	{
		this.getForecast = getForecast;
		this.mUpdaterInterface = updaterInterface;
		// CityWeatherActivity.localActivity becomes the dialog's owner, which the dialog's back
		// handling finishes.
		mWeatherLoadingDialog = new LoadingDialog(ctx, CityWeatherActivity.localActivity);
		this.ctx = ctx;
	}

	/**
	 * Leaves ctx and the dialog unset: such a task shows no dialog or timeout message and caches
	 * nothing.
	 */
	public WeatherInformationDownloader(boolean getForecast, WeatherUpdaterInterface updaterInterface)
	{
		this.getForecast = getForecast;
		this.mUpdaterInterface = updaterInterface;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		mHandler.postDelayed(mRunnable, TIMEOUT);
		// The null check covers tasks made with the constructor that takes no context and creates
		// no dialog.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				if (mWeatherLoadingDialog != null)
				{
					mWeatherLoadingDialog.show();
				}
			}
		}, 250);
	}

	@Override
	protected Void doInBackground(String... params)
	{

		DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

		// Characters in ALLOWED_URI_CHARS stay as they are, so separators such as ':', '/', '?',
		// '&' and '=' survive while other characters are percent-encoded; "q=New York" becomes
		// "q=New%20York".
		String urlEncoded = Uri.encode(params[0], ALLOWED_URI_CHARS);

		HttpPost httppost = new HttpPost(urlEncoded);

		httppost.setHeader("Content-type", "application/json");
		httppost.addHeader("x-api-key", OPEN_WEATHER_MAP_API_ID);

		InputStream inputStream = null;

		String result = null;
		try
		{
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();

			// Lines are joined back with "\n", so the result also ends with a newline.
			BufferedReader stringReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);

			StringBuilder sb = new StringBuilder();

			String line = null;

			while ((line = stringReader.readLine()) != null)
			{
				sb.append(line + "\n");
			}

			result = sb.toString();

		}
		catch (Exception e)
		{

		}
		finally
		{
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
			}
			catch (Exception squish)
			{
			}
		}

		// A failed request has no answer to read: the data already stored stays.
		if (result == null)
		{
			return null;
		}

		// The flag set in the constructor chooses the parser, and with it which DataStorage slot
		// and which cache key receive the reply.
		if (getForecast)
		{
			try
			{
				WeatherDataJSONParser.processForecastResult(result);
				// Raw JSON is cached only after it parsed without a JSONException, and only by a
				// task that has a context.
				if (ctx != null)
				{
					SharedPreferencesUtils.setPreferenceData(ctx, DataStorage.WEATHER_DATA_FORECAST_JSON_PREF_KEY, result);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				WeatherDataJSONParser.processCurrentResult(result);
				if (ctx != null)
				{
					SharedPreferencesUtils.setPreferenceData(ctx,
							DataStorage.WEATHER_DATA_CURRENT_JSON_PREF_KEY, result);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		closeActivity();
		mHandler.removeCallbacks(mRunnable);
		dismissProgressDialog();
	}

	/**
	 * Does nothing if localActivity is null. Otherwise it calls cancelActivity at once and
	 * finishes the activity 2050 ms later through a Handler created on the calling thread.
	 */
	private void closeActivity()
	{
		if (CityWeatherActivity.localActivity != null)
		{
			CityWeatherActivity.cancelActivity();
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					CityWeatherActivity.localActivity.finish();
				}
			}, 2050);
		}
	}

	@Override
	protected void onPostExecute(Void result)
	{
		// The dialog is dismissed before the listener is notified, and the timeout is removed
		// last.
		dismissProgressDialog();
		super.onPostExecute(result);
		mUpdaterInterface.weatherUpdateDone();
		mHandler.removeCallbacks(mRunnable);
	}

	private void dismissProgressDialog()
	{
		if (mWeatherLoadingDialog != null)
		{
			mWeatherLoadingDialog.dismiss();
		}
	}

	public static class RequestBuilder
	{

		private static final String DEFAULT_SEARCH_URL = "http://api.openweathermap.org/data/2.5/weather?";
		private static final String DEFAULT_FORECAST_SEARCH_URL = "http://api.openweathermap.org/data/2.5/forecast/daily?";

		private static final String REQUEST_UNITS_IMPERIAL = "imperial";
		private static final String REQUEST_UNITS_METRICS = "metric";

		public static final String REQUEST_MODE_XML = "xml";
		public static final String REQUEST_MODE_JSON = "json";

		/**
		 * location is a query fragment placed right after the '?'. For example,
		 * "lat=50.5&lon=14.5" with mode json, the metric setting and forecast true gives the
		 * forecast URL followed by "lat=50.5&lon=14.5&units=metric&mode=json&lang=en&cnt=14".
		 */
		public static String getRequest(String location, String mode, Context ctx, boolean forecast)
		{
			// When the preference is unset, the default false selects metric units.
			boolean useImperialSystem = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(SettingsFragment.UNITS_PREFERENCE_KEY, false);
			String units;

			if (useImperialSystem)
				units = REQUEST_UNITS_IMPERIAL;
			else
				units = REQUEST_UNITS_METRICS;

			String url;

			if (forecast)
			{
				url = DEFAULT_FORECAST_SEARCH_URL;
			}
			else
			{
				url = DEFAULT_SEARCH_URL;
			}

			return new StringBuilder(url).append(location).append("&").append("units=").append(units).append("&").append("mode=").append(mode).append("&").append("lang=en")
					.append(forecast ? "&cnt=14" : "").toString();
		}

		public static String getRequest(String location, String mode, Context ctx)
		{
			return getRequest(location, mode, ctx, false);
		}
	}

}
