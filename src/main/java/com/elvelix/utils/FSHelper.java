/*
 * Posts check-ins, tips and photos to a venue service's API on background tasks, with an OAuth
 * token kept in shared preferences. Each public method reads the token when called and starts one
 * task; each task reports to its FSCallback on the main thread with onSuccess, or with onError and
 * a message. A photo upload chains into a tip post only after the photo succeeds, so its callback
 * is answered by the tip task.
 */
package com.elvelix.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.elvelix.Application;

import cz.jalmevel.util.IOUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.importer.StorageHelper;

public class FSHelper {
	
	/**
	 * Endpoints for the three actions; every request carries the token and the v parameter below.
	 */
	private static final String CHECK_IN_URL = "https://api.foursquare.com/v2/checkins/add";
	private static final String SEND_TIP_URL = "https://api.foursquare.com/v2/tips/add";
	private static final String SEND_PHOTO_URL = "https://api.foursquare.com/v2/photos/add";
	
	private static final String VENUE_ID = "venueId";
	private static final String OAUTH_TOKEN = "oauth_token";
	private static final String VERSION = "v";
	/**
	 * Sent as the v parameter in both the form bodies and the multipart photo body.
	 */
	private static final String VERSION_VALUE = "20150320";
	private static final String TEXT = "text";
	
	public static final String SETTINGS_FS_TOKEN = "oAuthToken";
	
	/**
	 * Only the key's presence is checked, so a stored empty string still counts as a token.
	 */
	public static boolean hasToken() {
		return Application.App.getSharedPreferences().contains(SETTINGS_FS_TOKEN);
	}
	
	public static void setToken(String token) {
		Application.App.getSharedPreferences().edit().putString(SETTINGS_FS_TOKEN, token).commit();
	}

	/**
	 * Returns an empty string when no token was saved, and the tasks send it as it is.
	 */
	public static String getToken() {
		return Application.App.getSharedPreferences().getString(SETTINGS_FS_TOKEN, "");
	}

	/**
	 * The token is read on the calling thread, so a token set later does not reach a task already
	 * started.
	 */
	public static void checkIn(String venueId, FSCallback callback) {
			String oAuthToken = getToken();	
			new CheckInTask(oAuthToken, venueId, callback ).execute();	
	}
	
	public static void sendTip(String venueId, String text, FSCallback callback) {	
			String oAuthToken = getToken();
			new SendTipTask(oAuthToken, venueId, text, callback ).execute();
	
	}
	
	public static void sendPhoto(String venueId, String tip, String fileName, FSCallback callback) {
			String oAuthToken = getToken();
			new SendPhotoTask(oAuthToken, venueId, tip, fileName, callback ).execute();
		
	}
	
	/**
	 * An exception or an answer other than 200 (an invalid token, an unknown venue) is a failure:
	 * its message or status line goes to onError, and a null result means success.
	 */
	static class CheckInTask extends AsyncTask<String, Void, String>{
		
		private final String oAuthToken;
		private final String venueId;
		private final FSCallback callback;
		
		CheckInTask(String oAuthToken, String venueId, FSCallback callback){
			this.oAuthToken = oAuthToken;
			this.venueId = venueId;
			this.callback = callback;
		}

		/**
		 * The response body is read and logged before the status is checked, so a failed request
		 * still logs its body.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(CHECK_IN_URL);			
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(VENUE_ID, this.venueId));
				nameValuePairs.add(new BasicNameValuePair(OAUTH_TOKEN, this.oAuthToken));
				nameValuePairs.add(new BasicNameValuePair(VERSION, VERSION_VALUE));
				// No charset is passed here, so the library's default encodes the form, which
				// holds only the ids, token and version.
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = client.execute(post);
				Log.i("CheckInTask", EntityUtils.toString(response.getEntity()));
				return response.getStatusLine().getStatusCode() == 200 ? null : response.getStatusLine().toString();
			} catch (Exception e) {
				Log.e("CheckInTask", e.getLocalizedMessage());
				return e.getLocalizedMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if(error == null){
				this.callback.onSuccess();
			} else {
				this.callback.onError(error);
			}
		}
		
	}
	
	/**
	 * Same flow as CheckInTask plus a text field, encoded as UTF-8 so tip text outside ASCII
	 * survives; it is also the second step of SendPhotoTask.
	 */
	static class SendTipTask extends AsyncTask<String, Void, String>{
		
		private final String oAuthToken;
		private final String venueId;
		private final String tip;
		private final FSCallback callback;
		
		SendTipTask(String oAuthToken, String venueId, String tip, FSCallback callback){
			this.oAuthToken = oAuthToken;
			this.venueId = venueId;
			this.tip = tip;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(SEND_TIP_URL);			
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(VENUE_ID, this.venueId));
				nameValuePairs.add(new BasicNameValuePair(OAUTH_TOKEN, this.oAuthToken));
				nameValuePairs.add(new BasicNameValuePair(VERSION, VERSION_VALUE));
				nameValuePairs.add(new BasicNameValuePair(TEXT, this.tip));
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				HttpResponse response = client.execute(post);
				Log.i("SendTipTask", EntityUtils.toString(response.getEntity()));
				return response.getStatusLine().getStatusCode() == 200 ? null : response.getStatusLine().toString();
			} catch (Exception e) {
				Log.e("SendTipTask", e.getLocalizedMessage());
				return e.getLocalizedMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if(error != null){
				this.callback.onError(error);
			} else {
				this.callback.onSuccess();
			}
		}
		
	}
	
	/**
	 * Builds a multipart body by hand over HttpsURLConnection with four parts (token, version,
	 * venue id and the image), then on success hands off to SendTipTask with the same token,
	 * venue, tip and callback.
	 */
	static class SendPhotoTask extends AsyncTask<String, Void, String>{
		
		private final String oAuthToken;
		private final String venueId;
		private final String tip;
		private final File file;
		private final FSCallback callback;
		
		SendPhotoTask(String oAuthToken, String venueId, String tip, String file, FSCallback callback){
			this.oAuthToken = oAuthToken;
			this.venueId = venueId;
			this.tip = tip;
			// The file is looked up when the task is built, on the creating thread, not in the
			// background.
			this.file = StorageHelper.getInstance().findFile(file);
			this.callback = callback;
		}
		
		/**
		 * Milliseconds, used for both the connect and the read timeout.
		 */
		static final int timeout = 10000;

		@Override
		protected String doInBackground(String... params) {
			try {
				
				String lineEnd = "\r\n";
				String twoHyphens = "--";
				 // Each part opens with two hyphens, this boundary and CRLF, and the body ends
				 // with the boundary between two pairs of hyphens; it must match the one in the
				 // Content-Type header.
				 String boundary =  "*****";
				
				URL u = new URL(SEND_PHOTO_URL);
				HttpsURLConnection c = (HttpsURLConnection) u.openConnection();
				c.setRequestMethod("POST");
				
				c.setDoInput(true);
				c.setDoOutput(true);
				c.setUseCaches(false);
				 
				c.setRequestProperty("Connection", "Keep-Alive");
				c.setRequestProperty("Cache-Control", "no-cache");
				c.setRequestProperty("Content-Type",   "multipart/form-data;boundary="+boundary);
				c.setConnectTimeout(timeout);
				c.setReadTimeout(timeout);				
				
				BufferedOutputStream request = new BufferedOutputStream(c.getOutputStream());
				
				// oauth_token
				request.write((twoHyphens + boundary + lineEnd).getBytes());  
				request.write(("Content-Disposition: form-data; name=\"oauth_token\""+ lineEnd).getBytes()); 
				// The blank line separates a part's headers from its value.
				request.write(lineEnd.getBytes());  
				request.write((this.oAuthToken + lineEnd).getBytes()); 
				
				// version
				request.write((twoHyphens + boundary + lineEnd).getBytes());
				request.write(("Content-Disposition: form-data; name=\"v\""+ lineEnd).getBytes());
				request.write(lineEnd.getBytes());  
				request.write((VERSION_VALUE+ lineEnd).getBytes());
												
				// venueId
				request.write((twoHyphens + boundary + lineEnd).getBytes());
				request.write(("Content-Disposition: form-data; name=\"venueId\""+ lineEnd).getBytes());
				request.write(lineEnd.getBytes());  
				request.write((this.venueId + lineEnd).getBytes()); 
				
				// file
				request.write((twoHyphens + boundary + lineEnd).getBytes());
				// The part is always named foto.jpg and typed image/jpeg, whatever file was found.
				request.write(("Content-Disposition: form-data; name=\"attachment\"; filename=\"foto.jpg\""+lineEnd).getBytes()); 
				request.write(("Content-Type: image/jpeg"+lineEnd).getBytes());
				request.write(lineEnd.getBytes());  
				// The whole file is read into memory before it is written.
				request.write(IOUtils.readFileAsBytes(this.file)); 
				request.write(lineEnd.getBytes());  
				
				request.write(( twoHyphens + boundary + twoHyphens + lineEnd).getBytes());
				 
			        
				request.flush();
				request.close();
				
				// getOutputStream has already opened the connection, so this call adds nothing;
				// the body is finished and closed before the response is read.
				c.connect();

				InputStream is;
				
				// A non-200 body is read from the error stream and logged, and the status is the
				// error, so no tip is sent after a refused photo.
				if (c.getResponseCode() == 200) {
					is = c.getInputStream();
				} else {
					//not modified or error
					is = c.getErrorStream();
				}
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line;
				StringBuilder sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line+"\n");
				}
				br.close();
				Log.i("SendPhotoTask", sb.toString());
				// HttpURLConnection keeps the response code after the first call, so asking again
				// sends no new request.
				return c.getResponseCode() == 200 ? null : c.getResponseCode() + " " + c.getResponseMessage();
 
			} catch (Exception e){
				// An exception may carry no message (a missing error stream): its name is the error.
				Log.e("SendPhotoTask", "Upload failed", e);
				return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			// On success the tip task alone answers the callback; a photo failure calls onError
			// here and no tip is sent.
			if(error == null){
				new SendTipTask(this.oAuthToken, this.venueId, this.tip, this.callback ).execute();
			} else {
				this.callback.onError(error);
			}
		}
		
	}
	
	/**
	 * Both methods are called from onPostExecute, on the main thread.
	 */
	public static interface FSCallback {
		public void onSuccess();
		public void onError(String error);
	}
}
