package com.raltania.model;

import java.util.List;

/** Id of a published article or post. */
public class Public_Model {
    private boolean IsSuccess;
    private List<DataBean> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private int ArtID;

        public int getArtID() {
            return ArtID;
        }
    }
}
