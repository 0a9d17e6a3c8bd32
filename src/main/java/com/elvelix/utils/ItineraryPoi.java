package com.elvelix.utils;

import android.content.Context;

import com.elvelix.R;
import com.elvelix.entity.Period;
import com.elvelix.entity.Poi;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One stop of an itinerary: the POI, the transport of the leg that leads to it (0 new day, 1 walk,
 * 2 bike, 3 car, 4 public transport), its date, the leg's distance in km and its default order.
 */
public class ItineraryPoi implements Comparable<ItineraryPoi> {

	private static final int TRANSPORT_NEW_DAY = 0;
	private static final int TRANSPORT_WALK = 1;
	private static final int TRANSPORT_BIKE = 2;
	private static final int TRANSPORT_CAR = 3;
	private static final int TRANSPORT_PUBLIC = 4;

	private final Poi poi;
	private int transport;
	private Date date;
	private Integer defaultOrder;
	private float distance;

	public ItineraryPoi(Poi poi, int transport, Date date) {
		this.poi = poi;
		this.transport = transport;
		this.date = date;
	}

	public Poi getPoi() {
		return poi;
	}

	public int getTransport() {
		return transport;
	}

	public void setTransport(int transport) {
		this.transport = transport;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Null until an order has been given.
	 */
	public Integer getDefaultOrder() {
		return defaultOrder;
	}

	public void setDefaultOrder(int defaultOrder) {
		this.defaultOrder = defaultOrder;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * Average speed in km/h of the transport; 0 for a day start, which has no leg.
	 */
	public double getSpeed() {
		switch (transport) {
			case TRANSPORT_WALK:
				return 5;
			case TRANSPORT_BIKE:
				return 15;
			case TRANSPORT_CAR:
				return 50;
			case TRANSPORT_PUBLIC:
				return 25;
			default:
				return 0;
		}
	}

	/**
	 * Name of the transport.
	 */
	public String getStrTransport(Context context) {
		switch (transport) {
			case TRANSPORT_WALK:
				return context.getString(R.string.itinerary_transport_walk);
			case TRANSPORT_BIKE:
				return context.getString(R.string.itinerary_transport_bike);
			case TRANSPORT_CAR:
				return context.getString(R.string.itinerary_transport_car);
			case TRANSPORT_PUBLIC:
				return context.getString(R.string.itinerary_transport_public);
			default:
				return context.getString(R.string.new_day);
		}
	}

	/**
	 * The POI's opening hours on the weekday of this stop's date, from the period whose day range
	 * holds the date (a period without a range holds every date). Empty when there is no date, no
	 * such period or no hours for that day.
	 */
	public String getOpening() {
		if (date == null)
			return "";
		List<Period> periods = poi.getPoiPeriods();
		if (periods == null)
			return "";

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;

		for (Period period : periods) {
			if (periodHolds(period, day, month)) {
				String hours = getHours(period, calendar.get(Calendar.DAY_OF_WEEK));
				return hours != null ? hours : "";
			}
		}
		return "";
	}

	/**
	 * Whether the day.month lies in the period's range fromDay.fromMonth - toDay.toMonth; a range
	 * may run over the year's end (1.10. - 31.3.).
	 */
	private static boolean periodHolds(Period period, int day, int month) {
		if (period.getFromDay() == null || period.getFromMonth() == null
				|| period.getToDay() == null || period.getToMonth() == null)
			return true;
		int from = period.getFromMonth() * 100 + period.getFromDay();
		int to = period.getToMonth() * 100 + period.getToDay();
		int current = month * 100 + day;
		if (from <= to)
			return current >= from && current <= to;
		return current >= from || current <= to;
	}

	private static String getHours(Period period, int dayOfWeek) {
		switch (dayOfWeek) {
			case Calendar.MONDAY:
				return period.getMonday();
			case Calendar.TUESDAY:
				return period.getTuesday();
			case Calendar.WEDNESDAY:
				return period.getWednesday();
			case Calendar.THURSDAY:
				return period.getThursday();
			case Calendar.FRIDAY:
				return period.getFriday();
			case Calendar.SATURDAY:
				return period.getSaturday();
			case Calendar.SUNDAY:
				return period.getSunday();
			default:
				return null;
		}
	}

	/**
	 * By default order, which every stop has been given before the list is sorted.
	 */
	@Override
	public int compareTo(ItineraryPoi other) {
		return defaultOrder.compareTo(other.defaultOrder);
	}
}
