// Stand-in for the share SDK's (umeng socialize) platform keys: there are no platforms, the keys are dropped.
package com.umeng.socialize;

public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
	}
}
