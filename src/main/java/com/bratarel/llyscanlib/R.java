package com.bratarel.llyscanlib;

public final class R {
	
	public static final class mipmap {
		public static final int ic_launcher=0x7f030000;
		public static final int scan_line = 0x7f030001;
		public static final int shadow = 0x7f030002;
	}
	
	public static final class string {
		public static final int app_name = 0x7f05002c;
		public static final int action_settings = 0x7f05015c;
		public static final int hello_world = 0x7f050196;
	}

	public static final class layout {
		public static final int activity_capture = 0x7f04001f;
		public static final int title_bar = 0x7f040100;
	}

	public static final class id {
		public static final int capture_container = 0x7f0e0093;
		public static final int capture_preview = 0x7f0e0094;
		public static final int capture_crop_view = 0x7f0e0095;
		public static final int capture_scan_line = 0x7f0e0096;
		public static final int cancel = 0x7f0e0098;
		public static final int refresh = 0x7f0e0099;
		public static final int bottom_relative = 0x7f0e0097;
		public static final int title_height = 0x7f0e033c;
		public static final int back = 0x7f0e033d;
	}

	public static final class drawable {
		public static final int qr_code_bg = 0x7f0201b3;
		public static final int back_img = 0x7f020051;
		public static final int llloginsdk_back = 0x7f020155;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f09001b;
		public static final int activity_vertical_margin = 0x7f090051;
	}
}
