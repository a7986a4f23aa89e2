/*
 * Stand-in for ShareSDK's entry point: initSDK and getPlatform, one Platform a name.
 * No account can sign in here.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static boolean initialized;
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context ctx) {
        initialized = true;
    }

    public static Platform getPlatform(String name) {
        if (!initialized) {
            throw new IllegalStateException("ShareSDK.initSDK was not called");
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
