package com.raltania.model;

/** Data 1 = first third-party login. */
public class Frist_Model {
    private int Data;

    public int getData() {
        return Data;
    }
}
