// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient). There is no Baidu positioning here: the client hands on
// the fixes that Android's LocationManager reports (GPS and network providers), coordinates unchanged,
// to the registered listeners on the main thread.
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

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
            if (option.getScanSpan() < 1000) {
                stop();
            }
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
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Hands on the last known fix at once, then each new one. Without location permission nothing arrives. With
     * the device's location off (GPS and network providers disabled) one failed fix is handed on, as the SDK does:
     * its coordinates are Double.MIN_VALUE (4.9E-324).
     */
    public void start() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        started = true;
        long interval = Math.max(0, option.getScanSpan());
        Location last = null;
        boolean enabled = false;
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            try {
                if (!manager.getAllProviders().contains(provider)) {
                    continue;
                }
                enabled |= manager.isProviderEnabled(provider);
                manager.requestLocationUpdates(provider, interval, 0f, systemListener, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // no location permission for this provider
            } catch (IllegalArgumentException e) {
                // provider not present on this device
            }
        }
        if (!enabled) {
            Location failed = new Location(LocationManager.NETWORK_PROVIDER);
            failed.setLatitude(Double.MIN_VALUE);
            failed.setLongitude(Double.MIN_VALUE);
            deliver(failed);
        } else if (last != null) {
            systemListener.onLocationChanged(last);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
                location.hasAccuracy() ? location.getAccuracy() : 0f, option.getCoorType());
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
