/*
 * Holds one PERIOD row in memory: a day-and-month range from fromDay/fromMonth to toDay/toMonth,
 * one text value for each weekday, and periodPoi, the value PeriodDao filters on when it lists a
 * Poi's periods. Typed getters and setters serve PeriodDao, while updateProperty and getProperty
 * give access by attribute name. Both string chains use the exact field names, which also appear
 * as property names in PeriodDao.Properties, so renaming a field means changing all three places.
 * guid and timestamp are inherited and reach the name-based methods only through the superclass
 * calls.
 */
package com.elvelix.entity;

import org.importer.SyncObject;

/**
 * Entity mapped to table PERIOD.
 */
public class Period extends SyncObject  {

    /**
     * All fields are wrapper types so that a NULL column or an unset attribute stays null instead
     * of defaulting to 0.
     */
    private String friday;
    private Short fromDay;
    private Short fromMonth;
    private String monday;
    private String saturday;
    private String sunday;
    private String thursday;
    private Short toDay;
    private Short toMonth;
    private String tuesday;
    private String wednesday;
    private Long periodPoi;

    public Period() {
    }

    /**
     * ObjectFactoryImpl.createEntity uses this constructor, and every other field stays null until
     * it is set.
     */
    public Period(Long guid) {
        this.guid = guid;
    }

    @Override
    public void updateProperty(String attributeName, Object attributeValue) {
    	// Each branch casts to the field's exact wrapper type. An Integer 3 given for "fromDay"
    	// throws ClassCastException because only a Short is accepted, while null passes any cast
    	// and clears the field. Unmatched names, including guid and timestamp, go to
    	// SyncObject.updateProperty.
    	boolean disabled = false;
    	if (disabled) {
    		// nothing	
    	} else if (attributeName.equals("friday"))
    		friday = (String)attributeValue;
		else if (attributeName.equals("fromDay"))
    		fromDay = (Short)attributeValue;
		else if (attributeName.equals("fromMonth"))
    		fromMonth = (Short)attributeValue;
		else if (attributeName.equals("monday"))
    		monday = (String)attributeValue;
		else if (attributeName.equals("saturday"))
    		saturday = (String)attributeValue;
		else if (attributeName.equals("sunday"))
    		sunday = (String)attributeValue;
		else if (attributeName.equals("thursday"))
    		thursday = (String)attributeValue;
		else if (attributeName.equals("toDay"))
    		toDay = (Short)attributeValue;
		else if (attributeName.equals("toMonth"))
    		toMonth = (Short)attributeValue;
		else if (attributeName.equals("tuesday"))
    		tuesday = (String)attributeValue;
		else if (attributeName.equals("wednesday"))
    		wednesday = (String)attributeValue;
		else if (attributeName.equals("periodPoi"))
    		periodPoi = (Long)attributeValue;
    	else
    		super.updateProperty(attributeName, attributeValue);
	}
	

    /**
     * Parameters follow the PERIOD column order rather than the field order, and
     * PeriodDao.readEntity calls this constructor positionally. Neighbours share types (the String
     * weekdays, the Short days and months), so swapping two of them still compiles and silently
     * stores values in the wrong fields.
     */
    public Period(String friday, Short fromDay, Short fromMonth, Long guid, String monday, String saturday, String sunday, String thursday, Long timestamp, Short toDay, Short toMonth, String tuesday, String wednesday, Long periodPoi) {
        this.friday = friday;
        this.fromDay = fromDay;
        this.fromMonth = fromMonth;
        this.guid = guid;
        this.monday = monday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.thursday = thursday;
        this.timestamp = timestamp;
        this.toDay = toDay;
        this.toMonth = toMonth;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.periodPoi = periodPoi;
    }
    

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public Short getFromDay() {
        return fromDay;
    }

    public void setFromDay(Short fromDay) {
        this.fromDay = fromDay;
    }

    public Short getFromMonth() {
        return fromMonth;
    }

    public void setFromMonth(Short fromMonth) {
        this.fromMonth = fromMonth;
    }


    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public String getThursday() {
        return thursday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public Short getToDay() {
        return toDay;
    }

    public void setToDay(Short toDay) {
        this.toDay = toDay;
    }

    public Short getToMonth() {
        return toMonth;
    }

    public void setToMonth(Short toMonth) {
        this.toMonth = toMonth;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    /**
     * bindValues writes this value into the PERIOD_POI column, and _queryPoi_PoiPeriods compares
     * that column with the key it is given.
     */
    public Long getPeriodPoi() {
        return periodPoi;
    }

    public void setPeriodPoi(Long periodPoi) {
        this.periodPoi = periodPoi;
    }


@Override
public Object getProperty(String attributeName) {
		// Returns the boxed field for a known name: "toMonth" gives the Short stored by
		// updateProperty, or null if it was never set. Other names go to SyncObject.getProperty,
		// so this chain and updateProperty must list the same names to stay symmetric.
		boolean disabled = false;
		Object result;
		if (disabled) {
			result = null;
		} else if (attributeName.equals("friday"))
			result = getFriday();
		else if (attributeName.equals("fromDay"))
			result = getFromDay();
		else if (attributeName.equals("fromMonth"))
			result = getFromMonth();
		else if (attributeName.equals("monday"))
			result = getMonday();
		else if (attributeName.equals("saturday"))
			result = getSaturday();
		else if (attributeName.equals("sunday"))
			result = getSunday();
		else if (attributeName.equals("thursday"))
			result = getThursday();
		else if (attributeName.equals("toDay"))
			result = getToDay();
		else if (attributeName.equals("toMonth"))
			result = getToMonth();
		else if (attributeName.equals("tuesday"))
			result = getTuesday();
		else if (attributeName.equals("wednesday"))
			result = getWednesday();
		else if (attributeName.equals("periodPoi"))
			result = getPeriodPoi();
		else
			result = super.getProperty(attributeName);
		return result;
	}
}
