/*
 * Offers a static synCookies entry point that takes a context and a cookie string.
 */
package com.torrero.network;

import android.content.Context;

public class CookieSetting {

	public static void synCookies(Context context, String cookies) {
	}
}
