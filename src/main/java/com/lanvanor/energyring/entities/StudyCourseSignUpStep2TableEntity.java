/*
 * Models one labelled row of the second sign-up step: a title, the user's input and a remark. It
 * supports chained setters and can be passed as a Parcelable. Two rows are equal whenever their
 * titles are equal, so hash-based collections and contains checks treat rows that share a title as
 * the same row, whatever their input or remark.
 */
package com.lanvanor.energyring.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyCourseSignUpStep2TableEntity extends BaseEntity implements Parcelable {

    private String tableTitle;
    private String tableInput;
    private String remark;              //备注

    /**
     * Sets only the title; input and remark stay null until the chained setters fill them.
     */
    public StudyCourseSignUpStep2TableEntity(String title) {
        this.tableTitle = title;
    }

    public String getTableTitle() {
        return tableTitle;
    }

    /**
     * Returns this so calls can chain, as in new
     * StudyCourseSignUpStep2TableEntity(t).setTableInput(v).setRemark(r). Changing the title of a
     * row already held in a HashSet or used as a HashMap key changes its hash code, and that
     * collection will no longer find it.
     */
    public StudyCourseSignUpStep2TableEntity setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
        return this;
    }

    public String getTableInput() {
        return tableInput;
    }

    public StudyCourseSignUpStep2TableEntity setTableInput(String tableInput) {
        this.tableInput = tableInput;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public StudyCourseSignUpStep2TableEntity setRemark(String remark) {
        this.remark = remark;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, input and remark in that order; the private constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tableTitle);
        dest.writeString(this.tableInput);
        dest.writeString(this.remark);
    }

    private StudyCourseSignUpStep2TableEntity(Parcel in) {
        this.tableTitle = in.readString();
        this.tableInput = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<StudyCourseSignUpStep2TableEntity> CREATOR = new Parcelable.Creator<StudyCourseSignUpStep2TableEntity>() {
        @Override
        public StudyCourseSignUpStep2TableEntity createFromParcel(Parcel source) {
            return new StudyCourseSignUpStep2TableEntity(source);
        }

        @Override
        public StudyCourseSignUpStep2TableEntity[] newArray(int size) {
            return new StudyCourseSignUpStep2TableEntity[size];
        }
    };

    // Equality is decided by the table title only
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StudyCourseSignUpStep2TableEntity))
            return false;
        StudyCourseSignUpStep2TableEntity that = (StudyCourseSignUpStep2TableEntity) o;
        // Uses exact String equality, so titles that differ only in case or whitespace make two
        // rows unequal.
        return this.tableTitle.equals(that.tableTitle);

    }

    /**
     * Hashes the title alone, so equal rows, which by equals share a title, always produce the
     * same hash code.
     */
    @Override
    public int hashCode() {
        return tableTitle.hashCode();
    }
}
