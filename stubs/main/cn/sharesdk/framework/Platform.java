/*
 * Stand-in for a ShareSDK platform. No account can sign in here, so followFriend answers the
 * listener's onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_FOLLOWING_USER = 6;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The flag is ignored in this stub; in ShareSDK, passing true turns off single sign-on through
     * the platform's own client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void followFriend(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_FOLLOWING_USER,
                    new IllegalStateException("no " + name + " account signed in to follow " + account));
        }
    }

    /** What is shared to one platform. */
    public static class ShareParams {
        private final HashMap<String, String> fields = new HashMap<String, String>();

        public void set(String key, String value) {
            fields.put(key, value);
        }

        public String get(String key) {
            return fields.get(key);
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }
    }
}
