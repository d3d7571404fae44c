/*
 * Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): a change of the camera's
 * target and zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition camera) {
        LatLng newTarget = target != null ? target : camera.target;
        // Zoom is unbounded here; Google Maps keeps it within its zoom range.
        float newZoom = target != null ? zoom : camera.zoom + zoomBy;
        return new CameraPosition(newTarget, newZoom);
    }
}
