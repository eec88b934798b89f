/*
 * Keeps one shared registry of badge listeners and passes each Bundle given to notifyEvent to
 * every listener registered at that moment, in registration order. The string constants name keys
 * for those Bundles.
 */
package com.belvolor.huohuo.utils;

import android.os.Bundle;

import java.util.ArrayList;

public class BadgeInfoNotifyEvent {
	public static final String MESSAGE = "message";
	public static final String RID = "rid";
	public static final String COUNT = "count";
	public static final String TYPE = "type";
	public interface BadgeInfoNotifyListener
	{
		void onBadgeInfoNotify(Bundle bd);

	}
	private static BadgeInfoNotifyEvent mInstance = null;
	private ArrayList<BadgeInfoNotifyListener> mListeners = new ArrayList<BadgeInfoNotifyListener>();	
	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static BadgeInfoNotifyEvent getInstance()
	{
		if(mInstance == null)
		{
		    mInstance = new BadgeInfoNotifyEvent();
		}
		return mInstance;
	}
	
	public void register(BadgeInfoNotifyListener callback)
	{
		mListeners.add(callback);
	}
	
	public void remove(BadgeInfoNotifyListener callback)
	{
		mListeners.remove(callback);
	}
	
	public void notifyEvent(Bundle bd)
	{
		for(BadgeInfoNotifyListener listener: mListeners)
		{
			listener.onBadgeInfoNotify(bd);
		}
	}


}
