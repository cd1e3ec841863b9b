// Stand-in for the Facebook SDK (sign-in service, not rebuilt): keeps the callbacks registered
// with it; no sign-in result ever comes back through an activity result.
package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    class Registry implements CallbackManager {
        public final List<FacebookCallback<?>> callbacks = new ArrayList<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
