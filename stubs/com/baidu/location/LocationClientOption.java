// Stand-in for the location SDK's (baidu) client options; no location is delivered, so they change nothing.
package com.baidu.location;

public class LocationClientOption {
	public void setAddrType(String addrType) {
	}
}
