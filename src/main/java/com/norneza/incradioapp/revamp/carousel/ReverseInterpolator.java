/*
 * Wraps another interpolator and mirrors its output, so an animation runs backwards along the same
 * curve.
 */
package com.norneza.incradioapp.revamp.carousel;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

public class ReverseInterpolator implements Interpolator {
    private final Interpolator mInterpolator;

    public ReverseInterpolator(@NonNull Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        // Mirrors the wrapped curve, so an input with output 0.2 returns 0.8.
        return 1 - mInterpolator.getInterpolation(input);
    }

}
