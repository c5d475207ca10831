// Stand-in for the location SDK (a device): reads the device's last known position from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreed;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;

    public static void setAgreePrivacy(boolean agree) {
        agreed = agree;
    }

    public LocationClient(Context context) {
        if (!agreed) {
            throw new IllegalStateException("privacy consent not given");
        }
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Hands the last known position to each listener. */
    public void start() {
        // Unlike the location SDK, which delivers fixes asynchronously and keeps updating, this
        // hands out one GPS fix at once and throws when none is known.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            throw new IllegalStateException("no last known position");
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
        }
    }

    /** Ends locating; each start here hands out one position, so nothing stays running. */
    public void stop() {
    }
}
