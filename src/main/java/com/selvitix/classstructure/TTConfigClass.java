/*
 * Holds app-wide configuration in one serializable object: strings named as about-us, terms, FAQ
 * and privacy URLs, company contact details, an initial_time string, and lists of countries,
 * languages and TTSongTypeClass search options. Every string field starts empty and every list
 * starts empty, so a fresh instance can be read without null checks. Values move in and out only
 * through plain getters and setters, which neither copy nor validate what they receive.
 */
package com.selvitix.classstructure;

import java.io.Serializable;
import java.util.ArrayList;

public class TTConfigClass implements Serializable {

    private String aboutusURL = "";
    private String TermsandConditionsURL = "";
    private String CompanyName = "";
    private String CompanyAddress = "";
    private String CompanyPhoneNo = "";
    private String CompanyEmail = "";
    /**
     * Kept as a plain string, and nothing here checks its format, so any text a setter stores is
     * returned unchanged.
     */
    private String initial_time = "";
    private String FAQURL = "";
    private String PrivacyURL = "";

    /**
     * The list getters return these same list objects, so adding to or removing from a returned
     * list changes this config directly.
     */
    private ArrayList<TTCountryClass> countryList = new ArrayList<>();
    private ArrayList<TTLanguageClass> languageList = new ArrayList<>();
    /**
     * Elements are TTSongTypeClass objects even though the field and accessors call it a search
     * option list.
     */
    private ArrayList<TTSongTypeClass> searchOptionList = new ArrayList<>();

    public String getCompanyEmail() {
        return CompanyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        CompanyEmail = companyEmail;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getInitial_time() {
        return initial_time;
    }

    public void setInitial_time(String initial_time) {
        this.initial_time = initial_time;
    }

    public String getAboutusURL() {
        return aboutusURL;
    }

    public void setAboutusURL(String aboutusURL) {
        this.aboutusURL = aboutusURL;
    }

    public String getTermsandConditionsURL() {
        return TermsandConditionsURL;
    }

    public void setTermsandConditionsURL(String termsandConditionsURL) {
        TermsandConditionsURL = termsandConditionsURL;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyPhoneNo() {
        return CompanyPhoneNo;
    }

    public void setCompanyPhoneNo(String companyPhoneNo) {
        CompanyPhoneNo = companyPhoneNo;
    }

    public String getFAQURL() {
        return FAQURL;
    }

    public void setFAQURL(String FAQURL) {
        this.FAQURL = FAQURL;
    }

    public String getPrivacyURL() {
        return PrivacyURL;
    }

    public void setPrivacyURL(String privacyURL) {
        PrivacyURL = privacyURL;
    }

    public ArrayList<TTCountryClass> getCountryList() {
        return countryList;
    }

    /**
     * Replaces the stored reference rather than merging into the old list, and accepts null, after
     * which getCountryList returns null.
     */
    public void setCountryList(ArrayList<TTCountryClass> countryList) {
        this.countryList = countryList;
    }

    public ArrayList<TTLanguageClass> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(ArrayList<TTLanguageClass> languageList) {
        this.languageList = languageList;
    }

    public ArrayList<TTSongTypeClass> getSearchOptionList() {
        return searchOptionList;
    }

    public void setSearchOptionList(ArrayList<TTSongTypeClass> searchOptionList) {
        this.searchOptionList = searchOptionList;
    }
}
