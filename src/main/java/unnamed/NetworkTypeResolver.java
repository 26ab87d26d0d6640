/*
 * Maps the current connection type reported by NetworkUtils to a label string, stored encoded and
 * decoded with Strings.decode on return.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkTypeResolver {

    public static String getNetworkType(Context context) {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        String type;
        // Wi-Fi, 2G, 3G, 4G and Ethernet each get their own label, and any other reported type
        // falls to the default label.
        switch (networkType) {
            case NETWORK_WIFI:
                type = "Znp+fA==";
                break;
            case NETWORK_2G:
                type = "A3Q=";
                break;
            case NETWORK_3G:
                type = "AnQ=";
                break;
            case NETWORK_4G:
                type = "BXQ=";
                break;
            case NETWORK_ETHERNET:
                type = "dGdwcGN+dmc=";
                break;
            default:
                type = "f2Z0eQ==";
                break;
        }
        // Decoding happens once, here, after the switch has picked the encoded value.
        return Strings.decode(type);
    }
}
