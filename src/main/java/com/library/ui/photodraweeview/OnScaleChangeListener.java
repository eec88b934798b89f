package com.library.ui.photodraweeview;

/**
 * A factor of exactly 1 leaves the scale as it was.
 */
public interface OnScaleChangeListener {

    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor   the scale factor (less than 1 for zoom out, greater than 1 for zoom in)
     * @param focusX        focal point X position
     * @param focusY        focal point Y position
     */
    public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
