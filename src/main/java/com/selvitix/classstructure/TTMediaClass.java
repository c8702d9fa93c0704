/*
 * Serializable holder of one media URL string, empty unless set by constructor or setter.
 */
package com.selvitix.classstructure;

import java.io.Serializable;

public class TTMediaClass implements Serializable {
    private String mediaURL = "";

    /**
     * Leaves mediaURL as an empty string rather than null.
     */
    public TTMediaClass() {
    }

    public TTMediaClass(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

}
