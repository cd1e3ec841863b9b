package com.norneza.incradioapp.revamp.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the frequency data as bars, one per `divisions` values, from the top edge or the bottom.
 */
public class BarGraphRenderer extends Renderer {
    private final int divisions;
    private final Paint paint;
    private final boolean top;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        this.divisions = divisions;
        this.paint = paint;
        this.top = top;
    }

    @Override
    protected void onRender(Canvas canvas, byte[] fft, Rect rect) {
        // One bar per division whose real and imaginary values are both there.
        int bars = (fft.length + divisions - 2) / divisions;
        float[] lines = new float[bars * 4];
        for (int i = 0; i < bars; i++) {
            int k = i * divisions;
            float x = rect.width() * k / (float) fft.length;
            // The bar's height grows with the magnitude of that frequency, in decibels.
            float magnitude = fft[k] * fft[k] + fft[k + 1] * fft[k + 1];
            float height = magnitude > 0 ? (float) (10 * Math.log10(magnitude)) * 2 : 0;
            lines[i * 4] = x;
            lines[i * 4 + 1] = top ? 0 : rect.height();
            lines[i * 4 + 2] = x;
            lines[i * 4 + 3] = top ? height : rect.height() - height;
        }
        canvas.drawLines(lines, paint);
    }
}
