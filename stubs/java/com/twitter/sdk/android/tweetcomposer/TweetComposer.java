// Stand-in for the Twitter SDK (share service, not rebuilt): with no Twitter app, the tweet is
// composed on the web tweet page in the browser.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        /** The web tweet page takes no image. */
        public Builder image(Uri image) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public void show() {
            Uri page = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                    .appendQueryParameter("text", text).build();
            Intent intent = new Intent(Intent.ACTION_VIEW, page);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
