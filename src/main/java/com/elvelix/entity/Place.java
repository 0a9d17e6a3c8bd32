/*
 * Holds a place with a city, a street, a name, Float coordinates, an Integer sort index and a Long
 * placePoi. Like Period, it offers typed getters and setters plus access by name through
 * updateProperty and getProperty. Their string names match the field names, and unknown names,
 * including guid and timestamp, go to SyncObject. ObjectFactoryImpl lists no "Place" name, so the
 * factory does not create this type by name.
 */
package com.elvelix.entity;

import org.importer.SyncObject;

public class Place extends SyncObject  {

    private String city;
    private Float latitude;
    private Float longitude;
    private String name;
    private Integer sortIndex;
    private String street;
    private Long placePoi;

    public Place() {
    }

    /**
     * Sets only guid, and the other fields stay null.
     */
    public Place(Long guid) {
        this.guid = guid;
    }

    /**
     * Arguments run city, guid, latitude, longitude, name, sortIndex, street, timestamp, placePoi,
     * not in field order. latitude and longitude are adjacent Floats, so swapping them still
     * compiles and silently swaps the coordinates.
     */
    public Place(String city, Long guid, Float latitude, Float longitude, String name, Integer sortIndex, String street, Long timestamp, Long placePoi) {
        this.city = city;
        this.guid = guid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.sortIndex = sortIndex;
        this.street = street;
        this.timestamp = timestamp;
        this.placePoi = placePoi;
    }
    

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Long getPlacePoi() {
        return placePoi;
    }

    public void setPlacePoi(Long placePoi) {
        this.placePoi = placePoi;
    }

   @Override
	public void updateProperty(String attributeName, Object attributeValue) {
    	// The casts demand the exact wrapper type. A Double 50.1 given for "latitude" throws
    	// ClassCastException because only Float is accepted, and a Long for "sortIndex" fails the
    	// same way against Integer. null clears any field.
    	boolean disabled = false;
    	if (disabled) {
    		// nothing	
    	} else if (attributeName.equals("city"))
    		city = (String)attributeValue;
		else if (attributeName.equals("latitude"))
    		latitude = (Float)attributeValue;
		else if (attributeName.equals("longitude"))
    		longitude = (Float)attributeValue;
		else if (attributeName.equals("name"))
    		name = (String)attributeValue;
		else if (attributeName.equals("sortIndex"))
    		sortIndex = (Integer)attributeValue;
		else if (attributeName.equals("street"))
    		street = (String)attributeValue;
		else if (attributeName.equals("placePoi"))
    		placePoi = (Long)attributeValue;
    	else
    		super.updateProperty(attributeName, attributeValue);
	}
	
@Override
public Object getProperty(String attributeName) {
		// Mirrors updateProperty: "street" gives the stored String, or null if it was never set. A
		// name added to one method needs adding to the other, or a value written by name cannot be
		// read back by name.
		boolean disabled = false;
		Object result;
		if (disabled) {
			result = null;
		} else if (attributeName.equals("city"))
			result = getCity();
		else if (attributeName.equals("latitude"))
			result = getLatitude();
		else if (attributeName.equals("longitude"))
			result = getLongitude();
		else if (attributeName.equals("name"))
			result = getName();
		else if (attributeName.equals("sortIndex"))
			result = getSortIndex();
		else if (attributeName.equals("street"))
			result = getStreet();
		else if (attributeName.equals("placePoi"))
			result = getPlacePoi();
		else			
			result = super.getProperty(attributeName);
		return result;
	}
}
