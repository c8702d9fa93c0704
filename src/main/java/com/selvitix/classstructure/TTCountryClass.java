/*
 * Serializable record for one country: a two-character ID string, a name string and a TTMediaClass
 * image holder.
 */
package com.selvitix.classstructure;

import java.io.Serializable;

public class TTCountryClass implements Serializable {

    /**
     * These fields are public as well as having accessors, so callers can change them without
     * going through the setters.
     */
    public String countryTwoDigitID = "";
    public String countryNameame = "";
    /**
     * Starts as an empty TTMediaClass rather than null, so getCountryImg().getMediaURL() gives an
     * empty string on a fresh instance.
     */
    public TTMediaClass countryImg = new TTMediaClass();

    public String getCountryTwoDigitID() {
        return countryTwoDigitID;
    }

    public void setCountryTwoDigitID(String countryTwoDigitID) {
        this.countryTwoDigitID = countryTwoDigitID;
    }

    public String getCountryNameame() {
        return countryNameame;
    }

    public void setCountryNameame(String countryNameame) {
        this.countryNameame = countryNameame;
    }

    public TTMediaClass getCountryImg() {
        return countryImg;
    }

    public void setCountryImg(TTMediaClass countryImg) {
        this.countryImg = countryImg;
    }
}
