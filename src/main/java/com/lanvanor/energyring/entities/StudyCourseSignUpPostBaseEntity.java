/*
 * Gathers a course sign-up into one Parcelable object so it can be passed between Android
 * components. It holds two int ids, course choice strings, student details, and the parents' names
 * and phones. Screens fill it through the setters, then writeToParcel and the private Parcel
 * constructor behind CREATOR copy every field out and back in. A Parcel keeps no field names, only
 * a sequence of values, so the write order and the read order must match field for field.
 */
package com.lanvanor.energyring.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyCourseSignUpPostBaseEntity extends BaseEntity implements Parcelable{

    private int courseId;
    private int u_id;
    /**
     * Stored as a String, not an int, so it is written and read with writeString and readString
     * rather than writeInt.
     */
    private String people;  //报名人数
    private String courseTime;

    /**
     * These three strings have no checks and are parcelled right after courseTime, in this order.
     */
    private String coursePath;
    private String courseServer;
    private String back;

    /**
     * The student fields are free text; no setter here checks phone, email or birth-date formats.
     */
    private String stuName;
    private String stuSex;
    private String stuBirth;
    private String stuPhone;
    private String stuEmail;
    private String stuCity;
    private String stuAddress;
    private String stuGrade;

    /**
     * The parent fields come last in parcel order, as the final four values written and read.
     */
    private String stuFatherName;
    private String stuFatherPhone;
    private String stuMotherName;
    private String stuMotherPhone;

    /**
     * Leaves both ints at 0 and every string null. The Parcel-reading constructor is private and
     * is reached only through CREATOR.
     */
    public StudyCourseSignUpPostBaseEntity(){}

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCoursePath() {
        return coursePath;
    }

    public void setCoursePath(String coursePath) {
        this.coursePath = coursePath;
    }

    public String getCourseServer() {
        return courseServer;
    }

    public void setCourseServer(String courseServer) {
        this.courseServer = courseServer;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuSex() {
        return stuSex;
    }

    public void setStuSex(String stuSex) {
        this.stuSex = stuSex;
    }

    public String getStuBirth() {
        return stuBirth;
    }

    public void setStuBirth(String stuBirth) {
        this.stuBirth = stuBirth;
    }

    public String getStuPhone() {
        return stuPhone;
    }

    public void setStuPhone(String stuPhone) {
        this.stuPhone = stuPhone;
    }

    public String getStuEmail() {
        return stuEmail;
    }

    public void setStuEmail(String stuEmail) {
        this.stuEmail = stuEmail;
    }

    public String getStuCity() {
        return stuCity;
    }

    public void setStuCity(String stuCity) {
        this.stuCity = stuCity;
    }

    public String getStuAddress() {
        return stuAddress;
    }

    public void setStuAddress(String stuAddress) {
        this.stuAddress = stuAddress;
    }

    public String getStuGrade() {
        return stuGrade;
    }

    public void setStuGrade(String stuGrade) {
        this.stuGrade = stuGrade;
    }

    public String getStuFatherName() {
        return stuFatherName;
    }

    public void setStuFatherName(String stuFatherName) {
        this.stuFatherName = stuFatherName;
    }

    public String getStuFatherPhone() {
        return stuFatherPhone;
    }

    public void setStuFatherPhone(String stuFatherPhone) {
        this.stuFatherPhone = stuFatherPhone;
    }

    public String getStuMotherName() {
        return stuMotherName;
    }

    public void setStuMotherName(String stuMotherName) {
        this.stuMotherName = stuMotherName;
    }

    public String getStuMotherPhone() {
        return stuMotherPhone;
    }

    public void setStuMotherPhone(String stuMotherPhone) {
        this.stuMotherPhone = stuMotherPhone;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }


    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two ints first, then all seventeen strings in declaration order.
     * Parcel.writeString accepts null, so unset fields come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        dest.writeInt(this.u_id);
        dest.writeString(this.people);
        dest.writeString(this.courseTime);
        dest.writeString(this.coursePath);
        dest.writeString(this.courseServer);
        dest.writeString(this.back);
        dest.writeString(this.stuName);
        dest.writeString(this.stuSex);
        dest.writeString(this.stuBirth);
        dest.writeString(this.stuPhone);
        dest.writeString(this.stuEmail);
        dest.writeString(this.stuCity);
        dest.writeString(this.stuAddress);
        dest.writeString(this.stuGrade);
        dest.writeString(this.stuFatherName);
        dest.writeString(this.stuFatherPhone);
        dest.writeString(this.stuMotherName);
        dest.writeString(this.stuMotherPhone);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: courseId, u_id, then the strings from people
     * through stuMotherPhone. A field added or moved in one method but not the other shifts every
     * later value into the wrong field.
     */
    private StudyCourseSignUpPostBaseEntity(Parcel in) {
        this.courseId = in.readInt();
        this.u_id = in.readInt();
        this.people = in.readString();
        this.courseTime = in.readString();
        this.coursePath = in.readString();
        this.courseServer = in.readString();
        this.back = in.readString();
        this.stuName = in.readString();
        this.stuSex = in.readString();
        this.stuBirth = in.readString();
        this.stuPhone = in.readString();
        this.stuEmail = in.readString();
        this.stuCity = in.readString();
        this.stuAddress = in.readString();
        this.stuGrade = in.readString();
        this.stuFatherName = in.readString();
        this.stuFatherPhone = in.readString();
        this.stuMotherName = in.readString();
        this.stuMotherPhone = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling. createFromParcel
     * delegates to the private constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<StudyCourseSignUpPostBaseEntity> CREATOR = new Parcelable.Creator<StudyCourseSignUpPostBaseEntity>() {
        @Override
        public StudyCourseSignUpPostBaseEntity createFromParcel(Parcel source) {
            return new StudyCourseSignUpPostBaseEntity(source);
        }

        @Override
        public StudyCourseSignUpPostBaseEntity[] newArray(int size) {
            return new StudyCourseSignUpPostBaseEntity[size];
        }
    };
}
