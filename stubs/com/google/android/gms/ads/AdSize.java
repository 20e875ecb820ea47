/*
 * Stand-in for Google Play services' AdSize: only the banner size that the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
