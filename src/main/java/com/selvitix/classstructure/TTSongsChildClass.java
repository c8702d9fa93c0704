/*
 * Serializable wrapper around a single name string.
 */
package com.selvitix.classstructure;

import java.io.Serializable;

public class TTSongsChildClass implements Serializable {
    private String songChildName = "";

    /**
     * The only constructor, so each instance must be created with a name; there is no no-argument
     * form.
     */
    public TTSongsChildClass(String songChildName) {
        this.songChildName = songChildName;
    }

    public String getSongChildName() {
        return songChildName;
    }

    public void setSongChildName(String songChildName) {
        this.songChildName = songChildName;
    }
}
