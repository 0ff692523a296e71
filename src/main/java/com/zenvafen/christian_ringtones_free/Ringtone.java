/*
 * Plain value object for one list entry: the constructor fills every field once and the getters
 * only read them back, so an instance never changes after it is built.
 */
package com.zenvafen.christian_ringtones_free;

/**
 * One bundled ringtone: its title, its raw resource name ("input") and its raw resource id.
 */
public class Ringtone {

    private int id;
    private String title;
    private String input;
    private int resId;

    public Ringtone(int id, String title, String input, int resId) {
        this.id = id;
        this.title = title;
        this.input = input;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public String getInput() {
        return input;
    }

    public int getResId() {
        return resId;
    }
}
