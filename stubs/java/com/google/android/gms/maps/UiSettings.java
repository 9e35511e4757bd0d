// Stand-in for com.google.android.gms.maps.UiSettings (Google Maps SDK): keeps the switches it is given.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;
    /**
     * This starts false, while the real compass is on by default.
     */
    private boolean compassEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
