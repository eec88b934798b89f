// Stand-in for Fresco's SimpleDraweeView: a plain ImageView that loads the picture of an http(s) or file URI itself.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
	/** The last URI asked for: an answer for an older one is dropped. */
	private Uri mUri;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads off the main thread and sets the bitmap on the main thread. */
	@Override
	public void setImageURI(final Uri uri) {
		mUri = uri;
		final String scheme = uri == null ? null : uri.getScheme();
		if (!"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, scheme);
				if (bitmap == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(mUri)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(Uri uri, String scheme) {
		if ("file".equals(scheme)) {
			return BitmapFactory.decodeFile(uri.getPath());
		}
		try {
			InputStream in = new URL(uri.toString()).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
