/*
 * Wraps the Baidu LocationClient so callers get fixes as simple LocationInfo objects. The
 * constructor configures the client and can start it at once; start registers the inner listener
 * before starting, queryLocation asks for a fix only while started, and stop shuts down and
 * unregisters. Each non-null fix is copied into a LocationInfo and passed to onLocation, which is
 * empty here and meant to be overridden.
 */
package com.belvolor.huohuo.ui;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationQuery  {

	private LocationClient mLocationClient = null;
	private MyLocationListener myListener = new MyLocationListener();

	public LocationQuery(Context context, boolean autoStart) {
		mLocationClient = new LocationClient(context);

		LocationClientOption option = new LocationClientOption();
		// Requests address details with each fix; the address, city and province copied into
		// LocationInfo depend on this option.
		option.setAddrType("all");

		mLocationClient.setLocOption(option);
		if (autoStart) {
			start();
		}
	}

	/**
	 * Empty hook; override it to receive results, because nothing else reads the LocationInfo
	 * objects built by the listener.
	 */
	protected void onLocation(LocationInfo info) {

	}

	public void start() {
		// The isStarted guard keeps repeated start calls from registering the same listener twice.
		if (!mLocationClient.isStarted()) {
			mLocationClient.registerLocationListener(myListener);
			mLocationClient.start();

		}
	}
	
	public void queryLocation() {
		// Does nothing if start has not run, so a query before start is silently dropped.
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
	}
	
	public void stop() {
		if (mLocationClient.isStarted()) {
			// Unregistering on stop lets a later start register the listener again cleanly.
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored and onLocation is not called for them.
			if (location != null) {
				LocationInfo locationInfo = new LocationInfo();
				locationInfo.latitude = location.getLatitude();
				locationInfo.longitude = location.getLongitude();
				locationInfo.formattedAddress = location.getAddrStr();
				locationInfo.city = location.getCity();
				locationInfo.province = location.getProvince();

				onLocation(locationInfo);
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * Being an inner class, each LocationInfo is tied to an enclosing LocationQuery and is created
	 * from within the listener.
	 */
	public class LocationInfo {
		public double latitude;
		public double longitude;
		public String formattedAddress;
		public String city;
		public String province;
	}
}
