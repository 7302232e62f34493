/*
 * Reads the display height in pixels once, at construction; later rotation or size changes are not
 * picked up.
 */
package cn.com.prinodex.watch.view.date;

import android.content.Context;

public class ScreenInfo {
	private final int height;

	public ScreenInfo(Context context) {
		height = context.getResources().getDisplayMetrics().heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
