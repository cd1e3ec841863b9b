/*
 * Describes one track as Gson maps it from JSON, with stream, artwork, permalink and download
 * URLs; getAvatarURL derives a smaller artwork address from the artwork URL.
 */
package com.norneza.incradioapp.revamp.models;

import com.google.gson.annotations.SerializedName;

public class Track {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("id")
    private String mID;

    @SerializedName("artwork_url")
    private String mArtworkURL;

    @SerializedName("stream_url")
    private String mStreamURL;

    @SerializedName("permalink_url")
    private String mPermalinkURL;

    @SerializedName("download_url")
    private String mDownloadURL;


    public String getTitle() {
        return mTitle;
    }

    public String getID() {
        return mID;
    }

    public String getStreamURL() {
        return mStreamURL;
    }

    public String getArtworkURL() {
        return mArtworkURL;
    }
    public String getmPermalinkURL() {
        return mPermalinkURL;
    }

    public String getmDownloadURL() {
        return mDownloadURL;
    }



    /**
     * Replaces every "large" in the URL with "tiny", so ".../abc-large.jpg" becomes
     * ".../abc-tiny.jpg". A URL without "large" comes back unchanged, and null is returned as
     * null.
     */
    public String getAvatarURL() {
        // assumes that the track artwork url contains "large"
        if (mArtworkURL != null) {
            return mArtworkURL.replace("large", "tiny");
        } else {
            return mArtworkURL;
        }
    }

    public void setID(String mID) {
        this.mID = mID;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setArtworkURL(String mArtworkURL) {
        this.mArtworkURL = mArtworkURL;
    }

    public void setStreamURL(String mStreamURL) {
        this.mStreamURL = mStreamURL;
    }

    public void setPermalinkURL(String mPermalinkURL) {
        this.mPermalinkURL = mPermalinkURL;
    }

    public void setDownloadURL(String mDownloadURL) {
        this.mDownloadURL = mDownloadURL;
    }

    /**
     * No-argument constructor, for Gson and for building a track through the setters.
     */
    public Track() {
    }

    /**
     * mID is not set here, so it stays null until setID is called.
     */
    public Track(String mTitle, String mArtworkURL, String mStreamURL, String  mPermalinkURL, String mDownloadURL) {
        this.mTitle = mTitle;
        this.mArtworkURL = mArtworkURL;
        this.mStreamURL = mStreamURL;
        this.mPermalinkURL = mPermalinkURL;
        this.mDownloadURL = mDownloadURL;

    }
}
