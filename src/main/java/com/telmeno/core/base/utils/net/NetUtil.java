/*
 * Two static network checks. isNetworkConnected asks the system connectivity service for the
 * active network and reports whether it is available. isVPN scans the device's network interfaces
 * for either of two decoded names.
 */
package com.telmeno.core.base.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import unnamed.Strings;

public class NetUtil{

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context, for a missing connectivity service, and for no active
        // network.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Strings.decode(""));
        if(connectivityManager == null){
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo == null){
            return false;
        }else{
            return networkInfo.isAvailable();
        }
    }

    /**
     * 是否是VPN
     */
    public static boolean isVPN() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            // When the device has no interfaces, getNetworkInterfaces returns null and
            // Collections.list throws. The catch below turns that into false.
            List<NetworkInterface> interfaces = Collections.list(niList);
            for (NetworkInterface intf : interfaces) {
                // Names must match exactly; the first interface matching either decoded name
                // returns true.
                if (intf.getName().equals(Strings.decode("")) || intf.getName().equals(Strings.decode(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
