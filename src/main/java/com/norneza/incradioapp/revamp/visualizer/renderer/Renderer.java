package com.norneza.incradioapp.revamp.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws captured audio data onto the visualizer's canvas on each redraw.
 */
public abstract class Renderer {

    /**
     * Draws the frequency data (real and imaginary bytes in pairs, as Visualizer captures them)
     * within rect; nothing is drawn before the first capture.
     */
    public void render(Canvas canvas, byte[] fft, Rect rect) {
        if (fft != null) {
            onRender(canvas, fft, rect);
        }
    }

    protected abstract void onRender(Canvas canvas, byte[] fft, Rect rect);
}
