/*
 * Robolectric tests that launch AppActivity through the manifest's launch intent and check its
 * behaviour. They cover startup (screen flags, orientation, the cached Wi-Fi address, the debug
 * warning) and the static helpers for web pages, network state and network settings. They also
 * cover payment through EgamePay, following and sharing on Sina Weibo, Egame lifecycle logging and
 * the exit dialog. Helpers set the shadowed Wi-Fi and connectivity state, idle the main looper so
 * that posted dialogs appear, and trap System.exit with a temporary SecurityManager. The
 * properties game.debug and game.landscape have to be set before start(), and they are cleared
 * after each test.
 */
package org.belvatec.bwqsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.net.InetAddress;
import java.security.Permission;

import org.belvatec.bwqsh.shadows.ShadowBillAgent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The test application; the first test checks that the manifest makes it a MyApplication.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clears the properties that tests set before start(), so a debug or landscape run does not
     * leak into the next test in the same JVM.
     */
    @After
    public void clearGameProperties() {
        System.clearProperty("game.debug");
        System.clearProperty("game.landscape");
    }

    /** Starts the launcher activity of the manifest, as Android does. */
    private ActivityController<AppActivity> start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is some other activity.
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume and makes it visible;
        // anything posted during startup waits until the main looper is idled.
        return Robolectric.buildActivity(AppActivity.class, launch).setup();
    }

    /**
     * Makes the WifiManager's connection info report the given address; InetAddress.getByName
     * parses a literal IP without a name lookup.
     */
    private void setWifiAddress(String address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Builds an available NetworkInfo of the given type with subtype 0; the detailed state follows
     * the coarse one, so any state other than CONNECTED becomes DetailedState.DISCONNECTED.
     */
    private static NetworkInfo network(int type, NetworkInfo.State state) {
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Idles the main looper first so that a dialog posted by the code under test gets shown, then
     * fails unless the newest AlertDialog exists and is showing.
     */
    private static ShadowAlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return shadowOf(dialog);
    }

    /**
     * Clicks the button on the newest AlertDialog and idles the looper so that work posted by the
     * click also runs; it does not check that the dialog is showing.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button and answers the status the app gave System.exit, or -1 with no exit. */
    @SuppressWarnings("removal")
    private static int exitStatusOfPressing(int button) {
        // Thrown from checkExit to carry the exit status out of press(); as a SecurityException it
        // leaves System.exit before the JVM stops.
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        // The previous manager is restored in finally, so a failed press never leaves exit blocked
        // for later tests.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every permission, so that installing this manager and putting the old one
            // back are not refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            press(button);
            // Reached only when the click returned without calling System.exit.
            return -1;
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void appStartCreatesMyApplicationWithTelecomOperator() {
        assertTrue(app instanceof MyApplication);
        assertEquals(2, BillAgent.getOperatorType());
        assertEquals("on", BillAgent.getVolumeState());
    }

    @Test
    public void gameStartKeepsScreenOnInPortraitAndCachesWifiAddress() throws Exception {
        // The address is set before start, so the address cached at startup is this one.
        setWifiAddress("192.168.1.23");
        AppActivity activity = start().get();

        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        // Without game.debug no dialog appears at start.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("192.168.1.23", AppActivity.getLocalIpAddress());

        // Changing the address after start shows that the static getLocalIpAddress keeps the
        // startup value, while getHostIpAddress reads the current one.
        setWifiAddress("10.0.0.7");
        assertEquals("192.168.1.23", AppActivity.getLocalIpAddress());
        assertEquals("10.0.0.7", activity.getHostIpAddress());
    }

    @Test
    public void landscapeGameRequestsSensorLandscape() {
        System.setProperty("game.landscape", "true");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, start().get().getRequestedOrientation());
    }

    @Test
    public void debugStartWithoutWifiWarnsAndCancelGoesOn() {
        System.setProperty("game.debug", "true");
        AppActivity activity = start().get();

        ShadowAlertDialog warning = latestDialog();
        assertEquals("Warning", warning.getTitle().toString());
        // Cancel must not call System.exit (-1 means no exit), must close the warning, must keep
        // the activity running and must start nothing.
        assertEquals(-1, exitStatusOfPressing(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void debugWarningOkOpensWifiSettingsAndEndsTheProcess() {
        System.setProperty("game.debug", "true");
        AppActivity activity = start().get();
        latestDialog();

        // The settings intent and finish() have to happen before System.exit on the click path:
        // the trapped exit throws out of performClick and skips any later step, including the
        // looper idle in press().
        assertEquals(0, exitStatusOfPressing(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void debugStartOnWifiShowsNoWarning() {
        System.setProperty("game.debug", "true");
        // With an active Wi-Fi connection set before start, debug mode shows no warning; idling
        // first lets any posted dialog appear before the check.
        shadowOf(connectivity()).setActiveNetworkInfo(
                network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void openWebStartsViewIntent() {
        AppActivity activity = start().get();
        // openWeb answers "succ" and starts an ACTION_VIEW intent whose data is exactly the given
        // URL.
        assertEquals("succ", AppActivity.openWeb("http://game.example/news"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://game.example/news"), intent.getData());
    }

    @Test
    public void networkStateReadsMobileOrWifiAndNothingElse() {
        start();
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        assertEquals("CONNECTED", AppActivity.getNetworkState("mobile"));
        assertEquals("DISCONNECTED", AppActivity.getNetworkState("wifi"));
        // Only "mobile" and "wifi" are looked up; any other name reads as DISCONNECTED.
        assertEquals("DISCONNECTED", AppActivity.getNetworkState("bluetooth"));
        // A missing network info (null) also reads as DISCONNECTED.
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("DISCONNECTED", AppActivity.getNetworkState("mobile"));
    }

    @Test
    public void openNetworkSettingNamesTheConnectedNetworkOrOpensSettings() {
        AppActivity activity = start().get();
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        // Mobile is checked before Wi-Fi: with both connected, the answer names mobile.
        assertEquals("mobile connected", AppActivity.openNetworkSetting("x"));

        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        assertEquals("wifi connected", AppActivity.openNetworkSetting("x"));
        // While some network is connected, no settings activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        // With neither network connected, the argument comes back unchanged and wireless settings
        // open; a null mobile info gives the same result.
        assertEquals("x", AppActivity.openNetworkSetting("x"));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("x", AppActivity.openNetworkSetting("x"));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void payGoesThroughEgameAndTellsTheGame() {
        start();
        // pay(3) sends toolsAlias TOOL3; EgamePay answers unpaid by default, so a failure dialog
        // shows its code and the bill agent gets "failed".
        AppActivity.pay(3);
        assertTrue(ShadowLog.getLogsForTag("EgamePay").get(0).msg.contains("toolsAlias=TOOL3"));
        ShadowAlertDialog dialog = latestDialog();
        assertEquals("购买商品", dialog.getTitle().toString());
        assertEquals("道具支付失败：错误代码：" + EgamePay.NOT_PAID, dialog.getMessage().toString());
        assertEquals("failed", ShadowBillAgent.lastPayResult);

        // answerNextPay covers only the next payment, so each case sets it just before its pay
        // call.
        EgamePay.answerNextPay(EgamePay.SUCCESS);
        AppActivity.pay(16);
        assertEquals("道具支付成功", latestDialog().getMessage().toString());
        assertEquals("success", ShadowBillAgent.lastPayResult);

        EgamePay.answerNextPay(EgamePay.CANCEL);
        AppActivity.pay(1);
        assertEquals("道具支付已取消", latestDialog().getMessage().toString());
        assertEquals("canceled", ShadowBillAgent.lastPayResult);

        // pay(16) works and pay(17) throws ArrayIndexOutOfBoundsException, so codes above 16 are
        // out of range.
        try {
            AppActivity.pay(17);
            fail("only 17 pay codes");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void followToastsEachAnswerOfSinaWeibo() {
        start();
        AppActivity.followFriend("friend@weibo.example");
        assertEquals("已关注，谢谢支持!", ShadowToast.getTextOfLatestToast());

        AppActivity.follow();
        assertEquals("已关注，谢谢支持!", ShadowToast.getTextOfLatestToast());
        // Following never completes by itself here, so the test takes the listener that the app
        // registered on the SinaWeibo platform and calls onComplete and onCancel itself; 6 is
        // Platform.ACTION_FOLLOWING_USER.
        PlatformActionListener listener = ShareSDK.getPlatform("SinaWeibo").getPlatformActionListener();
        listener.onComplete(ShareSDK.getPlatform("SinaWeibo"), 6, null);
        assertEquals("关注成功，谢谢支持!", ShadowToast.getTextOfLatestToast());
        listener.onCancel(ShareSDK.getPlatform("SinaWeibo"), 6);
        assertEquals("操作取消...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareGivesTheLatestImageToAllButSinaWeibo() {
        start();
        AppActivity.share("Title", "http://t.example", "text", "http://img.example/1.png", "Site", "http://s.example");
        // After two shares in a row the dialog lists only the second one, and only QZone gets an
        // image: the app's customize callback gives the latest image URL to every platform except
        // SinaWeibo.
        AppActivity.share("Again", "http://t.example", "text", "http://img.example/2.png", "Site", "http://s.example");
        assertEquals("SinaWeibo: Again, image none\nQZone: Again, image http://img.example/2.png",
                latestDialog().getMessage().toString());
    }

    @Test
    public void pauseAndResumeReachEgameAgent() {
        ActivityController<AppActivity> controller = start();
        // The log is cleared after start so that the resume from setup() is not counted; entries 0
        // and 1 are then the pause and the resume.
        ShadowLog.clear();
        controller.pause().resume();
        assertEquals("onPause " + AppActivity.class.getName(), ShadowLog.getLogsForTag("EgameAgent").get(0).msg);
        assertEquals("onResume " + AppActivity.class.getName(), ShadowLog.getLogsForTag("EgameAgent").get(1).msg);
    }

    @Test
    public void exitDialogCancelStaysAndExitEndsTheProcess() {
        AppActivity activity = start().get();
        // Cancel keeps both the process and the activity; Exit finishes the activity and calls
        // System.exit(0).
        activity.onExit();
        latestDialog();
        assertEquals(-1, exitStatusOfPressing(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());

        activity.onExit();
        latestDialog();
        assertEquals(0, exitStatusOfPressing(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissProgressDialogShowsLongToast() {
        // The text is shown as a long toast.
        start().get().dismissProgressDialog("done");
        assertEquals("done", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
