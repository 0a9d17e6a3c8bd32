/*
 * Builds the detail page for one point of interest as a list of static widgets added to the
 * inherited model. The POI id comes from the fragment arguments. onCreate sets up the GPS tracker,
 * speech and image chooser and sends an analytics event named after the POI. loadData reloads the
 * Poi and appends each section in a fixed order. The diary, note and photo listeners write to the
 * database and then rebuild all or part of the model, and onDestroy releases the GPS tracker and
 * speech.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.PhotoPagerActivity;
import com.elvelix.PoisMapActivity;
import com.elvelix.R;
import com.elvelix.entity.Card;
import com.elvelix.entity.Period;
import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.staticwidgets.DividerWidget;
import com.elvelix.staticwidgets.ImageSliderFavouriteWidget;
import com.elvelix.staticwidgets.LinkListenerWidget;
import com.elvelix.staticwidgets.LinkWidget;
import com.elvelix.staticwidgets.OneTextWidget;
import com.elvelix.staticwidgets.ParagraphCaptionWidget;
import com.elvelix.staticwidgets.ParagraphWidget;
import com.elvelix.staticwidgets.PoiCaptionWidget;
import com.elvelix.staticwidgets.ReviewWidget;
import com.elvelix.staticwidgets.SpeechWidget;
import com.elvelix.staticwidgets.TripadvisorBottomWidget;
import com.elvelix.staticwidgets.TripadvisorTopWidget;
import com.elvelix.staticwidgets.TwoTextWidget;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.elvelix.utils.Speech;
import com.google.android.gms.analytics.HitBuilders;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import cz.jalmevel.util.Intents;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.statics.ImageSliderWidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailPOIFragment extends BaseStaticWidgetFragment implements ImageChooserListener
{
	/**
	 * Supplies the distance shown in the caption; it is created in onCreate and stopped in
	 * onDestroy.
	 */
	private GPSTracker mGpsTracker;
	/**
	 * Id of the shown POI, read by loadData, the listeners and the photo callback to reload the
	 * entity each time.
	 */
	long poiGuid;

	/**
	 * Drives photo capture: the photo listener calls choose, onActivityResult forwards the result
	 * through submit, and the picture arrives in onImageChosen.
	 */
	private ImageChooserManager imageChooserManager;
	private Speech speech;

	/**
	 * Stores the id under "POI_GUID", the key onCreate reads back, so it is kept when the system
	 * recreates the fragment.
	 */
	public static DetailPOIFragment newInstance(long poiGuid)
	{
		DetailPOIFragment fragment = new DetailPOIFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("POI_GUID", poiGuid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created here, before any loadData call, because putCaption needs the tracker for the
		// distance.
		mGpsTracker = new GPSTracker(getActivity());
		speech = new Speech(getActivity());

		Bundle bundle = getArguments();
		// Bundle.getLong gives 0 when the key is absent.
		poiGuid = bundle.getLong("POI_GUID");

		// The request code must match the check in onActivityResult, or chosen images are never
		// submitted.
		imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE);
		imageChooserManager.setImageChooserListener(this);

		Poi poi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);

		Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel(poi.getName()).build());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void loadData()
	{
		super.loadData();

		// Reloaded from a new session on every call, so a rebuild after the diary listener shows
		// the saved visited date.
		Poi poi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);

		// putImage inserts at index 0, so the slider sits on top; the other calls append in this
		// order, which is the order sections appear on screen.
		putImage(poi);
		putCaption(poi);
		putInfo(poi);

		putVisited(poi);

		putWhere(poi);
		putReviews(poi);
		putWhen(poi);
		putOpening(poi);
		putPrices(poi);
		putContact(poi);
		putNotes(poi);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only successful capture results are forwarded, so a cancelled camera leaves the page
		// unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)
		{
			imageChooserManager.submit(requestCode, data);
		}

	}

	/**
	 * Marks the POI visited with the current time, saves it, then rebuilds the page so putVisited
	 * replaces the diary link with the visited date and the note and photo links.
	 */
	private LinkListenerWidget.LinkListenerWidgetListener diaryListener = new LinkListenerWidget.LinkListenerWidgetListener()
	{
		@Override
		public void onLinkListenerClick()
		{
			try
			{
				PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
				Poi poi = poiDao.load(poiGuid);
				Date date = Calendar.getInstance().getTime();
				poi.setVisitedDate(date);

				poiDao.update(poi);

				// remove all items
				while(model.size() > 0)
					model.remove(model.size() - 1);
				loadData();
			}
			catch (Exception e)
			{
			}

		}
	};

	/**
	 * Starts capture only; the chosen picture reaches the page later through onImageChosen.
	 */
	private LinkListenerWidget.LinkListenerWidgetListener photoListener = new LinkListenerWidget.LinkListenerWidgetListener()
	{
		@Override
		public void onLinkListenerClick()
		{
			try
			{
				imageChooserManager.choose();
			}
			catch (Exception e)
			{
			}

		}
	};

	/**
	 * Opens a dialog to type a note; Save stores it and appends just that note through putLastNote
	 * instead of rebuilding, while Cancel does nothing.
	 */
	private LinkListenerWidget.LinkListenerWidgetListener noteListener = new LinkListenerWidget.LinkListenerWidgetListener()
	{
		@Override
		public void onLinkListenerClick()
		{
			final EditText edit = new EditText(getActivity());
			edit.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.add_note).setView(edit)
					.setPositiveButton(R.string.save, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							String note = edit.getText().toString();
							EntitiesHelper.addPoiNote(poiGuid, note);
							putLastNote();
							// RESULT_OK tells the calling activity that the POI data changed.
							getActivity().setResult(Activity.RESULT_OK);
						}
					}).setNegativeButton(R.string.cancel, null);

			AlertDialog dialog = builder.create();
			// Set on the created dialog's window before show, so the keyboard opens together with
			// the dialog.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			dialog.show();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mGpsTracker.stopUsingGPS();
		mGpsTracker.stopSelf();
		speech.shutdown();
	}

	@Override
	public void initAdditional()
	{

	}

	@Override
	public void onError(String reason)
	{

	}

	@Override
	public void onImageChosen(ChosenImage image)
	{
		// The database write, model edits and toast all run inside runOnUiThread on the UI thread.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				EntitiesHelper.addPoiPhoto(poiGuid, image);
				Poi poi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);

				// Drops the slider at index 0, if there is one, so putImage can put the refreshed
				// slider back in front.
				if (model.get(0) instanceof ImageSliderFavouriteWidget)
					model.remove(0);
				putImage(poi);
				getActivity().setResult(Activity.RESULT_OK);
				Toast.makeText(getActivity(), R.string.photo_added, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Maps 0 to 6 onto Monday through Sunday; any other value returns null. putOpening calls it
	 * with 0 to 6 in order.
	 */
	private String getDayOfWeekOpening(Period p, int pos)
	{
		String ret = null;
		switch (pos)
		{
			case 0:
				ret = p.getMonday();
				break;
			case 1:
				ret = p.getTuesday();
				break;
			case 2:
				ret = p.getWednesday();
				break;
			case 3:
				ret = p.getThursday();
				break;
			case 4:
				ret = p.getFriday();
				break;
			case 5:
				ret = p.getSaturday();
				break;
			case 6:
				ret = p.getSunday();
				break;
		}
		return ret;
	}

	private void putCaption(Poi poi)
	{
		// Stars are shown as float text, for example 4.5 becomes "4.5"; null stars give an empty
		// string.
		model.add(new PoiCaptionWidget(poi.getName(), DataUtils.getPOIDistance(mGpsTracker, poi, getActivity()), poi.getStars() != null ? Float.toString(poi.getStars().floatValue()) : ""));
	}

	private void putReviews(Poi poi)
	{
		// Review cards fill this section; with none, no caption is added.
		List<Card> tripAdvisorList = EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_REVIEW, poi);
		// Returns early when there are no review cards, before getStars and getUserStars are read.
		if (tripAdvisorList.size() == 0)
			return;

		model.add(new ParagraphCaptionWidget(getResources().getString(R.string.tripadvisor_reviews)));

		// The count is getUserStars truncated to int: 1.0 gives "1 review", 12.0 gives "12
		// reviews" and 0 gives "0 reviews".
		int reviewCount = (int) poi.getUserStars().floatValue();
		String reviewsStr = reviewCount == 1 ? "1 " + getString(R.string.review) : reviewCount + " " + getString(R.string.reviews);

		model.add(new TripadvisorTopWidget(poi.getStars().floatValue(), reviewsStr));
		for (Card tripAdvCard : tripAdvisorList)
		{
			// Formats the timestamp as a short weekday, then month/day/two-digit year, in the
			// default locale.
			SimpleDateFormat sfd = new SimpleDateFormat("E, MM/dd/yy", Locale.getDefault());
			// The review rating is kept as text in the card's preview path (EntitiesHelper.addPoiReview).
			model.add(new ReviewWidget(tripAdvCard.getName(), tripAdvCard.getPerex(), tripAdvCard.getText(), tripAdvCard.getUrl(), sfd.format(tripAdvCard.getTimestamp()),
					Float.valueOf(Float.parseFloat(tripAdvCard.getPreviewPath()))));
		}
		// Footer that points to the POI web address.
		model.add(new TripadvisorBottomWidget(poi.getWeb()));
	}

	private void putInfo(Poi poi)
	{
		// Description and read-aloud widgets appear only for a non-empty perex. On tablets the
		// spoken text is the perex plus the full text; on phones it is the perex alone.
		String perex = poi.getPerex();
		if (perex != null && perex.length() > 0)
		{
			model.add(new ParagraphWidget(perex, poi.getText(), poi.getName(), true));

			String text = perex;
			if (getResources().getBoolean(R.bool.isTablet))
				text += " " + poi.getText();

			model.add(new SpeechWidget(getActivity(), speech, getString(R.string.read_description), text));
		}
		// The calendar link needs getDateFrom; the event ends at getDateTo, or when it begins if
		// there is none.
		if (poi.getDateFrom() != null)
		{
			// Calendar insert intent: the title is the name, the description is the perex with
			// HTML removed, the location is the address, and it asks for an alarm and busy
			// availability.
			Intent calendarIntent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI).putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, poi.getDateFrom().getTime())
					.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, (poi.getDateTo() != null ? poi.getDateTo() : poi.getDateFrom()).getTime()).putExtra(Events.TITLE, poi.getName()).putExtra(Events.DESCRIPTION, Html.fromHtml(poi.getPerex()).toString())
					.putExtra(Events.EVENT_LOCATION, poi.getAddress()).putExtra(Events.ALLOWED_REMINDERS, "METHOD_DEFAULT").putExtra(Events.HAS_ALARM, true)
					.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

			SimpleDateFormat sfd = new SimpleDateFormat("E, MM/dd/yy", Locale.getDefault());
			// The upper-cased formatted start date becomes the link label.
			String strDateFrom = sfd.format(poi.getDateFrom()).toUpperCase(Locale.getDefault());

			model.add(new LinkWidget(strDateFrom, R.drawable.drawable_link_calendar, calendarIntent));
		}
	}

	private void putVisited(Poi poi)
	{
		// Two states: once visited, shows the date plus the add-note and add-photo links;
		// otherwise shows a single link to the diary listener.
		Date visitedDate = poi.getVisitedDate();
		if (visitedDate != null)
		{
			SimpleDateFormat sfd = new SimpleDateFormat("E, MM/dd/yy", Locale.getDefault());
			String visitedText = getString(R.string.visited) + sfd.format(visitedDate).toUpperCase(Locale.getDefault());
			model.add(new LinkWidget(visitedText, R.drawable.drawable_link_calendar, null));
			model.add(new LinkListenerWidget(getString(R.string.add_note), R.drawable.drawable_link_note, noteListener));
			model.add(new LinkListenerWidget(getString(R.string.add_photo), R.drawable.drawable_link_camera, photoListener));
		}
		else
			model.add(new LinkListenerWidget("Add to diary", R.drawable.drawable_link_visited, diaryListener));
	}

	private void putContact(Poi poi)
	{
		String phone = poi.getPhone();
		String email = poi.getEmail();
		String web = poi.getWeb();
		// No contact section for POIs tagged Const.POI_TAG_TRIP_ADVISOR, or when phone, email and
		// web are all empty; otherwise each non-empty value gets its own link.
		if ((poi.getPoiTag() != null && poi.getPoiTag().equals(Const.POI_TAG_TRIP_ADVISOR)) || (StringUtils.isEmpty(phone) && StringUtils.isEmpty(email) && StringUtils.isEmpty(web)))
			return;
		model.add(new ParagraphCaptionWidget(getResources().getString(R.string.contact)));
		if (!StringUtils.isEmpty(phone))
			model.add(new LinkWidget(phone, R.drawable.drawable_link_phone, Intents.callPhoneNumber(phone)));
		if (!StringUtils.isEmpty(email))
			model.add(new LinkWidget(email, R.drawable.drawable_link_letter, Intents.sendEmail(email)));
		if (!StringUtils.isEmpty(web))
			model.add(new LinkWidget(web, R.drawable.drawable_link_globe, Intents.browseURL(web, true)));
	}

	private void putWhere(Poi poi)
	{
		String address = poi.getAddress();
		// The section appears when there is an address or coordinates; the map and navigate links
		// need coordinates.
		if (!StringUtils.isNotEmpty(address) && !EntitiesHelper.poiHasLatLng(poi))
			return;
		model.add(new ParagraphCaptionWidget(getResources().getString(R.string.where)));
		if (StringUtils.isNotEmpty(address))
		{
			model.add(new OneTextWidget(address, false));
		}
		if (EntitiesHelper.poiHasLatLng(poi))
		{
			model.add(new LinkWidget(getString(R.string.show_on_map), R.drawable.drawable_link_show_map, PoisMapActivity.getIntent(getActivity(), -1,
					0, poi.getGuid().longValue())));
			model.add(
					new LinkWidget(getString(R.string.navigate), R.drawable.drawable_link_navigate_to, Intents.navigateFromHeretoB(poi.getLatitude().floatValue(), poi.getLongitude().floatValue(), poi.getName())));
		}
	}

	private void putPrices(Poi poi)
	{
		String feeNotice = poi.getFeeNotice();
		// The section appears when any fee exists or the notice is non-null, even an empty notice.
		// Rows follow the order adults, children, seniors, family, then the notice with an empty
		// right column.
		if (!(EntitiesHelper.poiHasFeeFull(poi) || EntitiesHelper.poiHasFeeFamily(poi) || EntitiesHelper.poiHasFeeSenior(poi) || EntitiesHelper.poiHasFeeHalf(poi) || feeNotice != null))
			return;
		model.add(new ParagraphCaptionWidget(getResources().getString(R.string.fees)));
		if (EntitiesHelper.poiHasFeeFull(poi))
		{
			model.add(new TwoTextWidget(getResources().getString(R.string.adults), DataUtils.getCurrencyNameWithFee(getActivity(), poi.getFeeFull()), false));
		}
		if (EntitiesHelper.poiHasFeeHalf(poi))
		{
			model.add(new TwoTextWidget(getResources().getString(R.string.children), DataUtils.getCurrencyNameWithFee(getActivity(), poi.getFeeHalf()), false));
		}
		if (EntitiesHelper.poiHasFeeSenior(poi))
		{
			model.add(new TwoTextWidget(getResources().getString(R.string.seniors), DataUtils.getCurrencyNameWithFee(getActivity(), poi.getFeeSenior()), false));
		}
		if (EntitiesHelper.poiHasFeeFamily(poi))
		{
			model.add(new TwoTextWidget(getResources().getString(R.string.family), DataUtils.getCurrencyNameWithFee(getActivity(), poi.getFeeFamily()), false));
		}
		if (feeNotice != null)
			model.add(new TwoTextWidget(poi.getFeeNotice(), "", false));
	}

	private void putWhen(Poi poi)
	{
		Date from = poi.getDateFrom();
		Date to = poi.getDateTo();
		// With neither date set, no When section is added; each date that is present gets its own
		// row.
		if (from == null && to == null)
			return;
		model.add(new ParagraphCaptionWidget(getResources().getString(R.string.when)));
		if (from != null)
		{
			String text = getString(R.string.start);
			String data = EntitiesHelper.getHumanFriendlyDate(getActivity(), from);
			model.add(new TwoTextWidget(text, data, false));
		}
		if (to != null)
		{
			String text = getString(R.string.end);
			String data = EntitiesHelper.getHumanFriendlyDate(getActivity(), to);
			model.add(new TwoTextWidget(text, data, false));
		}

	}

	/**
	 * Collapses the seven days of each period into runs of days with equal hours. Example: Monday
	 * to Friday "9-17", Saturday "10-12", Sunday null. At i=5 the hours change, so days[0] through
	 * days[4] are emitted with "9-17" and prevDiffDay becomes 4. At i=6 the single day days[5] is
	 * emitted with "10-12" and prevDiffDay becomes 5. After the loop Sunday is null, so it is
	 * skipped.
	 */
	private void putOpening(Poi poi)
	{
		List<Period> periods = poi.getPoiPeriods();
		if (periods == null || periods.size() == 0)
			return;
		model.add(new ParagraphCaptionWidget(getResources().getString(R.string.opening_hours)));
		String days[] = getResources().getStringArray(R.array.short_days_of_week);

		int loopCount = 0;
		for (Period p : periods)
		{
			loopCount++;
			// With several periods each one is headed by its range, in the form fromDay.fromMonth.
			// - toDay.toMonth.
			if (periods.size() > 1)
			{
				String dateFromTo = p.getFromDay() + "." + p.getFromMonth() + ". - " + p.getToDay() + "." + p.getToMonth() + ".";
				model.add(new OneTextWidget(dateFromTo, false));
			}
			String currHoursTime = null;
			String prevHoursTime = null;
			// Index of the last day before the current run; the run starts at prevDiffDay + 1, so
			// -1 means the run starts on Monday.
			int prevDiffDay = -1;
			String widgetDays = null;
			for (int i = 0; i < 7; i++)
			{
				currHoursTime = getDayOfWeekOpening(p, i);
				if (i > 0)
				{
					// A day without hours (null) ends a run like any other change.
					if (!TextUtils.equals(prevHoursTime, currHoursTime))
					{
						if (StringUtils.isNotEmpty(prevHoursTime))
						{
							// A run of one day shows one name; a longer run shows first and last
							// names joined by " - ".
							if (((i - 1) == (prevDiffDay + 1)))
								widgetDays = days[prevDiffDay + 1];
							else
								widgetDays = days[prevDiffDay + 1] + " - " + days[i - 1];
							model.add(new TwoTextWidget(widgetDays, prevHoursTime, false));
						}
						prevDiffDay = i - 1;
					}
				}
				prevHoursTime = currHoursTime;
			}
			// Closes the final run, which always ends on Sunday. If all seven days are equal,
			// prevDiffDay is still -1 and the row reads days[0] - days[6].
			if (prevDiffDay == 5)
				widgetDays = days[6];
			else
				widgetDays = days[prevDiffDay + 1] + " - " + days[6];
			if (StringUtils.isNotEmpty(currHoursTime))
				model.add(new TwoTextWidget(widgetDays, currHoursTime, false));
			// Dividers go between periods, never after the last one.
			if (loopCount < periods.size())
				model.add(new DividerWidget(android.R.color.darker_gray));
		}
	}

	/**
	 * Adds the slider only when the POI has photo keys, inserting it at index 0 so it stays on top
	 * whether called from loadData or from onImageChosen. The pager intent opens at position 0.
	 */
	private void putImage(Poi poi)
	{
		List<ImageSliderWidget.SliderImage> photoPaths = DataUtils.createPoiImageSliderKeys(getActivity(), poi);
		Intent intent = PhotoPagerActivity.intent(getActivity(), poi.getGuid(), 0l);

		if (photoPaths.size() > 0)
		{
			model.add(0, new ImageSliderFavouriteWidget(getActivity(), photoPaths, intent, poi.getGuid(), EntitiesHelper.isPoiFavourite(poi)));
		}

	}

	private void putNotes(Poi poi)
	{
		// Diary notes get a caption followed by one text row per user-note card; with no notes,
		// nothing is added.
		List<Card> myDiaryList = EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_USER_NOTE, poi);
		if (myDiaryList.size() > 0)
		{
			model.add(new ParagraphCaptionWidget(getResources().getString(R.string.from_my_diary)));
			for (Card card : myDiaryList)
			{
				model.add(new OneTextWidget(card.getText(), false));
			}
		}
	}

	/**
	 * Appends the last of the user-note cards. The caption is added only when this is the first
	 * note, matching what putNotes would have shown.
	 */
	private void putLastNote()
	{
		// Loads the Poi from a new session, as loadData does, after addPoiNote has stored the
		// note.
		Poi poi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);

		List<Card> myDiaryList = EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_USER_NOTE, poi);
		if (myDiaryList.size() == 1)
			model.add(new ParagraphCaptionWidget(getResources().getString(R.string.from_my_diary)));

		Card card = myDiaryList.get(myDiaryList.size() - 1);
		model.add(new OneTextWidget(card.getText(), false));
	}
}
