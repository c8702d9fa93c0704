/*
 * Holds the process-wide user state as one shared instance: identity strings, purchase data,
 * video, word and notification lists, profile media, settings, config, playlist IDs and progress
 * counters. getInstance creates it lazily with double-checked locking on a volatile field, and
 * clearInstance or setUserClass swap in a different object. References a caller kept before a swap
 * still point to the old object, so code should call getInstance again after clearing. Nested
 * objects and lists start non-null and empty, and getters hand back those same objects, so callers
 * change the shared state by editing what they receive.
 */
package com.selvitix.classstructure;

import java.io.Serializable;
import java.util.ArrayList;

public class TTUserClass implements Serializable {
    /**
     * Volatile so a thread that sees a non-null value also sees a fully built object, which the
     * unlocked first check in getInstance relies on; being public, it can also be assigned
     * directly.
     */
    public static volatile TTUserClass userClass;
    private String userId = "";
    private String userName = "";
    private String userEmail = "";
    private TTPurchaseClass purchaseObject = new TTPurchaseClass();
    /**
     * Kept apart from allVideoList; nothing here copies between the two or keeps them in step.
     */
    private ArrayList<TTVideosClass> videoList = new ArrayList<>();
    private ArrayList<TTWordClass> wordList = new ArrayList<>();
    private TTMediaClass profileObject = new TTMediaClass();
    private ArrayList<TTNotificationClass> notificationList = new ArrayList<>();
    private TTSettingClass settingObject = new TTSettingClass();
    private TTConfigClass configObject = new TTConfigClass();

    private String ttmt = "";
    private String tts = "";
    /**
     * Public with no accessor, so it is read and written directly.
     */
    public String filterText = "";

    private ArrayList<String> myPlaylistIDs = new ArrayList<>();

    /**
     * Progress counters stored as strings, public and also behind accessors; no numeric check is
     * applied.
     */
    public String totalLearnedWords = "";
    public String totalAttempts = "";
    private ArrayList<TTVideosClass> allVideoList = new ArrayList<>();

    /**
     * The outer check skips the lock once the instance exists, so only the first calls pay for
     * synchronization.
     */
    public static TTUserClass getInstance() {
        if (userClass == null) {
            synchronized (TTUserClass.class) {
                // Checked again under the lock, so two first callers make only one instance.
                if (userClass == null) {
                    userClass = new TTUserClass();
                }
            }
        }
        return userClass;
    }

    /**
     * Replaces the shared instance without taking the lock and returns the new one; if two threads
     * call it at once, the last write wins.
     */
    public static TTUserClass clearInstance() {
        userClass = new TTUserClass();
        return userClass;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public TTPurchaseClass getPurchaseObject() {
        return purchaseObject;
    }

    public void setPurchaseObject(TTPurchaseClass purchaseObject) {
        this.purchaseObject = purchaseObject;
    }

    public ArrayList<TTVideosClass> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<TTVideosClass> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<TTWordClass> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<TTWordClass> wordList) {
        this.wordList = wordList;
    }

    public TTMediaClass getProfileObject() {
        return profileObject;
    }

    public void setProfileObject(TTMediaClass profileObject) {
        this.profileObject = profileObject;
    }

    public ArrayList<TTNotificationClass> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(ArrayList<TTNotificationClass> notificationList) {
        this.notificationList = notificationList;
    }

    public TTSettingClass getSettingObject() {
        return settingObject;
    }

    public void setSettingObject(TTSettingClass settingObject) {
        this.settingObject = settingObject;
    }

    public TTConfigClass getConfigObject() {
        return configObject;
    }

    public void setConfigObject(TTConfigClass configObject) {
        this.configObject = configObject;
    }

    /**
     * Returns the field as is without creating anything, so it can be null before the first
     * getInstance call.
     */
    public static TTUserClass getUserClass() {
        return userClass;
    }

    /**
     * Accepts null; after that, the next getInstance call builds a new empty instance.
     */
    public static void setUserClass(TTUserClass userClass) {
        TTUserClass.userClass = userClass;
    }

    public String getTtmt() {
        return ttmt;
    }

    public void setTtmt(String ttmt) {
        this.ttmt = ttmt;
    }

    public String getTts() {
        return tts;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public ArrayList<String> getMyPlaylistIDs() {
        return myPlaylistIDs;
    }

    public void setMyPlaylistIDs(ArrayList<String> myPlaylistIDs) {
        this.myPlaylistIDs = myPlaylistIDs;
    }

    public String getTotalLearnedWords() {
        return totalLearnedWords;
    }

    public void setTotalLearnedWords(String totalLearnedWords) {
        this.totalLearnedWords = totalLearnedWords;
    }

    public String getTotalAttempts() {
        return totalAttempts;
    }

    public void setTotalAttempts(String totalAttempts) {
        this.totalAttempts = totalAttempts;
    }

    public ArrayList<TTVideosClass> getAllVideoList() {
        return allVideoList;
    }

    public void setAllVideoList(ArrayList<TTVideosClass> allVideoList) {
        this.allVideoList = allVideoList;
    }
}
