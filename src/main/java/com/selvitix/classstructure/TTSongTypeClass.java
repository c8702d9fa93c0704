package com.selvitix.classstructure;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One option of the song filter popup: a type code ("1" Genre, "2" to "5" the sort orders), its
 * label, and the child choices (the genre names) when it has any.
 */
public class TTSongTypeClass implements Serializable {
    private String type = "";
    private String name = "";
    /**
     * Public because SongFilterAdapter reads the field directly.
     */
    public boolean isSelected = false;
    private ArrayList<String> childList = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ArrayList<String> getChildList() {
        return childList;
    }
}
