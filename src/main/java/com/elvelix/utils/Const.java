/*
 * Shared numeric codes for protocol, POI, card and tour types, tags and a result limit.
 */
package com.elvelix.utils;

public class Const {

    /**
     * Each POI type is a distinct single bit, so several types can share one int without clashing,
     * while NONE is -1.
     */
    public final static int APPLICATION_PROTOCOL_VERSION = 0b0000000000000001;
    public final static int POI_TYPE_NONE = -1;
    public final static int POI_TYPE_EATING = 0b0000000000000001; //resturation
    public final static int POI_TYPE_ACCOMMODATION = 0b0000000000000010;
    public final static int POI_TYPE_SIGHT = 0b0000000000000100;
    public final static int POI_TYPE_TIC = 0b0000000000001000;
    public final static int POI_TYPE_EVENT = 0b0000000000010000;

    public final static int CARD_TYPE_HTML = 1;
    public final static int CARD_TYPE_IMAGE = 2;
    public final static int CARD_TYPE_USER_IMAGE = 3;
    public final static int CARD_TYPE_USER_NOTE = 4;
    public final static int CARD_TYPE_EMERGENCY_HTML = 100;
    public final static int CARD_TYPE_REVIEW = 5;

    public static final Integer TOUR_TYPE_CAR = 1;
    public static final Integer TOUR_TYPE_WALK = 2;
    public static final Integer TOUR_TYPE_BIKE = 3;
    /**
     * Tags are Long so that equals() against a Long tag matches, as DataUtils does for POI tags.
     */
    public static final Long TOUR_TAG_MY_ITINERARY = 3004L;
    public static final Long POI_TAG_TRIP_ADVISOR = 600L;
    public static final Long POI_TAG_MY_POIS = 601L;

    public static final int AROUND_ME_LIMIT = 200;
}
