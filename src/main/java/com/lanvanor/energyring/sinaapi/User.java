package com.lanvanor.energyring.sinaapi;

/** Weibo user; gender m, f or n. */
public class User {

    public String id;
    public String screen_name;
    public String avatar_large;
    public String gender;

    public String getSexStr() {
        return "m".equals(gender) ? "男" : "f".equals(gender) ? "女" : "";
    }
}
