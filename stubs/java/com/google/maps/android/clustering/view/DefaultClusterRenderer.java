// Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer (android-maps-utils).
// Renders each item of its ClusterManager as one marker, letting subclasses dress the marker options in
// onBeforeClusterItemRendered. An item keeps its marker until it leaves the manager.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final GoogleMap map;
    private final Map<T, Marker> markers = new LinkedHashMap<>();
    private final Map<Marker, T> items = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Dresses the marker of one item; by default with the item's title and snippet. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        markerOptions.title(item.getTitle()).snippet(item.getSnippet());
    }

    public Marker getMarker(T item) {
        return markers.get(item);
    }

    public T getClusterItem(Marker marker) {
        return items.get(marker);
    }

    /** Called by ClusterManager.cluster(): drops the markers of items gone, adds markers for new items. */
    public void render(Set<T> current) {
        Iterator<Map.Entry<T, Marker>> it = markers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<T, Marker> entry = it.next();
            if (!current.contains(entry.getKey())) {
                entry.getValue().remove();
                items.remove(entry.getValue());
                it.remove();
            }
        }
        for (T item : current) {
            if (markers.containsKey(item)) continue;
            MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            Marker marker = map.addMarker(options);
            markers.put(item, marker);
            items.put(marker, item);
        }
    }
}
