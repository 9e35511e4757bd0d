// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, needs Google Play services).
// A plain map: it keeps the markers, polylines and camera moves it is given and hands marker and
// info-window clicks to its listeners. clickMarker / clickInfoWindow perform a user's tap.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<CameraPosition> cameraMoves = new ArrayList<>();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    public GoogleMap(Context context) {
        this.context = context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The my-location layer's fix: the last GPS fix while the layer is on, else null. */
    public Location getMyLocation() {
        if (!myLocationEnabled) return null;
        // This reads LocationManager's last GPS fix, while the real layer uses its own location
        // source.
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public Marker addMarker(MarkerOptions options) {
        // A null position is accepted here, while the real map rejects a marker without one.
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options.getPoints());
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        polylines.clear();
    }

    /** Moves at once (no animation), reports the move, then the camera idle. */
    public void animateCamera(CameraUpdate update) {
        // The zoom is clamped to 2..21 and applied at once, with both listeners called before
        // returning. The real map animates and reports idle only after the animation ends.
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        cameraPosition = CameraPosition.fromLatLngZoom(update.target, zoom);
        cameraMoves.add(cameraPosition);
        if (null != onCameraMoveListener) onCameraMoveListener.onCameraMove();
        if (null != onCameraIdleListener) onCameraIdleListener.onCameraIdle();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMaxZoomLevel() {
        // The maximum is fixed here. The real one depends on the place and the map type.
        return MAX_ZOOM;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- not in the real API: what a user or a test does to the map ----

    /** Markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Every camera position the map moved to, oldest first. */
    public List<CameraPosition> getCameraMoves() {
        return new ArrayList<>(cameraMoves);
    }

    /**
     * Taps a marker: the click listener gets it first; if it doesn't consume it, the marker's info
     * window opens and the camera centres on the marker. Returns whether the listener consumed it.
     */
    public boolean clickMarker(Marker marker) {
        if (null != onMarkerClickListener && onMarkerClickListener.onMarkerClick(marker)) return true;
        showInfoWindow(marker);
        animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), cameraPosition.zoom));
        return false;
    }

    /** Taps the info window of a marker. */
    public void clickInfoWindow(Marker marker) {
        if (null != onInfoWindowClickListener) onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    /** The marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The view the InfoWindowAdapter built for the open info window, or null. */
    public View getInfoWindowView() {
        return infoWindow;
    }

    /** Called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker) {
            infoWindowMarker = null;
            infoWindow = null;
        }
    }

    private void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        infoWindow = null;
        if (null != infoWindowAdapter) {
            infoWindow = infoWindowAdapter.getInfoWindow(marker);
            if (null == infoWindow) infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
    }
}
