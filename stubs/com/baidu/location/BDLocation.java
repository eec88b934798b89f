// Stand-in for the location SDK's (baidu) location; none is ever made, as there is no location device.
package com.baidu.location;

public class BDLocation {
	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public String getAddrStr() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getProvince() {
		return null;
	}
}
