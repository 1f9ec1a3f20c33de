package com.lanvanor.energyring.entities;

/**
 * Common server envelope: IsSuccess, Msg and Code. Subclasses declare their own Data.
 */
public class BaseEntity {

    private boolean success;
    private String msg;
    private int code;

    public BaseEntity() {
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Named after the server key IsSuccess, so fastjson binds it.
     */
    public void setIsSuccess(boolean isSuccess) {
        this.success = isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
