/*
 * Plain bean of a reply's success flag, message and integer Data, with a getter and setter for
 * each; field names keep the reply's capitalised key spelling.
 */
package com.raltania.model;

/** Envelope whose Data is an int (Gson, and fastjson in PkDailyReportPresenter). */
public class Base_Model {
    private boolean IsSuccess;
    private String Msg;
    private int Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getData() {
        return Data;
    }

    public void setData(int Data) {
        this.Data = Data;
    }
}
