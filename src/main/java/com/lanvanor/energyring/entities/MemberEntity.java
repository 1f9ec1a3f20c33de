/*
 * Mutable holder for a contact's name, phone number and sortLetters; it has no logic and checks no
 * value.
 */
package com.lanvanor.energyring.entities;

/** A phone contact. */
public class MemberEntity {
    private String user_name;
    private String phone;
    /**
     * Stored as given; this class never computes it from user_name.
     */
    private String sortLetters;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
