/* Stand-in for the Google Maps v1 Overlay: the type MapView.getOverlays() holds. */
package com.google.android.maps;

/**
 * Empty: no draw or onTap, which the Maps v1 Overlay has.
 */
public abstract class Overlay {
}
