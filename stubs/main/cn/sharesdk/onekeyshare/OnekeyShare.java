/*
 * Stand-in for ShareSDK's OnekeyShare: builds the share for each platform it offers (SinaWeibo
 * and QZone; the site fields are QZone's), runs the customize callback on each and lists them in
 * a dialog. Nothing is sent: no account can sign in here.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {
    private static final String QZONE = "QZone";

    private String title;
    private String titleUrl;
    private String text;
    private String site;
    private String siteUrl;
    private ShareContentCustomizeCallback callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        StringBuilder lines = new StringBuilder();
        for (String name : new String[] {SinaWeibo.NAME, QZONE}) {
            Platform platform = ShareSDK.getPlatform(name);
            Platform.ShareParams params = new Platform.ShareParams();
            params.set("title", title);
            params.set("titleUrl", titleUrl);
            params.set("text", text);
            if (QZONE.equals(name)) {
                params.set("site", site);
                params.set("siteUrl", siteUrl);
            }
            if (callback != null) {
                callback.onShare(platform, params);
            }
            String imageUrl = params.get("imageUrl");
            lines.append(name).append(": ").append(params.get("title"))
                    .append(", image ").append(imageUrl == null ? "none" : imageUrl).append('\n');
        }
        new AlertDialog.Builder(context).setTitle("Share").setMessage(lines.toString().trim()).show();
    }
}
