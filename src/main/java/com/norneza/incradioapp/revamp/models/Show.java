/*
 * Holds a show's title, its time slots and a drawable resource id; the image is fixed at
 * construction and the text is set afterwards.
 */
package com.norneza.incradioapp.revamp.models;

import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;

public class Show {

    @SerializedName("title")
    private String sTitle;

    @SerializedName("timeslots")
    private String sTimeSlots;

    @SerializedName("image")
    private int image;

    public Show(@DrawableRes int image) {
        this.setImage(image);
    }

    public void setTitle(String sTitle){this.sTitle = sTitle;}

    public String getTitle(){return sTitle;}

    public void setTimeSlots(String sTimeSlots){this.sTimeSlots = sTimeSlots;}

    public String getTimeSlots(){return sTimeSlots;}

    public void setImage(int img){this.image = img;}

    public int getImage(){ return image;}


}
