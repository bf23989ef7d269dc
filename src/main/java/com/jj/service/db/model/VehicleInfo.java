/*
 * Mutable holder for one vehicle's nickname, model and registration number, kept in public
 * unchecked fields.
 */
package com.jj.service.db.model;

public class VehicleInfo {
    public int id;
    public String nickname;
    public String model;
    public String regNumber;

    public VehicleInfo() {
    }

    /**
     * Leaves id at 0.
     */
    public VehicleInfo(String nickname, String model, String regNumber) {
        this.nickname = nickname;
        this.model = model;
        this.regNumber = regNumber;
    }
}
