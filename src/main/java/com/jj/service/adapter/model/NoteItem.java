/*
 * Pairs one vehicle with its notes so that NoteListAdapter can render them as one row; after the
 * no-argument constructor both fields stay null.
 */
package com.jj.service.adapter.model;

import com.jj.service.db.model.NoteInfo;
import com.jj.service.db.model.VehicleInfo;

import java.util.ArrayList;

public class NoteItem {

    public VehicleInfo vehicleInfo;
    public ArrayList<NoteInfo> listNoteInfo;

    public NoteItem(){}

    public NoteItem(VehicleInfo vehicleInfo, ArrayList<NoteInfo> listNoteInfo){
        this.vehicleInfo = vehicleInfo;
        this.listNoteInfo = listNoteInfo;
    }
}
