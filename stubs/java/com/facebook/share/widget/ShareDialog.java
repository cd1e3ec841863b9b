// Stand-in for the Facebook SDK (share service, not rebuilt): with no Facebook app, sharing opens
// the Facebook share page for the content's URL in the browser.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        if (callbackManager instanceof CallbackManager.Registry) {
            ((CallbackManager.Registry) callbackManager).callbacks.add(callback);
        }
    }

    public void show(ShareLinkContent content) {
        Uri page = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", String.valueOf(content.getContentUrl())).build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
