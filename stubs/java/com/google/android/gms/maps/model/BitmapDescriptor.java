// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK): names the drawable
// resource a marker icon is made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Not in the real API: the drawable resource of this icon. */
    public int getResourceId() {
        return resourceId;
    }
}
