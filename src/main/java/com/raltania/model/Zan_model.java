package com.raltania.model;

import java.util.List;

/** Users who liked an article. */
public class Zan_model {
    private boolean IsSuccess;
    private List<DataBean> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String nickname;
        private int use_id;

        public String getNickname() {
            return nickname;
        }

        public int getUse_id() {
            return use_id;
        }
    }
}
