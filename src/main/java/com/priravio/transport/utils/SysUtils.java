/*
 * Screen metrics helpers. Dp2Px rounds dp times density to the nearest pixel: 3 dp at density 1.5
 * gives 4.5, which rounds to 5.
 */
package com.priravio.transport.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class SysUtils {

	public static int Dp2Px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
