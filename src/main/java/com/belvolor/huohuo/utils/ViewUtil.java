/*
 * Looks up a child view by id under the given parent view.
 */
package com.belvolor.huohuo.utils;

import android.view.View;

public class ViewUtil {

	public static View findViewById(View parent, int id) {
		return parent.findViewById(id);
	}
}
