/*
 * One lyric line of a song: its ID, a word count, the English text, a translated text, a result
 * text, the list of TTWordClass entries in the line, and the number of attempts and points scored
 * on it. Everything sits in plain fields behind getters and setters, with no logic linking them.
 */
package com.selvitix.classstructure;

import java.io.Serializable;
import java.util.ArrayList;

public class TTLyricsClass implements Serializable {

    private String lineID = "";
    /**
     * Held as a string and not derived from wordsList, so nothing keeps it equal to
     * wordsList.size(); a line with three words can still report any count.
     */
    private String noOfWord = "";
    private String songEnglishText = "";
    private String songTranslateText = "";
    private String songResultText = "";
    /**
     * The getter returns this list object itself, so changes callers make to it change this line.
     */
    private ArrayList<TTWordClass> wordsList = new ArrayList<>();
    /**
     * Both counters start at 0 and their setters accept any int, so negative attempts or points
     * are not rejected.
     */
    private int totalAttempt = 0;
    private int point = 0;

    public String getLineID() {
        return lineID;
    }

    public void setLineID(String lineID) {
        this.lineID = lineID;
    }

    public String getNoOfWord() {
        return noOfWord;
    }

    public void setNoOfWord(String noOfWord) {
        this.noOfWord = noOfWord;
    }

    public String getSongEnglishText() {
        return songEnglishText;
    }

    public void setSongEnglishText(String songEnglishText) {
        this.songEnglishText = songEnglishText;
    }

    public String getSongTranslateText() {
        return songTranslateText;
    }

    public void setSongTranslateText(String songTranslateText) {
        this.songTranslateText = songTranslateText;
    }

    public String getSongResultText() {
        return songResultText;
    }

    public void setSongResultText(String songResultText) {
        this.songResultText = songResultText;
    }

    public ArrayList<TTWordClass> getWordsList() {
        return wordsList;
    }

    public void setWordsList(ArrayList<TTWordClass> wordsList) {
        this.wordsList = wordsList;
    }

    public int getTotalAttempt() {
        return totalAttempt;
    }

    public void setTotalAttempt(int totalAttempt) {
        this.totalAttempt = totalAttempt;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

}
