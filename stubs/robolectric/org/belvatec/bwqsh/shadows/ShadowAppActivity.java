/*
 * Stand-in for the game's native side of AppActivity, which no JVM here has: the game's
 * landscape and debug answers come from the system properties game.landscape and game.debug.
 */
package org.belvatec.bwqsh.shadows;

import org.belvatec.bwqsh.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    @Implementation
    protected static boolean nativeIsLandScape() {
        return Boolean.getBoolean("game.landscape");
    }

    @Implementation
    protected static boolean nativeIsDebug() {
        return Boolean.getBoolean("game.debug");
    }
}
