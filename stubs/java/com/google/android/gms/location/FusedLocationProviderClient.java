// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (needs Google Play services).
// Backed by Android's LocationManager GPS provider: each GPS fix reaches the callback as a LocationResult.
// Fixes closer together than the request's fastest interval are dropped (by LocationManager).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A new request for a callback already registered replaces the old one. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(
                LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Only GPS fixes arrive, with the fastest interval as the minimum time between them. The
        // request's interval and priority are ignored here, unlike the fused provider.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0f,
                listener, looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (null != listener) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
