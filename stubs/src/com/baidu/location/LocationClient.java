// Stand-in for the Baidu location SDK: hands on to Android's LocationManager (last known fix of the
// network or GPS provider, its address from Android's Geocoder) and delivers it to the registered listeners on the main thread.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public void setLocOption(LocationClientOption option) { this.option = option; }
    public void start() { started = true; }
    public void stop() { started = false; }
    public boolean isStarted() { return started; }

    public int requestLocation() {
        if (!started) return 6;
        final BDLocation fix = lastFix();
        handler.post(() -> {
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
                l.onReceivePoi(fix);
            }
        });
        return 0;
    }

    @SuppressLint("MissingPermission")
    private BDLocation lastFix() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            int type = BDLocation.TypeNetWorkLocation;
            if (l == null && option.openGps) {
                l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (l != null) {
                List<Address> at = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 1) : null;
                return new BDLocation(type, l.getLatitude(), l.getLongitude(), at == null || at.isEmpty() ? null : at.get(0).getAddressLine(0), null, null);
            }
        } catch (RuntimeException | java.io.IOException e) {
            // no permission or no location service
        }
        return new BDLocation(BDLocation.TypeServerError, 0, 0, null, null, null);
    }
}
