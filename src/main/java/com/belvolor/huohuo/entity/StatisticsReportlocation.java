/*
 * Holds a latitude, a longitude and a city text, which Gson serialises under fixed names, and
 * tracks which of them were set.
 */
package com.belvolor.huohuo.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class StatisticsReportlocation {

	@SerializedName("lat")
	public String lat = ""; // 纬度

	@SerializedName("lng")
	public String lng = ""; // 经度

	@SerializedName("location")
	public String location = ""; // 城市信息

	/**
	 * Each setter marks its key with 1 here, so a value left at its empty default can be told
	 * apart from one set explicitly; writing a public field directly skips this record.
	 */
	HashMap<String, Integer> inputSet = new HashMap<String, Integer>();

	public void setLat(String _lat) {
		this.lat = _lat;
		inputSet.put("lat", 1);
	}

	public String getLat() {
		return lat;
	}

	public void setLng(String _lng) {
		this.lng = _lng;
		inputSet.put("lng", 1);
	}

	public String getLng() {
		return lng;
	}

	public void setLocation(String _location) {
		this.location = _location;
		inputSet.put("location", 1);
	}

	public String getLocation() {
		return this.location;
	}

}
