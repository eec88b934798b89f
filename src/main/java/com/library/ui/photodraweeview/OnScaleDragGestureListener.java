package com.library.ui.photodraweeview;

/**
 * onScale multiplies the previous scale, so a scale of 2.0 followed by a factor of 1.5 gives 3.0.
 * onDrag reports the change in position, not the position itself.
 */
public interface OnScaleDragGestureListener {

    /**
     * Callback when a drag is successfully executed.
     *
     * @param dx - the change in the x position.
     * @param dy - the change in the y position.
     */
    public void onDrag(float dx, float dy);

    /**
     * Callback when a scale is successfully executed.
     *
     * @param scaleFactor - the factor which the previous scale was multiplied by.
     * @param focusX - the focal point x value.
     * @param focusY - the focal point y value.
     */
    public void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * Callback when a fling is successfully executed.
     *
     * @param startX - the x position the fling began at.
     * @param startY - the y position the fling began at.
     * @param velocityX - the velocity reported in the x direction.
     * @param velocityY - the velocity reported in the y direction.
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Callback when a scale has ended.
     */
    public void onScaleEnd();
}
