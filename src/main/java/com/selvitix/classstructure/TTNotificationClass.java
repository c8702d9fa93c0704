/*
 * Holds one notification's id and text as strings, both "" until set. It is Serializable, so it
 * can be put in an Intent or Bundle.
 */
package com.selvitix.classstructure;

import java.io.Serializable;

public class TTNotificationClass implements Serializable {
    /**
     * Starts as "", so an unset id reads as empty rather than null.
     */
    private String notificationID = "";
    /**
     * The notification's text (the server's "content").
     */
    private String notificationTitle = "";

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }
}
