package com.library.ui.photodraweeview;

import android.view.View;

/**
 * Tap positions are given relative to the drawable rather than the view's own bounds.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param view - View the user tapped.
     * @param x - where the user tapped from the left of the Drawable, as percentage of the Drawable width.
     * @param y - where the user tapped from the top of the Drawable, as percentage of the
     *            Drawable height.
     */
    public void onPhotoTap(View view, float x, float y);
}
