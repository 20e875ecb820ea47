/*
 * Stand-in for Google Play services' AdRequest, which is not served here: an empty request that
 * the stand-in ad views accept.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
