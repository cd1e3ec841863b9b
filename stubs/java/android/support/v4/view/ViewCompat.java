// Stand-in for the two support-library calls that materialloadingprogressbar's CircleProgressBar
// makes; the support library itself breaks aapt beside androidx, so these hand on to androidx.
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setElevation(View view, float elevation) {
        androidx.core.view.ViewCompat.setElevation(view, elevation);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
