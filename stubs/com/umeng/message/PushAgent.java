// Stand-in for the push SDK (umeng): no pushes arrive, every call does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void onAppStart() {
	}

	public void enable() {
	}
}
