/*
 * Builds a feedback form for one point of interest and posts its values as a URL-encoded HTTP
 * form. The POI guid arrives through the fragment arguments set by newInstance and is read in
 * onCreate. loadData lays out a rating caption, a rating bar, a divider, a comment caption and a
 * text field. The send button starts an AsyncNetworkTask with mTaskInterface: runCode calls
 * postData, which looks up the POI and reads static last values from RatingWidget and
 * CaptionWidget. The other two callbacks either show a thank-you toast and close the activity, or
 * show an error toast.
 */
package com.elvelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.entity.Poi;
import com.elvelix.staticwidgets.CaptionWidget;
import com.elvelix.staticwidgets.DividerWidget;
import com.elvelix.staticwidgets.EditTextWidget;
import com.elvelix.staticwidgets.RatingWidget;
import com.elvelix.utils.AsyncNetworkTask;
import com.elvelix.utils.VisualUtils;
import com.google.android.gms.analytics.HitBuilders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SendFeedbackFragment extends BaseStaticWidgetFragment {

	/**
	 * The guid is stored under "POI_GUID" so that onCreate can read it back after the fragment is
	 * recreated; passing 0 makes postData send an empty name and node id.
	 */
	public static SendFeedbackFragment newInstance(long poiGuid) {
		SendFeedbackFragment fragment = new SendFeedbackFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("POI_GUID", poiGuid);
		fragment.setArguments(bundle);
		return fragment;
	}

	long poiGuid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments bundle from newInstance; a fragment built with the bare constructor
		// has no arguments here.
		poiGuid = getArguments().getLong("POI_GUID");
		
		Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Send feedback").build());
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_send_feedback;
	}

	@Override
	public int getFragmentMainListId() {
		return R.id.fragment_send_feedback_listview;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private Button mSendFeedBackButton;

	@Override
	public void initAdditional() {
		mSendFeedBackButton = (Button) VisualUtils.assignViewById(rootView,
				R.id.fragment_send_feedback_button);
		mSendFeedBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncNetworkTask(getActivity(), mTaskInterface)
						.execute();
			}
		});
	}

	/**
	 * Called from mTaskInterface.runCode and performs a blocking HTTP POST, so it must stay off
	 * the main thread. Returns true only on status 200; any other status or an exception gives
	 * false.
	 */
	public boolean postData() {
		boolean result = false;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://feedback.example/forward/app");
		String poiName = "";
		String poiNodeId = "";
		// A guid of 0 skips the database lookup, so both fields stay as empty strings.
		if(poiGuid != 0){
			Poi poi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);
			poiName= poi.getName();
			poiNodeId = poi.getNodeId();
		}
			
		try {
			// The capacity of 2 is only a hint; the list grows to hold the four fields.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// Rating and Text come from static fields on the widget classes, not from this
			// fragment's own model entries.
			nameValuePairs.add(new BasicNameValuePair("Rating", String
					.valueOf(RatingWidget.lastRating)));
			nameValuePairs.add(new BasicNameValuePair("nodeId", String
					.valueOf(poiNodeId)));
			nameValuePairs.add(new BasicNameValuePair("Text", String
					.valueOf(CaptionWidget.lastCaption)));
			nameValuePairs.add(new BasicNameValuePair("Title", String
					.valueOf(poiName)));
			
			// The form is encoded in UTF-8, so non-ASCII POI names and comments keep their
			// characters.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// Only an exact 200 counts as success; for example, 201 or a 302 redirect returns
			// false.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = true;
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			Log.e("SendFeedbackFragment postData()", e.getLocalizedMessage());
		}
		return result;
	}

	private void exitOnDataSent() {
		Toast.makeText(getActivity(), R.string.message_sent_thx,
				Toast.LENGTH_LONG).show();
		// Finishing closes the whole hosting activity, not just this fragment.
		getActivity().finish();
	}

	private void messageOnFail() {
		Toast.makeText(getActivity(), R.string.error_sending, Toast.LENGTH_LONG).show();
	}

	@Override
	public void loadData() {
		super.loadData();

		// The order of the model entries is the order of the rows on screen.
		model.add(new CaptionWidget(getText(R.string.rating).toString(), Color.BLACK, 23));
		model.add(new RatingWidget(getActivity()));
		model.add(new DividerWidget(Color.parseColor("#208fc7")));
		model.add(new CaptionWidget(getText(R.string.your_comment).toString(), Color.BLACK, 25));
		model.add(new EditTextWidget(""));
	}

	/**
	 * Bridges the network task to this fragment: runCode does the work, and the other two
	 * callbacks only react with UI.
	 */
	private final AsyncNetworkTask.AsyncNetworkTaskInterface mTaskInterface = new AsyncNetworkTask.AsyncNetworkTaskInterface() {

		@Override
		public void onCodeRan() {
			exitOnDataSent();

		}

		@Override
		public Boolean runCode() {
			return postData();

		}

		@Override
		public void onCodeFail() {
			messageOnFail();

		}
	};

}
