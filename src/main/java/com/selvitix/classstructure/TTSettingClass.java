/*
 * Serializable user settings: the chosen TTLanguageClass, a voice type string, the chosen
 * TTCountryClass and a translate-first flag held as a string.
 */
package com.selvitix.classstructure;

import java.io.Serializable;

public class TTSettingClass implements Serializable {
    /**
     * Has no initializer, so it is null until setLanguageObject is called, unlike countryObj;
     * callers must check before reading from it.
     */
    private TTLanguageClass languageObject;
    private String voiceType = "";
    /**
     * Starts as an empty TTCountryClass, so reading its fields on a fresh settings object gives
     * empty strings, not a NullPointerException.
     */
    private TTCountryClass countryObj = new TTCountryClass();
    private String isTranslateFirstLanguage = "";

    public TTLanguageClass getLanguageObject() {
        return languageObject;
    }

    public void setLanguageObject(TTLanguageClass languageObject) {
        this.languageObject = languageObject;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public TTCountryClass getCountryObj() {
        return countryObj;
    }

    public void setCountryObj(TTCountryClass countryObj) {
        this.countryObj = countryObj;
    }

    public String getIsTranslateFirstLanguage() {
        return isTranslateFirstLanguage;
    }

    public void setIsTranslateFirstLanguage(String isTranslateFirstLanguage) {
        this.isTranslateFirstLanguage = isTranslateFirstLanguage;
    }
}
