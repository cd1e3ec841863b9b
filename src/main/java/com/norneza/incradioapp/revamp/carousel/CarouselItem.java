/*
 * Holds a single drawable resource id for one carousel entry, and is Serializable so it can travel
 * in a Bundle or Intent.
 */
package com.norneza.incradioapp.revamp.carousel;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class CarouselItem implements Serializable {
    private int image;

    public CarouselItem(@DrawableRes int imageRes) {
        setImage(imageRes);
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
