/*
 * Resolves the distribution channel and caches it in a static field. It asks ChannelReader first.
 * If that gives nothing, it splits channelCache and takes the second part, keeping it only if it
 * parses as an int and using an empty string otherwise.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.channel.library.ChannelReader;

import unnamed.Strings;

public class ChannelHelper {
    public static String channel;
    private static String channelCache = null;

    private static final String TAG = Strings.decode("");

    public static String getChannel(Context context) {
        // Only a non-empty channel is reused, so an empty result makes every later call repeat the
        // lookup.
        if(!TextUtils.isEmpty(channel)){
            return channel;
        }
        if(TextUtils.isEmpty(channel = ChannelReader.readChannel(context))){
            if (channelCache == null) {
                b(context);
            }
            // A cache whose parts are [x, 42] gives channel 42, while [x, abc] or a single part
            // gives an empty string, as does a number outside int range.
            String[] pairs = channelCache.split(Strings.decode(""));
            channel = "";
            if (pairs.length >= 2) {
                channel = pairs[1];
            }
            try {
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }

        return channel;
    }

    private static native void b(Context context);

}
