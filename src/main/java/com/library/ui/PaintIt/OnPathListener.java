/*
 * A callback that receives each point of a drawn path, with a mode and a move flag.
 */
package com.library.ui.PaintIt;

public interface OnPathListener {
    public void addNodeToPath(float x, float y, int mode, boolean move);
}
