/*
 * Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): it draws nothing. It keeps
 * the markers, lines, camera, type and style it is given, which getMarkers(), getPolylines(),
 * getCameraPosition(), getMapType() and getMapStyle() give back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mapStyle;

    GoogleMap() {
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.apply(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /** Null goes back to the default style. */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        // Always true here; Google Maps returns false when the style cannot be parsed.
        return true;
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    /**
     * Does nothing here; Google Maps shows the location layer and needs location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Listener dropped here, so polyline taps never reach it, unlike Google Maps.
     */
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }
}
