/*
 * Shared static defaults for the pen width, the pen color and the eraser width.
 */
package com.library.ui.PaintIt;

import android.graphics.Color;

public class UserInfo {
    public static int PaintWidth = 10;// 笔宽
    public static int PaintColor = Color.rgb(202, 65, 46);
    public static int EraserWidth = 50;// 橡皮宽度
}
