/*
 * Describes one download: its source URL, target file name and notification text, plus the request
 * options FGDownloadManager copies onto a DownloadManager.Request. By default it allows Wi-Fi and
 * mobile, metered and roaming networks and shows a notification on completion.
 */
package com.lanvavo.diguogameshow.download;

import android.app.DownloadManager;
import android.net.Uri;
import android.text.TextUtils;

public class FGDownloadInfo {
    public boolean displayed      = true;
    public boolean scanning       = true;
    public boolean overMetered    = true;
    public boolean overRoaming    = true;
    public int     networkType    = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
    public int     notifications  = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    public String  url            = null;
    public String  mimeType       = null;
    public String  fileName       = null;
    public String  title          = null;
    public String  description    = null;

    public FGDownloadInfo(String url){
        this.url = url;
        // Stores the name taken from the URL's last path segment, so a URL path ending in
        // /apk/game.apk gives game.apk.
        fileName = getFileName();
    }
    public FGDownloadInfo(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }
    public FGDownloadInfo(String url, String fileName, String title, String description) {
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.description = description;
    }

    public boolean isValid(){
        return (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(getFileName()));
    }

    public Uri getUrl(){
        return !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
    }

    /**
     * An explicit fileName wins; otherwise the last URL path segment is used, and the result is
     * null when neither exists.
     */
    public String getFileName(){
        String  name = fileName;
        if (name == null && url != null){
            Uri uri = getUrl();
            if( uri != null){
                name = uri.getLastPathSegment();
            }
        }

        return name;
    }
}
