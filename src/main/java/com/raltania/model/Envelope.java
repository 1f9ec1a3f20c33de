package com.raltania.model;

/** Gson reply envelope under the server's key names; a subclass fixes the type of Data. */
public class Envelope<T> {
    private boolean IsSuccess;
    private int Total;
    private T Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public int getTotal() {
        return Total;
    }

    public T getData() {
        return Data;
    }
}
