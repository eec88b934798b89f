/*
 * Broadcasts integer event types to registered receivers while holding them only through weak
 * references. Receivers register with addEventReceiver and drop out through removeEventReceiver,
 * clearEventReceivers or garbage collection; dispatchEvent prunes collected entries as it walks
 * the list and skips fragments that are not attached. Receivers must not add or remove receivers
 * from inside onReceiveEvent, because the list is being iterated at that moment.
 */
package com.belvolor.huohuo.ui;

import com.belvolor.huohuo.ui.base.BaseFragment;
import com.belvolor.huohuo.ui.base.CommonInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class EventProducer {
	/**
	 * Weak references keep the producer from holding receivers in memory; cleared entries stay in
	 * the list until the next dispatch or removal.
	 */
	private ArrayList<WeakReference<CommonInterface.EventReceiver>> mEventReceiverList = new ArrayList<WeakReference<CommonInterface.EventReceiver>>();
	
	public void addEventReceiver(CommonInterface.EventReceiver _receiver) {
		// Duplicates are detected by identity, so registering the same receiver twice leaves a
		// single entry.
		for (WeakReference<CommonInterface.EventReceiver> tmp : mEventReceiverList) {
			if (tmp.get() == _receiver) {
				return;
			}
		}
		mEventReceiverList.add(new WeakReference<CommonInterface.EventReceiver>(_receiver));
	}
	
	/**
	 * Removes every matching entry; passing null also drops all entries whose referent has been
	 * collected, since their get() returns null.
	 */
	public void removeEventReceiver(CommonInterface.EventReceiver _receiver) {
		Iterator<WeakReference<CommonInterface.EventReceiver>> itr = mEventReceiverList.iterator();
        while (itr.hasNext()) {
            WeakReference<CommonInterface.EventReceiver> tmp = itr.next();
            if (tmp.get() == _receiver) {
            	itr.remove();
            }
        }
	}
	
	public void clearEventReceivers() {
		mEventReceiverList.clear();
	}

	public void dispatchEvent(int _eventType) {
		Iterator<WeakReference<CommonInterface.EventReceiver>> itr = mEventReceiverList.iterator();
        while (itr.hasNext()) {
            // A null here means the receiver was collected, so its entry is removed on the spot.
            CommonInterface.EventReceiver receiver = itr.next().get();
            if (receiver == null) {
                itr.remove();
            } else  {
            	// fragments that are not attached do not receive events
            	if ((receiver instanceof BaseFragment) == false || ((BaseFragment)receiver).isAdded()) {
            		// Receivers that are not BaseFragment instances are always notified.
            		receiver.onReceiveEvent(_eventType);
            	}
            	
            }
        }
	}
}
