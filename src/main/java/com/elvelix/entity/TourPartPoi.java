/*
 * Holds one entry in a tour part's ordered list, with its own sortIndex and a reference id in
 * tourPartPoiPoi. tourPartPoiTourPart holds the guid of the owning TourPart; TourPartPoiDao's
 * query matches on it, and TourPartDao's cascade delete sets it to null. Guid and timestamp come
 * from SyncObject. updateProperty and getProperty expose the three fields by name and pass other
 * names to the superclass.
 */
package com.elvelix.entity;

import org.importer.SyncObject;

public class TourPartPoi extends SyncObject {

	private Integer sortIndex;
	private Long tourPartPoiPoi;
	private Long tourPartPoiTourPart;

	public TourPartPoi() {
	}

	public TourPartPoi(Long guid) {
		this.guid = guid;
	}

	/**
	 * The argument order differs from TourPart's: guid comes first, then sortIndex, timestamp and
	 * the two reference ids.
	 */
	public TourPartPoi(Long guid, Integer sortIndex, Long timestamp,
			Long tourPartPoiPoi, Long tourPartPoiTourPart) {
		this.guid = guid;
		this.sortIndex = sortIndex;
		this.timestamp = timestamp;
		this.tourPartPoiPoi = tourPartPoiPoi;
		this.tourPartPoiTourPart = tourPartPoiTourPart;
	}

	public Integer getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	public Long getTourPartPoiPoi() {
		return tourPartPoiPoi;
	}

	public void setTourPartPoiPoi(Long tourPartPoiPoi) {
		this.tourPartPoiPoi = tourPartPoiPoi;
	}

	public Long getTourPartPoiTourPart() {
		return tourPartPoiTourPart;
	}

	public void setTourPartPoiTourPart(Long tourPartPoiTourPart) {
		this.tourPartPoiTourPart = tourPartPoiTourPart;
	}

	/**
	 * Casts the same way as TourPart.updateProperty, so a value of the wrong type throws
	 * ClassCastException and unmatched names go to SyncObject.
	 */
	public void updateProperty(String attributeName, Object attributeValue) {
		if (attributeName.equals("sortIndex")) {
			sortIndex = (Integer) attributeValue;
		}
		else if (attributeName.equals("tourPartPoiPoi")) {
			tourPartPoiPoi = (Long) attributeValue;
		}
		else if (attributeName.equals("tourPartPoiTourPart")) {
			tourPartPoiTourPart = (Long) attributeValue;
		}
		else {
			super.updateProperty(attributeName, attributeValue);
		}
	}

	public Object getProperty(String attributeName) {
		if (attributeName.equals("sortIndex")) {
			return sortIndex;
		}
		else if (attributeName.equals("tourPartPoiPoi")) {
			return tourPartPoiPoi;
		}
		else if (attributeName.equals("tourPartPoiTourPart")) {
			return tourPartPoiTourPart;
		}
		return super.getProperty(attributeName);		
	}

}
