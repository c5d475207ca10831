// Stand-in for the map SDK (a renderer): the map a MapView shows; it keeps its type, status and overlays.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus;
    final List<Overlay> overlays = new ArrayList<>();
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;

    BaiduMap(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    /**
     * This stub only stores the type. The real map SDK also changes what it draws, for example
     * satellite imagery.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    /**
     * This stub only adds the overlay to a list. The real map SDK also draws it on the map.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build(this);
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** What a tap on an overlay calls; returns whether a listener consumed the click. */
    public boolean tap(Overlay overlay) {
        // In this stub, listeners fire only when tap is called directly. The real map calls them
        // from touches on a drawn overlay.
        if (overlay instanceof Marker && markerClickListener != null) {
            return markerClickListener.onMarkerClick((Marker) overlay);
        }
        if (overlay instanceof Polyline && polylineClickListener != null) {
            return polylineClickListener.onPolylineClick((Polyline) overlay);
        }
        return false;
    }

    void loaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    void release() {
        overlays.clear();
        loadedCallback = null;
        markerClickListener = null;
        polylineClickListener = null;
    }
}
