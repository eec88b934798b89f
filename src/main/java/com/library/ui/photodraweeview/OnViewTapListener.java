package com.library.ui.photodraweeview;

import android.view.View;

/**
 * Uses the same drawable-relative x and y as OnPhotoTapListener, though the tap is reported
 * against the view.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a view.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the Drawable, as percentage of the
     *             Drawable width.
     * @param y    - where the user tapped from the top of the Drawable, as percentage of the
     *             Drawable height.
     */
    public void onViewTap(View view, float x, float y);
}
