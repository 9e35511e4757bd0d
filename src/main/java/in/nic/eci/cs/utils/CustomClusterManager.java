/*
 * Extends the map clustering manager with a test for whether all of a cluster's items sit on one
 * point, and a helper that removes a list of items one at a time.
 */
package in.nic.eci.cs.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.LinkedList;
import java.util.List;

public class CustomClusterManager<T extends ClusterItem> extends ClusterManager<T> {

    public CustomClusterManager(Context context, GoogleMap map) {
        super(context, map);
    }

    // Returns true when every item of the cluster has the same position as the first one.
    public boolean itemsInSameLocation(Cluster<T> cluster) {
        LinkedList<T> untouchedItems = new LinkedList<>(cluster.getItems());
        // The first item is the reference point; an empty cluster makes remove(0) throw, so
        // callers must pass a non-empty cluster.
        T first = untouchedItems.remove(0);
        double lng = first.getPosition().longitude;
        double lat = first.getPosition().latitude;
        for (T clusterItem : untouchedItems) {
            // Double.compare gives an exact match: two NaN values count as equal, while 0.0 and
            // -0.0 differ.
            int dX = Double.compare(lng, clusterItem.getPosition().longitude);
            int dY = Double.compare(lat, clusterItem.getPosition().latitude);
            if (dX != 0 || dY != 0) {
                return false;
            }
        }
        return true;
    }

    public void removeItems(List<T> removePois) {
        for (T item : removePois) {
            removeItem(item);
        }
    }
}
