package in.nic.eci.cs.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Map marker for one incident: position, title (category), snippet (updated time), the status
 * icon resource and the incident id it stands for.
 */
public class MyClusterItem implements ClusterItem {

    /**
     * All fields are final, so a marker's position and identity never change after creation.
     */
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final int resourceId;
    private final long id;

    public MyClusterItem(double lat, double lng, String title, String snippet, int resourceId, long id) {
        this.position = new LatLng(lat, lng);
        this.title = title;
        this.snippet = snippet;
        this.resourceId = resourceId;
        this.id = id;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    /**
     * The status icon resource given at creation, returned unchanged.
     */
    public int getResourceId() {
        return resourceId;
    }

    /**
     * The incident id lets a tapped marker be traced back to its record.
     */
    public long getId() {
        return id;
    }
}
