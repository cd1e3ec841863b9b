/*
 * Renders bar graphs with native graphics into a 64 by 100 bitmap and checks single pixels. Every
 * FFT byte is thirty except the zeroed pair at 16 and 17, and eight divisions are used. One frame
 * is drawn from the top edge and one from the bottom, and a null array is drawn as well.
 */
package com.norneza.incradioapp.revamp.visualizer.renderer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.norneza.incradioapp.AppTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarGraphRendererTest extends AppTest {

    /**
     * Draws one frame with a red 2 px stroke over the whole bitmap, from the top edge when top is
     * true and from the bottom otherwise.
     */
    private static Bitmap draw(boolean top, byte[] fft) {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2f);
        Bitmap bitmap = Bitmap.createBitmap(64, 100, Bitmap.Config.ARGB_8888);
        new BarGraphRenderer(8, paint, top).render(new Canvas(bitmap), fft, new Rect(0, 0, 64, 100));
        return bitmap;
    }

    @Test
    public void oneBarPerDivisionFromTheChosenEdgeAsHighAsTheMagnitude() {
        byte[] fft = new byte[64];
        Arrays.fill(fft, (byte) 30);
        fft[16] = 0;
        fft[17] = 0;
        Bitmap top = draw(true, fft);
        Bitmap bottom = draw(false, fft);
        // 30² + 30² = 1800, about 32.6 dB, drawn 65 px high
        assertEquals(Color.RED, top.getPixel(8, 1));
        // A height of about 65 px puts the top bar over y 0 to 65, so 60 is red and 70 is clear.
        // From the bottom it covers 35 to 100, so 40 is red and 30 is clear.
        assertEquals(Color.RED, top.getPixel(8, 60));
        assertEquals(0, top.getPixel(8, 70));
        assertEquals(Color.RED, bottom.getPixel(8, 98));
        assertEquals(Color.RED, bottom.getPixel(8, 40));
        assertEquals(0, bottom.getPixel(8, 30));
        assertEquals("nothing between bars", 0, top.getPixel(12, 1));
        assertEquals("silence draws no bar", 0, top.getPixel(16, 5));
        assertEquals("the last bar", Color.RED, top.getPixel(56, 1));
        assertEquals("no capture yet, no bars", 0, draw(true, null).getPixel(8, 1));
    }
}
