/*
 * Watches network connectivity for observers. The constructor starts a background thread that
 * samples the active network every 20 seconds and notifies observers only when connectivity or
 * Wi-Fi state flips. NetworkStatus wraps a sampled NetworkInfo, and getNetworkStatus and isOnline
 * give the same data on demand. The held Activity supplies the system service and both contexts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Observable;

public class DeviceStatusMonitor extends Observable {




    private final Activity activity;

    public DeviceStatusMonitor(Activity activity) {

        this.activity = activity;
        // The thread starts as soon as the monitor is built and stops only when interrupted.
        new Thread(new NetworkPoller(), "device_detector").start();
    }




    class NetworkPoller implements Runnable {

        private final int pollIntervalMs = 20000;

        @Override
        public void run() {
            NetworkStatus old = getNetworkStatus();
            NetworkStatus newStatus;

            while (true) {
                try {

                    Thread.sleep(pollIntervalMs);
                    newStatus = getNetworkStatus();
                    if (old.isConnected() != newStatus.isConnected() || old.isWifi() != newStatus.isWifi()) {
                        Log.i("SystemStatus", "NetworkStatus changed.");
                        setChanged();
                    }
                    // Observable delivers only when setChanged was called in this round and then
                    // clears the flag, so unchanged samples reach no observer.
                    notifyObservers(newStatus);
                    old = newStatus;


                } catch (InterruptedException e) {
                    Log.d("SystemStatus", "interrupt exception happend" + e.getMessage());
                    Thread.currentThread().interrupt();
                    return;

                }
            }


        }
    }


    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }

    private NetworkInfo queryNetworkInfo() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(queryNetworkInfo());
    }

    public boolean isOnline() {
        return  getNetworkStatus().isConnected();
    }

    public static class NetworkStatus {

        /**
         * Null when there is no active network, which both checks treat as disconnected and not
         * Wi-Fi.
         */
        private final NetworkInfo networkInfo;

        NetworkStatus(NetworkInfo networkInfo) {

            this.networkInfo = networkInfo;

        }

        public boolean isConnected() {
            return networkInfo == null ? false : networkInfo.isConnected();
        }

        public boolean isWifi() {
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
