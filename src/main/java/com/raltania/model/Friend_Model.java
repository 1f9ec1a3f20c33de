/*
 * Holds a result envelope with a success flag, a message, a code and a total, wrapped around a
 * list of DataBean records of user profile fields. It contains only fields with matching getters
 * and setters and no logic, so values stay exactly as they were set. Until a setter runs, int and
 * double fields read as zero, booleans as false, and references as null.
 */
package com.raltania.model;

import java.util.List;

/**
 * Each field has a plain getter and setter, with nothing validated, converted or copied on the way
 * in or out.
 */
public class Friend_Model {

    /**
     * Because the field name already starts with Is, the JavaBean boolean getter becomes
     * isIsSuccess.
     */
    private boolean IsSuccess;
    private String Msg;
    private int Code;
    /**
     * Nothing ties Total to the size of Data. The two are set separately, so a Total of 20 can sit
     * beside a Data list of 10 entries.
     */
    private int Total;
    /**
     * Stays null until setData is called, so callers must check for null before iterating.
     */
    private List<DataBean> Data;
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

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this model.
     */
    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Stores the given list reference without copying it, so later changes by the caller show up
     * here.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One record of profile fields. Like the outer class, it only stores values and runs no logic.
     */
    public static class DataBean {
        /**
         * The field is named use_id, and its getter and setter follow that name as getUse_id and
         * setUse_id.
         */
        private int use_id;
        /**
         * Fields declared as Object accept a value of any type. Callers must check the runtime
         * type and cast before use.
         */
        private Object userguid;
        private String token;
        private String nickname;
        private Object userName;
        private String sex;
        private String phone;
        private Object email;
        private Object city;
        private Object birth;
        private String photourl;
        private Object xinzuo;
        /**
         * Held as an untyped Object, like the other Object fields, and returned unchanged by its
         * getter.
         */
        private Object pwd;
        private String powerSource;
        private Object poweredSource;
        /**
         * The fields prefixed old or Old are separate from the unprefixed ones such as sex and
         * phone. No code here links or syncs their values.
         */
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
        /**
         * A plain int with no range check, defaulting to 0 until it is set.
         */
        private int OldCount;
        /**
         * jifen and studyVal are plain ints, and nothing here limits their range or sign.
         */
        private int jifen;
        private int studyVal;
        private Object verifyCode;
        /**
         * user_x and user_y are doubles that default to 0.0, so an unset pair cannot be told apart
         * from an explicit 0.0, 0.0.
         */
        private double user_x;
        private double user_y;
        /**
         * The registration date is kept as a String and is never parsed, so its format depends
         * entirely on whoever sets it.
         */
        private String user_registerDate;
        private Object isVerify;
        /**
         * isdel and isEnable are ints, not booleans, so any int value is accepted. Callers decide
         * which numbers count as set.
         */
        private int isdel;
        private int isEnable;
        private Object isOnline;
        private String user_valide;
        private Object pkImg;
        private String OldState;
        /**
         * The only boolean in the record. Its getter is named isIsRecommend for the same reason as
         * isIsSuccess.
         */
        private boolean IsRecommend;
        /**
         * An int with no fixed set of allowed values enforced here.
         */
        private int LoginType;
        private String OpenId;
        private Object VerifyCount;
        private String OldVerifyTime;
        private Object Location;
        private Object Brief;
        private Object BackgroundImg;
        private String Tel;

        /**
         * Returns the record's id as set, or 0 if it was never set.
         */
        public int getUse_id() {
            return use_id;
        }

        public void setUse_id(int use_id) {
            this.use_id = use_id;
        }

        /**
         * Returns whatever object was stored, possibly null, with no conversion to a specific
         * type.
         */
        public Object getUserguid() {
            return userguid;
        }

        public void setUserguid(Object userguid) {
            this.userguid = userguid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public Object getUserName() {
            return userName;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getBirth() {
            return birth;
        }

        public void setBirth(Object birth) {
            this.birth = birth;
        }

        /**
         * The photo URL string is returned exactly as it was stored, and nothing here checks that
         * it is well formed.
         */
        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public Object getXinzuo() {
            return xinzuo;
        }

        public void setXinzuo(Object xinzuo) {
            this.xinzuo = xinzuo;
        }

        public Object getPwd() {
            return pwd;
        }

        public void setPwd(Object pwd) {
            this.pwd = pwd;
        }

        public String getPowerSource() {
            return powerSource;
        }

        public void setPowerSource(String powerSource) {
            this.powerSource = powerSource;
        }

        public Object getPoweredSource() {
            return poweredSource;
        }

        public void setPoweredSource(Object poweredSource) {
            this.poweredSource = poweredSource;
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

        public void setOldAddress(String OldAddress) {
            this.OldAddress = OldAddress;
        }

        public String getOldGrade() {
            return OldGrade;
        }

        public void setOldGrade(String OldGrade) {
            this.OldGrade = OldGrade;
        }

        public String getOldFatherName() {
            return OldFatherName;
        }

        public void setOldFatherName(String OldFatherName) {
            this.OldFatherName = OldFatherName;
        }

        public String getOldFatherPhone() {
            return OldFatherPhone;
        }

        public void setOldFatherPhone(String OldFatherPhone) {
            this.OldFatherPhone = OldFatherPhone;
        }

        public String getOldMotherName() {
            return OldMotherName;
        }

        public void setOldMotherName(String OldMotherName) {
            this.OldMotherName = OldMotherName;
        }

        public String getOldMotherPhone() {
            return OldMotherPhone;
        }

        public void setOldMotherPhone(String OldMotherPhone) {
            this.OldMotherPhone = OldMotherPhone;
        }

        public int getOldCount() {
            return OldCount;
        }

        public void setOldCount(int OldCount) {
            this.OldCount = OldCount;
        }

        public int getJifen() {
            return jifen;
        }

        public void setJifen(int jifen) {
            this.jifen = jifen;
        }

        public int getStudyVal() {
            return studyVal;
        }

        public void setStudyVal(int studyVal) {
            this.studyVal = studyVal;
        }

        public Object getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(Object verifyCode) {
            this.verifyCode = verifyCode;
        }

        /**
         * Returns the stored coordinate unchanged. No conversion or range check is applied.
         */
        public double getUser_x() {
            return user_x;
        }

        public void setUser_x(double user_x) {
            this.user_x = user_x;
        }

        public double getUser_y() {
            return user_y;
        }

        public void setUser_y(double user_y) {
            this.user_y = user_y;
        }

        /**
         * Returns the raw date string, so comparing two records by date means parsing these
         * strings first.
         */
        public String getUser_registerDate() {
            return user_registerDate;
        }

        public void setUser_registerDate(String user_registerDate) {
            this.user_registerDate = user_registerDate;
        }

        public Object getIsVerify() {
            return isVerify;
        }

        public void setIsVerify(Object isVerify) {
            this.isVerify = isVerify;
        }

        /**
         * Returns the raw int, for example 0 when the field was never set.
         */
        public int getIsdel() {
            return isdel;
        }

        public void setIsdel(int isdel) {
            this.isdel = isdel;
        }

        public int getIsEnable() {
            return isEnable;
        }

        public void setIsEnable(int isEnable) {
            this.isEnable = isEnable;
        }

        public Object getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(Object isOnline) {
            this.isOnline = isOnline;
        }

        public String getUser_valide() {
            return user_valide;
        }

        public void setUser_valide(String user_valide) {
            this.user_valide = user_valide;
        }

        public Object getPkImg() {
            return pkImg;
        }

        public void setPkImg(Object pkImg) {
            this.pkImg = pkImg;
        }

        public String getOldState() {
            return OldState;
        }

        public void setOldState(String OldState) {
            this.OldState = OldState;
        }

        /**
         * Returns false when the value was never set, since that is the default for a boolean
         * field.
         */
        public boolean isIsRecommend() {
            return IsRecommend;
        }

        public void setIsRecommend(boolean IsRecommend) {
            this.IsRecommend = IsRecommend;
        }

        public int getLoginType() {
            return LoginType;
        }

        public void setLoginType(int LoginType) {
            this.LoginType = LoginType;
        }

        public String getOpenId() {
            return OpenId;
        }

        public void setOpenId(String OpenId) {
            this.OpenId = OpenId;
        }

        public Object getVerifyCount() {
            return VerifyCount;
        }

        public void setVerifyCount(Object VerifyCount) {
            this.VerifyCount = VerifyCount;
        }

        public String getOldVerifyTime() {
            return OldVerifyTime;
        }

        public void setOldVerifyTime(String OldVerifyTime) {
            this.OldVerifyTime = OldVerifyTime;
        }

        public Object getLocation() {
            return Location;
        }

        public void setLocation(Object Location) {
            this.Location = Location;
        }

        public Object getBrief() {
            return Brief;
        }

        public void setBrief(Object Brief) {
            this.Brief = Brief;
        }

        public Object getBackgroundImg() {
            return BackgroundImg;
        }

        public void setBackgroundImg(Object BackgroundImg) {
            this.BackgroundImg = BackgroundImg;
        }

        public String getTel() {
            return Tel;
        }

        /**
         * The setter stores the given string as is, including null.
         */
        public void setTel(String Tel) {
            this.Tel = Tel;
        }
    }
}
