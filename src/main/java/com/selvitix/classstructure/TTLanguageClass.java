/*
 * Serializable description of one language, used both in TTConfigClass's language list and as the
 * chosen language in TTSettingClass. It holds three code strings of different lengths, a display
 * name and a country name, three compatibility values and two mapping strings split by male and
 * female. Every field is a string that starts empty, and the accessors store and return values as
 * given, with no parsing.
 */
package com.selvitix.classstructure;

import java.io.Serializable;

public class TTLanguageClass implements Serializable {

    /**
     * The three codes are independent strings; nothing checks their lengths or that they name the
     * same language.
     */
    private String twoDigitLHCode = "";
    private String threeDigitLHCode = "";
    private String fourDigitLHCode = "";
    private String language = "";
    private String countryName = "";

    /**
     * Compatibility values are strings, not booleans, so callers have to compare text to decide
     * whether a mode is supported.
     */
    private String textCompatability = "";
    private String audioCompatability = "";
    private String transliterationCompatability = "";

    /**
     * Male and female mapping strings, kept separately so each can be set on its own; an empty
     * string is the default when none is set.
     */
    private String languageMSMaleMpping = "";
    private String languageMSFemaleMpping = "";

    public String getTwoDigitLHCode() {
        return twoDigitLHCode;
    }

    public void setTwoDigitLHCode(String twoDigitLHCode) {
        this.twoDigitLHCode = twoDigitLHCode;
    }

    public String getThreeDigitLHCode() {
        return threeDigitLHCode;
    }

    public void setThreeDigitLHCode(String threeDigitLHCode) {
        this.threeDigitLHCode = threeDigitLHCode;
    }

    public String getFourDigitLHCode() {
        return fourDigitLHCode;
    }

    public void setFourDigitLHCode(String fourDigitLHCode) {
        this.fourDigitLHCode = fourDigitLHCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getTextCompatability() {
        return textCompatability;
    }

    public void setTextCompatability(String textCompatability) {
        this.textCompatability = textCompatability;
    }

    public String getAudioCompatability() {
        return audioCompatability;
    }

    public void setAudioCompatability(String audioCompatability) {
        this.audioCompatability = audioCompatability;
    }

    public String getTransliterationCompatability() {
        return transliterationCompatability;
    }

    public void setTransliterationCompatability(String transliterationCompatability) {
        this.transliterationCompatability = transliterationCompatability;
    }

    public String getLanguageMSMaleMpping() {
        return languageMSMaleMpping;
    }

    public void setLanguageMSMaleMpping(String languageMSMaleMpping) {
        this.languageMSMaleMpping = languageMSMaleMpping;
    }

    public String getLanguageMSFemaleMpping() {
        return languageMSFemaleMpping;
    }

    public void setLanguageMSFemaleMpping(String languageMSFemaleMpping) {
        this.languageMSFemaleMpping = languageMSFemaleMpping;
    }
}
