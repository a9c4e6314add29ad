// Stand-in for the Baidu location SDK: the location client. It hands on to Android's own
// LocationManager: start() reports the device's newest last known fix over the enabled providers, or,
// when there is none, the next fix any enabled provider gives, to every registered listener on the
// main thread. It locates once per start() (the scan span 0 the app sets); without the location
// permission it reports nothing. Use it from the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private Runnable pendingLast;
    private LocationListener pendingUpdate;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        // The option is stored but never read, so the coordinate type, scan span, GPS and timeout
        // settings have no effect here. Baidu's client applies them; for example, it locates
        // repeatedly when the scan span is 1000 ms or more.
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts one location request; a request still waiting for its fix is replaced. */
    public void start() {
        cancelPending();
        started = true;
        final LocationManager manager = locationManager();
        List<String> providers = manager.getProviders(true);
        try {
            Location newest = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                final Location fix = newest;
                pendingLast = new Runnable() {
                    @Override
                    public void run() {
                        pendingLast = null;
                        deliver(fix);
                    }
                };
                mainHandler.post(pendingLast);
                return;
            }
            pendingUpdate = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (pendingUpdate == this) {
                        manager.removeUpdates(this);
                        pendingUpdate = null;
                        deliver(location);
                    }
                }
            };
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0L, 0f, pendingUpdate, Looper.getMainLooper());
            }
        } catch (SecurityException noPermission) {
            // Without the location permission there is no fix to report.
            cancelPending();
        }
    }

    /** Ends the request; nothing more is reported until the next start(). */
    public void stop() {
        cancelPending();
        started = false;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void cancelPending() {
        if (pendingLast != null) {
            mainHandler.removeCallbacks(pendingLast);
            pendingLast = null;
        }
        if (pendingUpdate != null) {
            locationManager().removeUpdates(pendingUpdate);
            pendingUpdate = null;
        }
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        BDLocation bdLocation = new BDLocation(location);
        // A listener may unregister itself (and stop the client) while it is told.
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
