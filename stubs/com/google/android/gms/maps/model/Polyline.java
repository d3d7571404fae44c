/*
 * Stand-in for Google Maps' Polyline (com.google.android.gms.maps.model): a line the map keeps.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private Object tag;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }

    /**
     * Empty here; in the Maps SDK this turns on click events for the line.
     */
    public void setClickable(boolean clickable) {
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
