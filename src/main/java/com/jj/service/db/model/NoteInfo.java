/*
 * Mutable holder for one note linked to a vehicle through vehicleId, with public fields and no
 * checks.
 */
package com.jj.service.db.model;

public class NoteInfo {
    public int id;
    public int vehicleId;
    public int flag;
    public String note;
    public String date;

    public NoteInfo() {
    }

    /**
     * Leaves id and flag at 0 and date null.
     */
    public NoteInfo(int vehicleId, String note) {
        this.vehicleId = vehicleId;
        this.note = note;
    }
}
