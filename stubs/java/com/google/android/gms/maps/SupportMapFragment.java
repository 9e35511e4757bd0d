// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK). The real one needs Google
// Play services and never answers getMapAsync without them; this one shows a plain view and answers on the
// main looper with a plain GoogleMap once its view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!pending.isEmpty()) answer();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (null != getView()) answer();
    }

    private void answer() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (null == getView()) return; // view gone meanwhile: answered when it is created again
            if (null == map) map = new GoogleMap(requireContext().getApplicationContext());
            while (!pending.isEmpty()) {
                pending.remove(0).onMapReady(map);
            }
        });
    }
}
