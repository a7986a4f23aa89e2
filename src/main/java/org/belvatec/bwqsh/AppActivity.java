/*
 * Hosts the Cocos2d-x game and exposes static entry points for opening web pages, network state,
 * payment, Weibo follows and sharing. All of them work through the activity instance saved in me
 * during onCreate, so none can be used before onCreate runs. onCreate also initializes ShareSDK,
 * gets the pay code table from BillAgent and sets orientation from a native flag. In debug builds
 * it warns when neither Wi-Fi nor Ethernet is connected. BillAgent is also told about resume,
 * pause and exit.
 */
package org.belvatec.bwqsh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Assigned first in onCreate, even before super.onCreate; every static helper below depends on
	 * it.
	 */
	private static AppActivity me = null;
	/**
	 * The default image for shares. share replaces it, and the share callback reads it later.
	 */
	private static String mImageUrl = "http://share.example/p/1000000000000000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		me = this;
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setKeepScreenOn(true);  //keeps the screen on
		
		// The returned pay codes form the table that pay(type) indexes.
		mPayCode = BillAgent.onInit(me);

		if (nativeIsLandScape()) {
			// landscape
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			// portrait
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// print debug message or not
		if (nativeIsDebug()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// This runs only in debug builds. Without Wi-Fi or Ethernet, OK opens the Wi-Fi
			// settings and then finishes the activity and exits the process, while Cancel just
			// closes the dialog.
			if (!isNetworkConnected()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Warning");
				builder.setMessage("Please open WIFI for debuging...");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)); // go  system setting
						AppActivity.this.finish();
						System.exit(0);
					}
				});
				builder.setNegativeButton("Cancel", null);
				builder.setCancelable(true);
				builder.show();
			}
		}
		
		// Read once at startup; getLocalIpAddress returns this snapshot, not a fresh value.
		hostIpAddress = getHostIpAddress();
	}
	
	private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            ArrayList<Integer> networkTypes = new ArrayList<Integer>();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);
            try {
                // TYPE_ETHERNET is found by reflection. If the field does not exist, only Wi-Fi
                // counts; an access failure is rethrown unchecked.
                networkTypes.add(ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null));
            } catch (NoSuchFieldException nsfe) {
            }
            catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
            // No active network, or an active network of any other type such as mobile, returns
            // false.
            if (ni != null && networkTypes.contains(ni.getType()))
                return true;
        }
        return false;
    }
	
	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        // The int holds the first octet in its low byte, so each step takes the low 8 bits and
        // then shifts right by 8. For example, 0x0100A8C0 gives 192.168.0.1.
        return ((ip & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "." + ((ip >>>= 8) & 0xFF) + "." + ((ip >>>= 8) & 0xFF));
	}
	
	static String hostIpAddress = "0.0.0.0";
	public static String getLocalIpAddress() {
		return hostIpAddress;
	}

	/*
	 * --=======================================================
	 * --===============NETWORK================================
	 * --=======================================================
	 */
	public static String openWeb(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// Goes through me and returns "succ" once startActivity has returned.
		me.startActivity(it);
		return "succ";
	}

	public static String getNetworkState(String types) {
		ConnectivityManager conMan = (ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State conn = NetworkInfo.State.DISCONNECTED;
		// A types value other than "mobile" or "wifi" reports DISCONNECTED, and so does a device
		// with no mobile network.
		if (types.equals("mobile")) {
			NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null) conn = mobileInfo.getState();
		} else if (types.equals("wifi")) {
			conn = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		}
		return conn.toString();
	}

	public static String openNetworkSetting(String result) {
		ConnectivityManager conMan = (ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// Mobile is checked first, and a connected or connecting state returns "mobile connected"
		// or "wifi connected". Only when neither network is up does it open the wireless settings,
		// and then it returns the caller's string unchanged.
		if (mobile != NetworkInfo.State.CONNECTED && mobile != NetworkInfo.State.CONNECTING) {
			if (wifi != NetworkInfo.State.CONNECTED && wifi != NetworkInfo.State.CONNECTING) {
				me.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			} else {
				result = "wifi connected";
			}
		} else {
			result = "mobile connected";
		}
		return result;
	}

	/*
	 * --=======================================================
	 * --===============MM_PAYMENT_MODE========================
	 * --=======================================================
	 */

	private static String[]mPayCode;
	public static void pay(int type) {
		// type indexes the array from BillAgent.onInit, so an index out of range throws
		// ArrayIndexOutOfBoundsException.
		String paycode=mPayCode[type];
		BillAgent.getOperatorType();

		Log.e("pay", "paycode = " + paycode);
		BillAgent.pay(paycode);
	}

	/*
	 * --=======================================================
	 * --=======WEIBO===========================================
	 * --=======================================================
	 */
	public static void followFriend(String name) {
		Platform sinaWb = ShareSDK.getPlatform(SinaWeibo.NAME);
		sinaWb.SSOSetting(true);
		// Every outcome shows a toast; an error is reported to the user as already followed.
		sinaWb.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform platform, int arg1, Throwable arg2) {
				Toast.makeText(me, "已关注，谢谢支持!", Toast.LENGTH_SHORT).show();
			}

			public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
				Toast.makeText(me, "关注成功，谢谢支持!", Toast.LENGTH_SHORT).show();
			}

			public void onCancel(Platform platform, int arg1) {
				Toast.makeText(me, "操作取消...", Toast.LENGTH_SHORT).show();
			}
		});
		sinaWb.followFriend(name);
	}

	/**
	 * Does the same as followFriend, but for a fixed account name.
	 */
	public static void follow() {
		Platform sinaWb = ShareSDK.getPlatform(SinaWeibo.NAME);
		sinaWb.SSOSetting(true);
		sinaWb.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform platform, int arg1, Throwable arg2) {
				Toast.makeText(me, "已关注，谢谢支持!", Toast.LENGTH_SHORT).show();
			}

			public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
				Toast.makeText(me, "关注成功，谢谢支持!", Toast.LENGTH_SHORT).show();
			}

			public void onCancel(Platform platform, int arg1) {
				Toast.makeText(me, "操作取消...", Toast.LENGTH_SHORT).show();
			}
		});
		sinaWb.followFriend("account@studio.example");
	}

	public static void share(String title, String titleUrl, String text, String imageUrl, String site, String siteUrl) {
		// Kept in a static field because the callback below reads it during sharing rather than
		// now, so a later share call changes it.
		mImageUrl = imageUrl;
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(titleUrl);
		oks.setText(text);
		oks.setSite(site);
		oks.setSiteUrl(siteUrl);
		System.out.print("title..." + title);
		System.out.print("titleUrl..." + titleUrl);
		System.out.print("text..." + text);
		System.out.print("imageUrl..." + imageUrl);
		System.out.print("qzoneSite..." + site);
		System.out.print("qzoneUrl..." + siteUrl);
		// Sina Weibo keeps its own image; other platforms get mImageUrl
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if ("SinaWeibo".equals(platform.getName())) {
				} else {
					paramsToShare.setImageUrl(mImageUrl);
				}
			}
		});
		oks.show(me);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// In both onResume and onPause, BillAgent is notified after the superclass lifecycle call.
		BillAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		BillAgent.onPause(this);
	}
	/**
	 * Forwards exit handling to BillAgent; no code in this class calls it.
	 */
	public void onExit()
	{
		BillAgent.onExit(this);
	}
	/**
	 * Shows msg as a long toast; no dialog is touched here.
	 */
	public void dismissProgressDialog(final String msg) {
		Toast.makeText(me, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Implemented in native code; onCreate reads each flag once.
	 */
	private static native boolean nativeIsLandScape();

	private static native boolean nativeIsDebug();
}
