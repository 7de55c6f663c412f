/*
 * Subclasses call findLocation, which registers this object for updates from each enabled provider
 * and starts a 15-second timer. The first fix stores latitude and longitude, clears the waiting
 * flag, calls onLocationFound and unregisters. If no provider is on, a settings dialog appears and
 * onLocationTimeout is called. Results arrive through these callbacks, not through findLocation's
 * return value.
 */
package flux.blue.screen.filter.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import flux.blue.screen.filter.R;

/**
 * Subclasses get onLocationFound after a fix, or onLocationTimeout when no fix arrives in time, no
 * provider is enabled or the request fails (say, without the location permission).
 */
public abstract class LocationFinder implements LocationListener {

    private final Context context;
    protected LocationManager locationManager;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    Location lastLocation;
    double latitude;
    double longitude;
    boolean locationRequested = false;
    /**
     * True from the request until the first fix; the delayed timer reads it to decide whether to
     * report a timeout.
     */
    private boolean waitingForFix;

    public LocationFinder(Context context) {
        this.context = context;
    }

    public Location findLocation() {

        try {
            locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Location has been requested
            if (gpsEnabled || networkEnabled) {

                locationRequested = true;

                if (networkEnabled) {
                    // Updates every 10000 ms or 10 m of movement, whichever applies.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, this);
                    Log.d("Network", "Network");
                }
                // GPS is registered only while there is no previous location.
                if (gpsEnabled && lastLocation == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
                    Log.d("GPS Enabled", "GPS Enabled");
                }
                waitingForFix = true;

                // new Handler() binds to the calling thread's Looper, so findLocation needs a
                // thread with one, such as the main thread; otherwise the constructor throws and
                // the catch reports a timeout.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // After 15000 ms with no fix, reports the timeout and shows a toast; a fix
                        // clears the flag first, so this does nothing.
                        if (waitingForFix) {
                            onLocationTimeout();
                            Toast.makeText(context, context.getString(R.string.your_device_cannot_get_location), Toast.LENGTH_LONG).show();
                        }
                    }
                }, 15000);

            }

            // No Location Services on
            else {
                // Neither provider is enabled, so no updates are registered.
                showGpsDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
            onLocationTimeout();
        }

        return lastLocation;
    }

    public void stopUpdates() {
        // No-op when findLocation has not obtained the manager yet.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public double getLatitude() {
        // Falls back to the value stored by the last onLocationChanged, or 0.0 before any fix.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    public void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.gps_title);
        builder.setMessage(R.string.gps_message);
        builder.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        builder.show();
        // The timeout is reported as soon as the dialog is shown, without waiting for the user's
        // choice.
        onLocationTimeout();
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Log.v(this.toString(), "onLocationChanged : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
        // Cleared before the callback so a pending timer stays silent; stopUpdates then removes
        // this listener from both providers.
        waitingForFix = false;
        onLocationFound();
        stopUpdates();
    }

    @Override
    public void onProviderDisabled(String arg0) {
        Log.v(this.toString(), "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String arg0) {
        Log.v(this.toString(), "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle arg2) {
    }

    public abstract void onLocationFound();

    public abstract void onLocationTimeout();
}
