// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK): a marker on the plain GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Not in the real API: the icon the marker was made with (null = default pin). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        // This is always true here, while the real marker reports its visibility setting.
        return true;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.removeMarker(this);
    }
}
