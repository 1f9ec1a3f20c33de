package com.raltania.model;

import java.util.List;

/** Radio programmes. */
public class Radio_Model {
    private boolean IsSuccess;
    private List<DataBean> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String ImgUrl;
        private String RadioUrl;

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getRadioUrl() {
            return RadioUrl;
        }
    }
}
