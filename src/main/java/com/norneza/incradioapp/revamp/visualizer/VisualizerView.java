/*
 * link attaches a Visualizer to a player's audio session and stores each FFT capture in fft. Each
 * capture then invalidates the view. onDraw passes the latest capture and the view's bounds to
 * every added renderer, in the order they were added.
 */
package com.norneza.incradioapp.revamp.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.norneza.incradioapp.revamp.visualizer.renderer.Renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the audio of a MediaPlayer: captures its frequency data through a Visualizer and has each
 * renderer draw it.
 */
public class VisualizerView extends View {
    private final List<Renderer> renderers = new ArrayList<>();
    private final Rect rect = new Rect();
    private Visualizer visualizer;
    /**
     * fft stays null until the first capture; Renderer.render draws nothing while it is null.
     */
    private byte[] fft;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaches to the player's audio session; each capture redraws the view.
     */
    public void link(MediaPlayer player) {
        if (visualizer != null) {
            // Relinking releases the previous Visualizer before attaching the new one.
            visualizer.release();
        }
        visualizer = new Visualizer(player.getAudioSessionId());
        // Index 1 of the range is the largest capture size. It must be set before
        // setEnabled(true), because the size cannot change while capture is enabled.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] data, int samplingRate) {
                fft = data;
                invalidate();
            }
        }, Visualizer.getMaxCaptureRate() / 2, false, true);
        visualizer.setEnabled(true);
    }

    public void addRenderer(Renderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Rect is reused for every frame and reset to the current size, so a resized view
        // draws within its new bounds.
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : renderers) {
            renderer.render(canvas, fft, rect);
        }
    }
}
