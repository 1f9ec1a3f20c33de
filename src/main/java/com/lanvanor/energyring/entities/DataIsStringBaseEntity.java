package com.lanvanor.energyring.entities;

/**
 * Envelope whose Data is a string.
 */
public class DataIsStringBaseEntity extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
