// Stand-in for the location SDK's (baidu) client: there is no location device, so no location is ever delivered.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
	}
}
