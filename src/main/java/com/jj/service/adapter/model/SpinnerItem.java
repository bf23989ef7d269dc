package com.jj.service.adapter.model;

/**
 * One spinner row: the id of what it stands for and the text it shows.
 */
public class SpinnerItem {

    private int id;
    private String text;

    public SpinnerItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    /**
     * SpinnerAdapter shows this text for the row.
     */
    @Override
    public String toString() {
        return text;
    }
}
