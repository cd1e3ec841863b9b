package com.norneza.incradioapp.database;

import androidx.annotation.DrawableRes;

/**
 * One programme of today's schedule: its image and whether it is on the air now.
 */
public class ScheduleData {
    private final int image;
    private final boolean isNowPlaying;

    public ScheduleData(@DrawableRes int image, boolean isNowPlaying) {
        this.image = image;
        this.isNowPlaying = isNowPlaying;
    }

    public int getImage() {
        return image;
    }

    public boolean getIsNowPlaying() {
        return isNowPlaying;
    }
}
