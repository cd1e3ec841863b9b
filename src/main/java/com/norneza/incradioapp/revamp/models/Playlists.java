/*
 * Holds one playlist as Gson maps it from the JSON keys title, description, uri, artwork_url and
 * track_count, with plain getters and setters.
 */
package com.norneza.incradioapp.revamp.models;

import com.google.gson.annotations.SerializedName;

public class Playlists {
    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String description;

    @SerializedName("uri")
    private String uri;

    @SerializedName("artwork_url")
    private String artwork_url;

    /**
     * The count is stored as a String, so callers must parse it before doing arithmetic; Gson
     * reads a JSON number into a String field as its text.
     */
    @SerializedName("track_count")
    private String track_count;

    /**
     * Sets every field at once, storing each value exactly as given, including null.
     */
    public Playlists(String mTitle, String description, String uri, String artwork_url, String track_count) {
        this.mTitle = mTitle;
        this.description = description;
        this.uri = uri;
        this.artwork_url = artwork_url;
        this.track_count = track_count;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getUri() {
        return uri;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public String getTrack_count() {
        return track_count;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setArtwork_url(String artwork_url) {
        this.artwork_url = artwork_url;
    }

    public void setTrack_count(String track_count) {
        this.track_count = track_count;
    }
}
