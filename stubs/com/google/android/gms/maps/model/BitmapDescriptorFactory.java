/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        // Hue ignored, unlike Google Maps.
        return new BitmapDescriptor();
    }
}
