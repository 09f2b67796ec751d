/*
 * Gathers the fields of one share into a map under ShareSDK's field names, then shows a dialog
 * listing ShareSDK's platforms by name. Choosing one applies the SSO flag to that platform and
 * shares a Platform.ShareParams built from the map at that moment. Setters and
 * disableSSOWhenAuthorize called after show but before the choice therefore still take effect.
 */
package com.syvalix.cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.syvalix.R;

/**
 * Keeps the fields of one share, then shows a menu of ShareSDK's platforms; the chosen platform
 * is handed a Platform.ShareParams holding those fields.
 */
public class OnekeyShare {

    /**
     * Setting a field again replaces its value; fields never set are absent from the share rather
     * than null.
     */
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private boolean disableSSO;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        // Dialog items follow this array's order, so the clicked index which picks the same
        // platform.
        final Platform[] platforms = ShareSDK.getPlatformList();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        new AlertDialog.Builder(context).setTitle(R.string.share).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                platforms[which].SSOSetting(disableSSO);
                platforms[which].share(new Platform.ShareParams(params));
            }
        }).show();
    }
}
