// Stand-in for the Baidu location SDK's LocationClient: while started, it passes the platform
// LocationManager's fixes (network, and GPS when the option opens it) to its listeners as
// BDLocation, on the main thread. start() first passes the newest last-known fix, if any.
// Without location permission it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.openGps) providers.add(LocationManager.GPS_PROVIDER);
        try {
            Location newest = null;
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0, platformListener, Looper.getMainLooper());
            }
            if (newest != null) report(newest);
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission, or the device lacks a provider: nothing more is reported.
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        locationManager.removeUpdates(platformListener);
    }

    public boolean isStarted() {
        return started;
    }

    private void report(Location location) {
        BDLocation bdLocation = new BDLocation(location);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
