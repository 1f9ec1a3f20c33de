package com.lanvanor.energyring.entities;

/**
 * Envelope whose Data is a number.
 */
public class DataIsIntBaseEntity extends BaseEntity {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
