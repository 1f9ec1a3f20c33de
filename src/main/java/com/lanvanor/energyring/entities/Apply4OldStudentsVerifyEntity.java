/*
 * Holds the fields of an application form and checks them through SubmitJudgeInterface. rules()
 * tests the fields in a fixed order and returns the code of the first one that fails, or -1 if
 * none fails. notice() turns that code into a message by its position in a list, so the codes in
 * rules() and the order of that list must stay in step. Callers can test rules() < 0 before
 * submitting and show notice() otherwise.
 */
package com.lanvanor.energyring.entities;

import android.text.TextUtils;

import com.lanvanor.energyring.dialog.SubmitJudgeInterface;

import java.util.ArrayList;
import java.util.List;

public class Apply4OldStudentsVerifyEntity implements SubmitJudgeInterface {
    private int userId;
    private String token;
    private String oldName;
    private String oldSex;
    private String oldBirth;
    private String oldPhone;
    private String oldEmail;
    private String oldCity;
    private String OldAddress;
    private String OldGrade;
    private String OldFatherName;
    private String OldFatherPhone;
    private String OldMotherName;
    private String OldMotherPhone;
    private int OldCount;//参加过的期数
    private String phoneno;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getOldSex() {
        return oldSex;
    }

    public void setOldSex(String oldSex) {
        this.oldSex = oldSex;
    }

    public String getOldBirth() {
        return oldBirth;
    }

    public void setOldBirth(String oldBirth) {
        this.oldBirth = oldBirth;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public String getOldEmail() {
        return oldEmail;
    }

    public void setOldEmail(String oldEmail) {
        this.oldEmail = oldEmail;
    }

    public String getOldCity() {
        return oldCity;
    }

    public void setOldCity(String oldCity) {
        this.oldCity = oldCity;
    }

    public String getOldAddress() {
        return OldAddress;
    }

    public void setOldAddress(String oldAddress) {
        OldAddress = oldAddress;
    }

    public String getOldGrade() {
        return OldGrade;
    }

    public void setOldGrade(String oldGrade) {
        OldGrade = oldGrade;
    }

    public String getOldFatherName() {
        return OldFatherName;
    }

    public void setOldFatherName(String oldFatherName) {
        OldFatherName = oldFatherName;
    }

    public String getOldFatherPhone() {
        return OldFatherPhone;
    }

    public void setOldFatherPhone(String oldFatherPhone) {
        OldFatherPhone = oldFatherPhone;
    }

    public String getOldMotherName() {
        return OldMotherName;
    }

    public void setOldMotherName(String oldMotherName) {
        OldMotherName = oldMotherName;
    }

    public String getOldMotherPhone() {
        return OldMotherPhone;
    }

    public void setOldMotherPhone(String oldMotherPhone) {
        OldMotherPhone = oldMotherPhone;
    }

    public int getOldCount() {
        return OldCount;
    }

    public void setOldCount(int oldCount) {
        OldCount = oldCount;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    /**
     * The argument is not read. The code is recomputed by calling rules(), so the message always
     * matches the current field values.
     */
    @Override
    public String notice(int rules) {
        // When no field fails the result is an empty string, which keeps the list lookup below
        // from being indexed with -1.
        if (rules() < 0) {
            return "";
        }
        // List position equals the code from rules(): position 0 holds the name message and
        // position 12 the count message.
        List<String> notice = new ArrayList<>();
        notice.add("姓名不能为空");
        notice.add("性别不能为空");
        notice.add("生日不能为空");
        notice.add("请填写正确电话信息");
        notice.add("请填写正确的邮箱信息");
        notice.add("请填写正确的城市信息");
        notice.add("地址不能为空");
        notice.add("请填写正确的班级信息");
        notice.add("父亲姓名不能为空");
        notice.add("父亲电话信息请填写正确");
        notice.add("母亲姓名不能为空");
        notice.add("母亲电话信息请填写正确");
        notice.add("请确保近期参加的期数不能为空");
        return notice.get(rules());
    }

    /**
     * The first failing check wins. For example, with name, sex and birth filled and oldPhone set
     * to "12345", the result is 3 even if later fields are also empty. No check returns 4, and
     * oldEmail, phoneno, userId and token are not checked.
     */
    @Override
    public int rules() {
        if (TextUtils.isEmpty(oldName)) {
            return 0;
        }
        if (TextUtils.isEmpty(oldSex)) {
            return 1;
        }
        if (TextUtils.isEmpty(oldBirth)) {
            return 2;
        }
        // The applicant's own phone may be left empty; only a non-empty value must be exactly 11
        // characters long.
        if (!TextUtils.isEmpty(oldPhone) && oldPhone.length() != 11) {
            return 3;
        }
        if (TextUtils.isEmpty(oldCity)) {
            return 5;
        }
        if (TextUtils.isEmpty(OldAddress)) {
            return 6;
        }
        if (TextUtils.isEmpty(OldGrade)) {
            return 7;
        }
        if (TextUtils.isEmpty(OldFatherName)) {
            return 8;
        }
        // Unlike oldPhone, each parent phone is required and must also be exactly 11 characters
        // long.
        if (TextUtils.isEmpty(OldFatherPhone) || OldFatherPhone.length() != 11) {
            return 9;
        }
        if (TextUtils.isEmpty(OldMotherName)) {
            return 10;
        }
        if (TextUtils.isEmpty(OldMotherPhone) || OldMotherPhone.length() != 11) {
            return 11;
        }
        // An OldCount of 0 counts as missing, so any non-zero value passes, negatives included.
        if (OldCount == 0) {
            return 12;
        }
        return -1;
    }
}
