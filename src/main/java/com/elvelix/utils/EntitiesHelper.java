/*
 * Static helpers over the DAO-backed entities (POIs, tours, tour parts, cards, tags and themes)
 * that screens use to read, filter, sort, format and create data. Most methods open their own
 * session from Application.App.getDB(). Where a theme matters, they load the theme whose guid
 * Application.App.getThemeGuid() returns, so results reflect the currently selected theme. Read
 * helpers follow guid links to reach cards and tags, and join tag names into comma-separated text.
 * Formatting helpers turn bit-packed POI types, durations and dates into display strings. Entities
 * created on the device get negative guids one below the smallest existing guid, and new cards use
 * the POI's current card count as their sort index.
 */
package com.elvelix.utils;

import android.content.Context;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.entity.Card;
import com.elvelix.entity.CardDao;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.entity.Tag;
import com.elvelix.entity.TagDao;
import com.elvelix.entity.Theme;
import com.elvelix.entity.ThemeDao;
import com.elvelix.entity.Tour;
import com.elvelix.entity.TourDao;
import com.elvelix.entity.TourPart;
import com.elvelix.entity.TourPartDao;
import com.elvelix.entity.TourPartPoi;
import com.elvelix.entity.TourPartPoiDao;
import com.kbeanie.imagechooser.api.ChosenImage;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class EntitiesHelper {
    
    /**
     * Resolves the POI's thumbnail through DataUtils.resolveContentSource. When that yields null,
     * it resolves a bundled fallback instead: one image for POIs tagged POI_TAG_TRIP_ADVISOR and a
     * generic empty image for all others.
     */
    public static String getPoiPreview(Context context, Poi poi){
        String poiPreviewPath = DataUtils.resolveContentSource(context, poi.getThumbnailPath());
        
        if (poiPreviewPath == null){
            
            //check trip advisor
            if (poi.getPoiTag() != null && poi.getPoiTag().equals(Const.POI_TAG_TRIP_ADVISOR)){
                poiPreviewPath = DataUtils.resolveContentSource(context, "/trip_advisor.png");
            }else{
                poiPreviewPath = DataUtils.resolveContentSource(context, "/empty_image.png");
            }
        }
        
        return poiPreviewPath;
    }

    
    /**
     * Walks the POI's cards once and keeps, in their original order, only those that pass
     * isCardPoiGuidValid and whose numeric type equals cardType. Returns an empty list when
     * nothing matches.
     */
    public static List<Card> getPoiCardsByType(int cardType, Poi poi) {
        List<Card> specificOnes = new ArrayList<Card>() ;
        List<Card> cards = poi.getPoiCards();
        for (Card c : cards) {
            if (isCardPoiGuidValid(c)){
                if (c.getType().intValue() == cardType) {
                    specificOnes.add(c) ;
                }
            }
        }
    
        return specificOnes ;
    }
    
    /**
     * Tour counterpart of getPoiCardsByType with the same filtering, except the link checked is
     * the card's tour, via isCardTourGuidValid.
     */
    public static List<Card> getTourCardsByType(int cardType, Tour tour) {
        List<Card> specificOnes = new ArrayList<Card>() ;
        List<Card> cards = tour.getTourCards();
        for (Card c : cards) {
            if (isCardTourGuidValid(c)){
                if (c.getType().intValue() == cardType) {
                    specificOnes.add(c) ;
                }
            }
        }
    
        return specificOnes ;
    }
    
    /**
     * Collects the favourite POIs of the current theme in theme order. A POI whose favourite flag
     * is unset counts as not favourite (see isPoiFavourite).
     */
    public static List<Poi> getFavoritePois(){
        List<Poi> favPois = new LinkedList<Poi>();
        
        ThemeDao themeDao = Application.App.getDB().newSession().getThemeDao();
        final Theme theme = themeDao.load(Application.App.getThemeGuid());

        final List<Poi> themePois = theme.getThemePois();
        
        for (Poi poi : themePois){
            if (isPoiFavourite(poi)) {
                favPois.add(poi);
            }
        }
        
        return favPois;
    }
    
    /**
     * Same scan as getFavoritePois, but selects POIs whose tag guid equals POI_TAG_TRIP_ADVISOR.
     * The null check before equals skips untagged POIs.
     */
    public static List<Poi> getTripAdvisorPois(){
        List<Poi> tripAdvisorPois = new LinkedList<Poi>();
        
        final long themeGuid = Application.App.getThemeGuid();
        final List<Poi> themePois = Application.App.getDB().newSession().getThemeDao().load(themeGuid).getThemePois();
        
        for (Poi poi : themePois){
            if (poi.getPoiTag() != null && poi.getPoiTag().equals(Const.POI_TAG_TRIP_ADVISOR)) {
                tripAdvisorPois.add(poi);
            }
        }
        
        return tripAdvisorPois;
    }
    
    /**
     * A card counts as belonging to a POI only when DataUtils.isObjectNull does not report its POI
     * link as null. The type filters rely on this to drop cards without a POI.
     */
    public static boolean isCardPoiGuidValid(Card poiCard){
        return !DataUtils.isObjectNull(poiCard.getCardPoi());
    }
    
    public static boolean isCardTourGuidValid(Card tourCard){
        return !DataUtils.isObjectNull(tourCard.getCardTour());
    }
    
    /**
     * Returns the name of the POI's single tag. Returns an empty string when the POI has no tag
     * guid or no Tag row exists for that guid.
     */
    public static String getPoiTag(Context context, Poi poi){
        String tagName = "";
		Long poiTagGuid = poi.getPoiTag();
		
		// With no tag guid, the initial empty name is returned unchanged.
		if (poiTagGuid == null){
		} else {
			Tag tag = Application.App.getDB().newSession().getTagDao().load(poiTagGuid);
			if (tag != null){
				tagName = tag.getName();
			}
		}
		    
        return tagName;
    }
    
    /**
     * Builds a comma-separated list of the distinct tags of every POI in every part of the tour.
     * Guids are gathered first, in the order first met, so a tag shared by several POIs appears
     * once. For example, POI tags 7, 3, 7 give guids [7, 3] and then the two names joined by ", ".
     */
    public static String getTourTags(Context context, Tour tour){
        String tags = "";
        
        final List<Long> tagsGuid = new ArrayList<Long>();
        
        final List<TourPart> parts = tour.getTourTourParts();
        final DaoSession session = Application.App.getDB().newSession();
        
        PoiDao poiDao = session.getPoiDao();

        for (TourPart part : parts) {
            
            final List<TourPartPoi> partPois = part.getTourPartTourPartPois();
            for (TourPartPoi partPoi : partPois){
                
                // A part POI row stores only the POI guid, so the POI is loaded to reach its tag
                // guid.
                Poi poi = poiDao.load(partPoi.getTourPartPoiPoi());
                Long poiTagGuid = poi.getPoiTag();
                
                // The contains() check keeps duplicate guids out, so the later join emits each tag
                // once.
                if (poiTagGuid != null && !tagsGuid.contains(poiTagGuid)) {
                    tagsGuid.add(poiTagGuid);
                }
            }
        }
        
        TagDao tagDao = session.getTagDao();
    
        for (Long tagGuid : tagsGuid) {

              final Tag tag = tagDao.load(tagGuid);
              if (tag != null) {
            	  // The separator is added only once some text exists, so the result has no
            	  // leading comma. Guids whose Tag row is missing add nothing.
            	  if (tags.length() > 0) {
					  tags += ", ";
            	  }
                  tags += tag.getName();
              }
        }
        
        return tags;
    }

    
    /**
     * Single-part version of getTourTags: collects the distinct tag guids of the part's POIs in
     * first-seen order and joins their names with ", ". Returns an empty string when no POI in the
     * part is tagged.
     */
    public static String getTourPartTags(Context context, TourPart tourPart) {
        String tags = "";
        
        final List<Long> tagsGuid = new ArrayList<Long>();

        final DaoSession session = Application.App.getDB().newSession();
        
        PoiDao poiDao = session.getPoiDao();
        
        final List<TourPartPoi> partPois = tourPart.getTourPartTourPartPois();
        for (TourPartPoi partPoi : partPois){
            
            Poi poi = poiDao.load(partPoi.getTourPartPoiPoi());
            Long poiTagGuid = poi.getPoiTag();
            
            if (poiTagGuid != null && !tagsGuid.contains(poiTagGuid)) {
                tagsGuid.add(poiTagGuid);
            }
        }
    
        TagDao tagDao = session.getTagDao();
    
        for (Long tagGuid : tagsGuid) {

              final Tag tag = tagDao.load(tagGuid);
              if (tag != null) {
            	  if (tags.length() > 0) {
					  tags += ", ";
            	  }                  
            	  tags += tag.getName();
              }
        }
        
        return tags;
    }
    
    /**
     * Formats a duration in hours as H:MM, truncating rather than rounding the minutes. For 2.75
     * the whole hours are 2 and 0.75 times 60 gives 45, so "2:45". For 0.125 the minutes are 7.5,
     * cut to 7 and padded to "0:07". A null duration gives an empty string.
     */
    public static String durationToString(Context ctx, Float duration){
        String durationTxt = "";
        
        if (duration == null){
            return "";
        }else{
            int h = (int)duration.floatValue();
            int m = (int)((duration - h) * 60);
            
            String minutes = Integer.toString(m);
            
            // Pads single-digit minutes so the text always reads H:MM.
            if (minutes.length() == 1){
                minutes = "0"+minutes;
            }
            
            durationTxt = Integer.toString(h) + ":" + minutes;
        }
        
        return durationTxt;
    }
    
    /**
     * Returns bit `position` of num as 0 or 1. For 6 (binary 110), position 1 gives 1 and position
     * 0 gives 0.
     */
    private static int getBit(int num, int position)
    {
       return (num >> position) & 1;
    }
    
    /**
     * Decodes the POI type bit mask into a comma-separated list of localized names. Bits 0 to 4
     * map, in that order, to the eating_out, hotels, sights, tics and events strings. Type 5
     * (binary 101) sets bits 0 and 2, giving the eating_out text, a comma and the sights text.
     * Bits above 4 are ignored, and null gives an empty string.
     */
    public static String getPoiType(Context context, Integer type){
        
        String ret = "";
        
        if (type != null) {
            for (int i=0;i<5;i++) {
                if (getBit(type, i) == 1){

                    // Puts a separator before every name after the first.
                    if (ret.length() > 0){
                        ret += ", ";
                    }

                    switch (i) {
                        case 0:
                            ret += context.getString(R.string.eating_out);
                            break;
                        case 1:
                            ret += context.getString(R.string.hotels);
                            break;
                        case 2:
                            ret += context.getString(R.string.sights);
                            break;
                        case 3:
                            ret += context.getString(R.string.tics);
                            break;
                        case 4:
                            ret += context.getString(R.string.events);
                            break;
                    }

                }
            }
        } else {
            return "";
        }
        
        return ret;
    }
    
    /**
     * Tests one category bit of the POI type mask, using the same bit order as getPoiType. A
     * typeId of -1 matches every POI, even one without a type. Otherwise, a null type or a typeId
     * that is none of the five POI_TYPE constants yields false. For a POI of type 6 (binary 110),
     * the accommodation and sight checks pass and the eating check fails.
     */
    public static boolean hasPoiThisType(Poi poi, int typeId){
        
        boolean has = true;
        
        if (typeId == -1){
            has = true;
        }else if (poi.getType() == null) {
            has = false;
        }else if (typeId == Const.POI_TYPE_EATING) {
            if (getBit(poi.getType(), 0) != 1) {
                has = false;
            }
        }else if (typeId == Const.POI_TYPE_ACCOMMODATION) {
            if (getBit(poi.getType(), 1) != 1) {
                has = false;
            }
        }else if (typeId == Const.POI_TYPE_SIGHT) {
            if (getBit(poi.getType(), 2) != 1) {
                has = false;
            }
        }else if (typeId == Const.POI_TYPE_TIC) {
            if (getBit(poi.getType(), 3) != 1) {
                has = false;
            }
        }else if (typeId == Const.POI_TYPE_EVENT) {
            if (getBit(poi.getType(), 4) != 1) {
                has = false;
            }
        }else {
            has = false;
        }
        
        return has;
        
    }
    
    /**
     * Filters the given POIs by type and tag category into a new list, then sorts that list. The
     * input list itself is not modified. typeIndex goes to hasPoiThisType, so -1 disables type
     * filtering. categoryIndex indexes the array from getPoiTagGuidsList, where position 0 means
     * all categories. sortIndex 0 sorts by name A to Z, 1 by name Z to A, 2 nearest first and 3
     * farthest first, measured from latitude and longitude.
     */
    public static List<Poi> getFilteredPois(final Context ctx, List<Poi> pois, final double latitude, final double longitude, int typeIndex, final int categoryIndex, final int sortIndex){
        
        List<Poi> finalPois = new LinkedList<Poi>();
        
        
        // filter by categories
        final Long[] poiTagGuidsList = EntitiesHelper.getPoiTagGuidsList(ctx);
        
        for (Poi poi : pois){
            
            if (hasPoiThisType(poi, typeIndex)) {
                
                if (categoryIndex != 0) {

                    // Calling equals on the guid from the array keeps POIs with a null tag out of
                    // a specific category without failing.
                    if (poiTagGuidsList[categoryIndex].equals(poi.getPoiTag())){

                        finalPois.add(poi);
                    }

                } else {
                    finalPois.add(poi);
                }
            }
        }
        
        Collections.sort(finalPois, new Comparator<Poi>() {
            
            @Override
            public int compare(Poi poi1, Poi poi2) {
                int cmp = 0;
                
                final String name1;
                final String name2;
                final Double dist1;
                final Double dist2;
                
                // Computes only the key the chosen sort needs for each comparison: distances for
                // sortIndex 2 and 3, accent-stripped names otherwise. The other pair stays null.
                if (sortIndex > 1){
                    // count distance
                    if (EntitiesHelper.poiHasLatLng(poi1)){
                        
                        dist1 = DataUtils.calculateDistance(latitude, longitude, poi1.getLatitude(), poi1.getLongitude());
                    }else{
                        dist1 = Double.MAX_VALUE;
                    }
                    
                    if (EntitiesHelper.poiHasLatLng(poi2)){
                        
                        dist2 = DataUtils.calculateDistance(latitude, longitude, poi2.getLatitude(), poi2.getLongitude());
                    }else{
                        dist2 = Double.MAX_VALUE;
                    }
                    
                    name1 = null;
                    name2 = null;
                    
                }else{
                    // NFD splits accented letters into a base letter plus combining marks, and the
                    // regex removes the marks, so "Élan" compares as "Elan". The comparison stays
                    // case-sensitive, by UTF-16 code units.
                    name1 = Normalizer.normalize(poi1.getName(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    name2 = Normalizer.normalize(poi2.getName(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    
                    dist1 = null;
                    dist2 = null;
                }
                
                
                // The default case handles sortIndex 0 and any negative index; names are built for
                // both because they are not above 1.
                switch (sortIndex) {
                    default:
                        cmp = name1.compareTo(name2);
                        break;
                    
                    case 1:
                        cmp = name2.compareTo(name1);
                        break;
                        
                    case 2:
                        cmp = dist1.compareTo(dist2);
                        break;
                    
                    case 3:
                        cmp = dist2.compareTo(dist1);
                        break;
                }
                
                return cmp;
            }
            
        });
        
        
        return finalPois;
    }
    
    /**
     * Returns a guid for a POI created on the device: one below the smallest existing guid, with 0
     * as the starting floor, so local guids are negative. For existing guids 5, -3 and 12, the
     * minimum is -3 and the result is -4. With no negative guids, the result is -1. The whole
     * table is loaded to find the minimum.
     */
    public static Long getNewPoiGuid(){
        PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
        List<Poi> pois = poiDao.loadAll();
        
        Long min = (long) 0;
        for (Poi poi : pois){
            if (poi.getGuid() < min){
                min = poi.getGuid();
            }
        }
        
        min--;
        
        return min;
    }
    
    /**
     * Same negative-guid scheme as getNewPoiGuid, applied to all tours.
     */
    public static Long getNewTourGuid(){
        TourDao tourDao = Application.App.getDB().newSession().getTourDao();
        List<Tour> tours = tourDao.loadAll();
        
        Long min = (long) 0;
        for (Tour t : tours){
            if (t.getGuid() < min){
                min = t.getGuid();
            }
        }
        
        min--;
        
        return min;
    }
    
    /**
     * Same negative-guid scheme as getNewPoiGuid, applied to all tour parts.
     */
    public static Long getNewTourPartGuid(){
        TourPartDao partDao = Application.App.getDB().newSession().getTourPartDao();
        List<TourPart> tourParts = partDao.loadAll();
        
        Long min = (long) 0;
        for (TourPart t : tourParts){
            if (t.getGuid() < min){
                min = t.getGuid();
            }
        }
        
        min--;
        
        return min;
    }
    
    /**
     * Same negative-guid scheme as getNewPoiGuid, applied to all tour part POI rows.
     */
    public static Long getNewTourPartPoiGuid(){
        TourPartPoiDao partPoiDao = Application.App.getDB().newSession().getTourPartPoiDao();
        List<TourPartPoi> tourPartPois = partPoiDao.loadAll();
        
        Long min = (long) 0;
        for (TourPartPoi t : tourPartPois){
            if (t.getGuid() < min){
                min = t.getGuid();
            }
        }
        
        min--;
        
        return min;
    }
    
    /**
     * Same negative-guid scheme, applied to all cards regardless of type or owner. addPoiReview,
     * addPoiPhoto and addPoiNote take their card guids from here.
     */
    public static Long getNewCardGuid(){
        CardDao cardDao = Application.App.getDB().newSession().getCardDao();
        List<Card> cards = cardDao.loadAll();
        
        Long min = (long) 0;
        for (Card c : cards){
            if (c.getGuid() < min){
                min = c.getGuid();
            }
        }
        
        min--;
        
        return min;
    }
    
    /**
     * Deletes every review card of the POI through the same session it was loaded from.
     */
    public static void removeAllPoiReviews(long poiGuid){
        DaoSession daoSession = Application.App.getDB().newSession();
        Poi poi = daoSession.getPoiDao().load(poiGuid);
        // Collects only review cards whose POI link passes isCardPoiGuidValid, so other card types
        // are kept.
        final List<Card> cards = getPoiCardsByType(Const.CARD_TYPE_REVIEW, poi);
        
        for (Card c : cards){
            daoSession.getCardDao().delete(c);
        }
    }
    
    /**
     * The rating is stored as text in the preview path field.
     */
    public static void addPoiReview(long poiGuid, Float rating, String reviewTitle, String reviewUser, String reviewText, String reviewUrl, Long date){
        DaoSession daoSession = Application.App.getDB().newSession();
        Poi poi = daoSession.getPoiDao().load(poiGuid);
        // The guid is derived from the cards already stored, so each successive insert gets a
        // value one lower than the previous one.
        Long guid = EntitiesHelper.getNewCardGuid();
        String previewPath = Float.toString(rating);
        
        // The current card count becomes the sort index, placing the review after the existing
        // cards. A POI with three cards gives the review index 3, and a null card list counts as
        // zero.
        Integer sortIndex = (poi.getPoiCards() != null ? poi.getPoiCards().size() : 0);
        Long timestamp = date;
        Integer type = Const.CARD_TYPE_REVIEW;
        
        Long cardTour = null;
        String previewUrl = null;
        String nodeId = null;
        String path = null;
        String thumbnailPath = null;
        
        // Maps review fields onto the generic card constructor: user as name, title as perex, body
        // as text, link as url, and the given date as timestamp. The theme is copied from the POI.
        // A rating of 4.5 is stored as "4.5".
        Card c = new Card(guid, reviewUser, path, reviewTitle, previewPath, previewUrl, sortIndex, reviewText, timestamp, type, reviewUrl, thumbnailPath, nodeId, poiGuid, poi.getPoiTheme(), cardTour, null);
        
        daoSession.getCardDao().insert(c);
    }
    
    /**
     * Both preview and thumbnail point at the chosen image's thumbnail file.
     */
    public static void addPoiPhoto(long poiGuid, ChosenImage image){
        DaoSession daoSession = Application.App.getDB().newSession();
        Poi poi = daoSession.getPoiDao().load(poiGuid);
        Long guid = EntitiesHelper.getNewCardGuid();
        String name = poi.getName();
        String path = image.getFilePathOriginal();
        String perex = null;
        String previewPath = image.getFileThumbnail();
        
        // The new photo card goes after the POI's existing cards.
        Integer sortIndex = poi.getPoiCards().size();
        Long timestamp = Calendar.getInstance().getTimeInMillis();
        Integer type = Const.CARD_TYPE_USER_IMAGE;
        
        Long cardTour = null;
        String previewUrl = null;
        String nodeId = null;
        String thumbnailPath = image.getFileThumbnail();
        String text = null;
        String url = null;
        
        Card c = new Card(guid, name, path, perex, previewPath, previewUrl, sortIndex, text, timestamp, type, url, thumbnailPath, nodeId, poiGuid, poi.getPoiTheme(), cardTour, null);
        
        daoSession.getCardDao().insert(c);
        
        // Only POIs tagged POI_TAG_TRIP_ADVISOR or POI_TAG_MY_POIS take the new photo as their own
        // thumbnail, which getPoiPreview then returns. Other POIs keep their thumbnail.
        if (poi.getPoiTag() != null && (poi.getPoiTag().equals(Const.POI_TAG_TRIP_ADVISOR) || poi.getPoiTag().equals(Const.POI_TAG_MY_POIS))){
            poi.setThumbnailPath(image.getFileThumbnail());
            daoSession.getPoiDao().update(poi);
        }
    }
    
    /**
     * Adds a user note card with the POI name as card name, the comment as text and the current
     * time as timestamp. The card is placed after the POI's existing cards and bound to the POI
     * and its theme.
     */
    public static void addPoiNote(long poiGuid, String comment){
        DaoSession daoSession = Application.App.getDB().newSession();
        Poi poi = daoSession.getPoiDao().load(poiGuid);
        Long guid = EntitiesHelper.getNewCardGuid();
        String name = poi.getName();
        String path = null;
        String perex = null;
        String previewPath = null;
        String thumbnailPath = null;
        String previewUrl = null;
        String nodeId = null;
        
        int sortIndex = poi.getPoiCards().size();
        String text = comment;
        Long timestamp = Calendar.getInstance().getTimeInMillis();
        Integer type = Const.CARD_TYPE_USER_NOTE;
        
        String url = null;
        Long cardTour = null;
        
        Card c = new Card(guid, name, path, perex, previewPath, previewUrl, sortIndex, text, timestamp, type, url, thumbnailPath, nodeId, poiGuid, poi.getPoiTheme(), cardTour, null);
        
        daoSession.getCardDao().insert(c);
    }
    
    /**
     * Maps the POI's marker id to a drawable. Ids "101" to "112" each have their own pin; a null
     * or any other id falls back to poi_200.
     */
    public static int getPoiMarker(Poi poi){
        
        String marker = poi.getMarkerId();
        
        if (marker == null) {
            return R.drawable.poi_200;
        }
        
        if (marker.equals("101")){
            return R.drawable.poi_101;
        }else if (marker.equals("102")){
            return R.drawable.poi_102;
        }else if (marker.equals("103")){
            return R.drawable.poi_103;
        }else if (marker.equals("104")){
            return R.drawable.poi_104;
        }else if (marker.equals("105")){
            return R.drawable.poi_105;
        }else if (marker.equals("106")){
            return R.drawable.poi_106;
        }else if (marker.equals("107")){
            return R.drawable.poi_107;
        }else if (marker.equals("108")){
            return R.drawable.poi_108;
        }else if (marker.equals("109")){
            return R.drawable.poi_109;
        }else if (marker.equals("110")){
            return R.drawable.poi_110;
        }else if (marker.equals("111")){
            return R.drawable.poi_111;
        }else if (marker.equals("112")){
            return R.drawable.poi_112;
        }else{
            return R.drawable.poi_200; 
        }
    }
    
    /**
     * Builds a relative timestamp label. The current day gives the today_at text; the last six
     * days give the weekday name plus the at text; anything else gives a d. M. yy date plus the at
     * text. Every branch then appends the time as h:mm with an AM/PM marker in the default locale.
     * Both calendars are cut to midnight, so only calendar days count: 23:50 yesterday is one day
     * back even if only minutes ago.
     */
    public static String getHumanFriendlyDate(Context context, Date date){
        Calendar cal = Calendar.getInstance();
        
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
     
        Calendar cal2 = Calendar.getInstance();
        
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        // days between the two midnights, rounded to absorb DST shifts
        long diff = Math.round((cal2.getTimeInMillis() - cal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
        
        String returnString = "";
        
        // A date in the future gives a negative difference and falls through to the numeric date
        // format.
        if(diff == 0) {
            returnString = context.getString(R.string.today_at);
        }else{
            // Any day from one to six days back shows the weekday name.
            if (diff > 0 && diff <= 6){
                returnString = new SimpleDateFormat("EEEE", Locale.getDefault()).format(date)+" "+context.getString(R.string.at);
            }
            else{
                returnString = new SimpleDateFormat("d. M. yy", Locale.getDefault()).format(date)+" "+context.getString(R.string.at);
            }
        }
         
        returnString = returnString + " ";
        returnString = returnString + new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date);
        
        return returnString;
    }

    /**
     * True only when both coordinates are set. The distance code checks this before calling
     * DataUtils.calculateDistance.
     */
    public static boolean poiHasLatLng(Poi poi) {
        return poi.getLatitude() != null && poi.getLongitude() != null;
    }

    /**
     * An unset favourite flag reads as false instead of being unboxed.
     */
    public static boolean isPoiFavourite(Poi poi){
        Boolean isFav = poi.getIsFavourite();
        return (isFav == null) ? false : isFav;
    }
    
    /**
     * A fee counts as present only when it is set and is neither -1 nor 0, so both of those values
     * mean there is no fee to show. The null check runs before the Float is unboxed for the
     * numeric comparisons.
     */
    public static boolean poiHasFeeFull(Poi poi){
        Float feeFull = poi.getFeeFull();
        
        if (feeFull == null || feeFull == -1 || feeFull == 0) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Same presence rule as poiHasFeeFull, applied to the half fee.
     */
    public static boolean poiHasFeeHalf(Poi poi){
        Float fee = poi.getFeeHalf();
        
        if (fee == null || fee == -1 || fee == 0) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Same presence rule as poiHasFeeFull, applied to the family fee.
     */
    public static boolean poiHasFeeFamily(Poi poi){
        Float fee = poi.getFeeFamily();
        
        if (fee == null || fee == -1 || fee == 0) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Same presence rule as poiHasFeeFull, applied to the senior fee.
     */
    public static boolean poiHasFeeSenior(Poi poi){
        Float fee = poi.getFeeSenior();
        
        if (fee == null || fee == -1 || fee == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Names for a POI category picker: the localized all text first, then the names of tags with
     * type 2, in the order the tag table returns them.
     */
    public static String[] getPoiTagNamesList(Context c){
        List<Tag> tagList = Application.App.getDB().newSession().getTagDao().loadAll();
        List<String> poiTagNamesList = new ArrayList<String>();
        
        poiTagNamesList.add(c.getString(R.string.all));
        
        for (Tag tag : tagList){
            
            if (tag.getType() == 2){
                poiTagNamesList.add(tag.getName());
            }
        }
        
        return poiTagNamesList.toArray(new String[poiTagNamesList.size()]);
    }
    
    /**
     * Guid array built the same way as getPoiTagNamesList: 0 at index 0 for all, then the guids of
     * type 2 tags. A position picked in the names list therefore finds its guid here when both
     * loads return tags in the same order. getFilteredPois reads this array by categoryIndex.
     */
    public static Long[] getPoiTagGuidsList(Context c){
        
        List<Tag> tagList = Application.App.getDB().newSession().getTagDao().loadAll();
        List<Long> poiTagGuidsList = new ArrayList<Long>();
        
        poiTagGuidsList.add((long) 0);
        
        for (Tag tag : tagList){
            
            if (tag.getType() == 2){
                poiTagGuidsList.add(tag.getGuid());
            }
        }
        
        return poiTagGuidsList.toArray(new Long[poiTagGuidsList.size()]);
    }
    
    /**
     * Tour variant of getPoiTagNamesList, selecting tags of type 1.
     */
    public static String[] getTourTagNamesList(Context c){
        List<Tag> tagList = Application.App.getDB().newSession().getTagDao().loadAll();
        List<String> tourTagNamesList = new ArrayList<String>();
        
        tourTagNamesList.add(c.getString(R.string.all));
        
        for (Tag tag : tagList){
            
            if (tag.getType() == 1){
                tourTagNamesList.add(tag.getName());
            }
        }
        
        return tourTagNamesList.toArray(new String[tourTagNamesList.size()]);
    }
    
    /**
     * Tour variant of getPoiTagGuidsList: 0 for all, then the guids of type 1 tags.
     */
    public static Long[] getTourTagGuidsList(Context c){
        
        List<Tag> tagList = Application.App.getDB().newSession().getTagDao().loadAll();
        List<Long> tourTagGuidsList = new ArrayList<Long>();
        
        tourTagGuidsList.add((long) 0);
        
        for (Tag tag : tagList){
            
            if (tag.getType() == 1){
                tourTagGuidsList.add(tag.getGuid());
            }
        }
        
        return tourTagGuidsList.toArray(new Long[tourTagGuidsList.size()]);
    }
    
    /**
     * Computes the bounding box of the current theme's POIs. Each bound is tracked on its own and
     * null coordinates are skipped, so a POI with only a latitude still widens the latitude range.
     */
    public static float[][] getThemeLatLng(){
        
        // Returns float[2][2]
        
        // [0][0] -> max latitude
        // [0][1] -> min latitude
        // [1][0] -> max longitude
        // [1][1] -> min longitude
        
        float[][] latLng = new float[2][2];
        
        Float minLat = null;
        Float maxLat = null;
        Float minLng = null;
        Float maxLng = null;
        
        
        ThemeDao themeDao = Application.App.getDB().newSession().getThemeDao();
        List<Poi> pois = themeDao.load(Application.App.getThemeGuid()).getThemePois();
        
        for (Poi poi : pois){
            
            Float lat = poi.getLatitude();
            Float lng = poi.getLongitude();
            
            if (lat != null && (minLat == null || (lat < minLat))){
                minLat = lat;
            }
            
            if (lat != null && (maxLat == null || (lat > maxLat))){
                maxLat = lat;
            }
            
            //Longitude
            if (lng != null && (minLng == null || (lng < minLng))){
                minLng = lng;
            }
            
            if (lng != null && (maxLng == null || (lng > maxLng))){
                maxLng = lng;
            }
        }
        
        latLng[0][0] = maxLat;
        latLng[0][1] = minLat;
        latLng[1][0] = maxLng;
        latLng[1][1] = minLng;
        
        return latLng;
    }
    
    /**
     * Finds the current theme's POI closest to the given point within maxDistance, using
     * DataUtils.calculateDistance. A POI without coordinates keeps Double.MAX_VALUE, which can
     * never pass the strict less-than test against the starting minimum, so it is never picked.
     * Returns null when no POI lies within range. On equal distances, the first POI in theme order
     * wins.
     */
    public static Long getNearestPoiGuid(float lat, float lng, double maxDistance){
        
        ThemeDao themeDao = Application.App.getDB().newSession().getThemeDao();
        List<Poi> pois = themeDao.load(Application.App.getThemeGuid()).getThemePois();
        double minDistance = Double.MAX_VALUE;
        Long poiGuid = null;
        
        for (Poi poi : pois){
            
            double distance = Double.MAX_VALUE;
            
            if (EntitiesHelper.poiHasLatLng(poi)){
                distance = DataUtils.calculateDistance(lat, lng, poi.getLatitude(), poi.getLongitude());
            }
            
            if ((distance < minDistance) && distance <= maxDistance){
                minDistance = distance;
                poiGuid = poi.getGuid();
            }
        }
        
        return poiGuid;
    }

    /**
     * Creates and stores a user POI at the given point in the current theme, tagged
     * POI_TAG_MY_POIS, and returns its negative guid from getNewPoiGuid. The name is the localized
     * my_point_from text followed by today's date as a short weekday and MM/dd/yy in the default
     * locale. The visited date is set to now.
     */
    public static Long addPoi(Context context, float lat, float lng) {

        Long guid = getNewPoiGuid();

        Poi poi = new Poi(guid);

        Calendar calendar = Calendar.getInstance();
        Date visitedDate = calendar.getTime();

        SimpleDateFormat sfd = new SimpleDateFormat("E, MM/dd/yy", Locale.getDefault());
        String name = context.getString(R.string.my_point_from) + " " + sfd.format(visitedDate);

        poi.setName(name);
        poi.setVisitedDate(visitedDate);
        poi.setLatitude(lat);
        poi.setLongitude(lng);
        poi.setPoiTheme(Application.App.getThemeGuid());
        poi.setPoiTag(Const.POI_TAG_MY_POIS);

        DaoSession session = Application.App.getDB().newSession();
        session.getPoiDao().insertOrReplace(poi);

        return guid;
    }

    /**
     * Returns all themes ordered by their sort index column. The DAO's queryRaw appends the clause
     * after its own SELECT, which aliases the theme table as T, hence the T. prefix on the column.
     */
    public static List<Theme> getSortedThemes() {
        final ThemeDao themeDao = Application.App.getDB().newSession().getThemeDao() ;
        final String orderBySortIndex = "ORDER BY T.'" + ThemeDao.Properties.SortIndex.columnName + "'" ;
        return themeDao.queryRaw(orderBySortIndex);
    }

}
