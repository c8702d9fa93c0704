/*
 * Holds one song's data: text fields for its name, counts, times and state, two media objects, and
 * lists of categories and lyric lines. Every field starts as "", false or a new object, so a
 * getter returns null only if a setter stored null. The lists have no setters and are filled
 * through the references their getters return, so everything added to them is carried along when
 * the object is serialized.
 */
package com.selvitix.classstructure;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One song of the video list, with its clip, thumbnail, counts and lyric lines. Passed between
 * screens as the "videoObject" extra, so everything it holds is Serializable.
 */
public class TTVideosClass implements Serializable {
    /**
     * The id is kept as text, exactly as it was set.
     */
    private String videoID = "";
    /**
     * The clip's YouTube id is kept as this media object's URL.
     */
    private TTMediaClass videoMediaClass = new TTMediaClass();
    /**
     * Created with the object and never replaced, since it has no setter.
     */
    private TTMediaClass thumbMediaClass = new TTMediaClass();
    private String videoName = "";
    private String iFrame = "";
    /**
     * The like and dislike counts are text, e.g. "12", and must be parsed before any arithmetic is
     * done on them.
     */
    private String likeCount = "";
    private String dislikeCount = "";
    private String artistName = "";
    private String duration = "";
    private String lyrics = "";
    /**
     * The word count is also text and is not checked against the lyric lines.
     */
    private String totalNoOfWord = "";
    /**
     * These two flags are separate fields and are set independently; nothing in this class ties
     * one to the other.
     */
    private boolean is_liked = false;
    private boolean is_disliked = false;
    /**
     * Stored as text, not as a boolean, with no check of its values.
     */
    private String isActive = "";
    /**
     * The start and end times are plain strings; no unit or format is checked here.
     */
    private String videoStartTime = "";
    private String videoEndTime = "";
    /**
     * The song's categories, as plain strings.
     */
    private ArrayList<String> albumTypeList = new ArrayList<>();
    /**
     * The lyric lines are kept in the order they were added.
     */
    private ArrayList<TTLyricsClass> lyricsList = new ArrayList<>();

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public TTMediaClass getVideoMediaClass() {
        return videoMediaClass;
    }

    public TTMediaClass getThumbMediaClass() {
        return thumbMediaClass;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * The song list carries no album of its own, so the album search matches the song's name.
     */
    public String getAlbumName() {
        return videoName;
    }

    public void setiFrame(String iFrame) {
        this.iFrame = iFrame;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getTotalNoOfWord() {
        return totalNoOfWord;
    }

    public void setTotalNoOfWord(String totalNoOfWord) {
        this.totalNoOfWord = totalNoOfWord;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public boolean isIs_disliked() {
        return is_disliked;
    }

    public void setIs_disliked(boolean is_disliked) {
        this.is_disliked = is_disliked;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(String videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public String getVideoEndTime() {
        return videoEndTime;
    }

    public void setVideoEndTime(String videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this song.
     */
    public ArrayList<String> getAlbumTypeList() {
        return albumTypeList;
    }

    /**
     * Returns the live list, so callers fill and clear the lyric lines through it.
     */
    public ArrayList<TTLyricsClass> getLyricsList() {
        return lyricsList;
    }
}
