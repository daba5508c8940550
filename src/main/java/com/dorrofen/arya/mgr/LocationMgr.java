package com.dorrofen.arya.mgr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.db.greendao.mgr.CityDbManger;
import com.dorrofen.db.moudle.CityBean;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the city the device is in, using the platform's last known position and Geocoder, and
 * looks it up in the city table. The listener gets the CityBean on a worker thread, or null (no
 * permission, no position, or a city not in the table) on the main thread.
 */
public class LocationMgr {

    private final LocationCityListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocationMgr(LocationCityListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final Context context = MyApplication.getInstances();
        final Location location = getLastKnownLocation(context);
        if (location == null) {
            // This null is delivered synchronously on the calling thread, before startLocation
            // returns. When startLocation is called on the main thread, it arrives there.
            listener.onGetLocationCity(null);
            return;
        }
        // Geocoder may go to the network, so the lookup runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                CityBean city = null;
                try {
                    // Locale.CHINA sets the language of the returned names. getLocality is passed
                    // as is to the city lookup, so changing the locale changes what is matched.
                    // Only one result is asked for.
                    List<Address> addresses = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        // getLocality can be null for an address; it is passed on unchanged.
                        city = CityDbManger.getInstance().getCityByBDLocation(addresses.get(0).getLocality());
                    }
                } catch (IOException e) {
                    // An IOException (no network or no geocoder service) ends as a null city.
                    city = null;
                }
                if (city != null) {
                    // A found city is delivered on this worker thread; the listener must switch to
                    // the main thread before touching views.
                    listener.onGetLocationCity(city);
                } else {
                    // Every failure is posted to the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetLocationCity(null);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The newest last known position of the enabled providers; null without a location permission
     * or when no provider has one.
     */
    private Location getLastKnownLocation(Context context) {
        // Either the fine or the coarse location permission is enough.
        if (context == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Picks the newest fix by time, whatever its accuracy or provider.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public interface LocationCityListener {
        /**
         * @param cityBean the located city, or null when it could not be found
         */
        void onGetLocationCity(CityBean cityBean);
    }
}
