// Stand-in for the image library Fresco, whose native image pipeline cannot run here; SimpleDraweeView loads pictures itself.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
	public static void initialize(Context context) {
	}
}
