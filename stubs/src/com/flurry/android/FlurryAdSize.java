/* Stand-in for the Flurry SDK's FlurryAdSize: where a banner would go. */
package com.flurry.android;

public enum FlurryAdSize {
	/**
	 * Only BANNER_BOTTOM here; Flurry also has BANNER_TOP and FULLSCREEN.
	 */
	BANNER_BOTTOM
}
