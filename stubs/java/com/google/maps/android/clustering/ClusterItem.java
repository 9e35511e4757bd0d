// Stand-in for com.google.maps.android.clustering.ClusterItem (android-maps-utils): an item the
// ClusterManager puts on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
