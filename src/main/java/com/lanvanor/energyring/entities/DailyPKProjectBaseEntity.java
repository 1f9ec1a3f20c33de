/*
 * Wraps a list of PK project entries together with a total. Each DailyPKProjectEntity can be
 * passed between components as a Parcelable and compares equal by name alone. Its reported value
 * is formatted by unit when setReportNum is called, so unit must be set first.
 * generateReportString renders the reported value and id as a small text record, and
 * AddDailyPKProjectEntity is a preset entry with id -1.
 */
package com.lanvanor.energyring.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * PK项目
 */
public class DailyPKProjectBaseEntity extends BaseEntity {

    private int total;
    private List<DailyPKProjectEntity> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DailyPKProjectEntity> getData() {
        return data;
    }

    public void setData(List<DailyPKProjectEntity> data) {
        this.data = data;
    }

    public static class DailyPKProjectEntity implements Parcelable {

        private int id;
        private int orderId;
        private String name;
        private String unit;
        private String picUrl;

        /**
         * Kept as a string. setReportNum may reformat it, while the Parcel constructor restores it
         * unchanged.
         */
        private String reportNum;

        public DailyPKProjectEntity() {
        }

        public DailyPKProjectEntity(String projectName) {
            this.name = projectName;
        }

        public int getId() {
            return id;
        }

        /**
         * Setters return this so calls can be chained, as in new
         * DailyPKProjectEntity().setId(3).setName("run").
         */
        public DailyPKProjectEntity setId(int id) {
            this.id = id;
            return this;
        }

        public String getName() {
            return name;
        }

        public DailyPKProjectEntity setName(String name) {
            this.name = name;
            return this;
        }

        public String getUnit() {
            return unit;
        }

        public DailyPKProjectEntity setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public DailyPKProjectEntity setPicUrl(String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        public int getOrderId() {
            return orderId;
        }

        public DailyPKProjectEntity setOrderId(int orderId) {
            this.orderId = orderId;
            return this;
        }

        public String getReportNum() {
            return reportNum;
        }

        public void setReportNum(String reportNum) {
            // The unit is read at this moment, so setting unit after setReportNum leaves the value
            // unformatted. The check ignores case and is false for a null unit.
            if ("km".equalsIgnoreCase(this.unit)) {
                // DecimalFormat uses US symbols, so the decimal separator is always a dot.
                DecimalFormat decimalFormat = new DecimalFormat("#.#",
                        new DecimalFormatSymbols(Locale.US));
                // Keeps at most one decimal place, rounds half-even and drops a trailing .0:
                // "3.14" gives "3.1", "2.25" gives "2.2" and "5.0" gives "5". A null or
                // non-numeric value makes parseDouble throw.
                this.reportNum = decimalFormat
                        .format(Double.parseDouble(reportNum));
            } else {
                this.reportNum = reportNum;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the reading order of the Parcel constructor exactly, or
         * values land in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.unit);
            dest.writeString(this.picUrl);
            dest.writeInt(this.orderId);
            dest.writeString(this.reportNum);
        }

        private DailyPKProjectEntity(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.unit = in.readString();
            this.picUrl = in.readString();
            this.orderId = in.readInt();
            this.reportNum = in.readString();
        }

        public static final Creator<DailyPKProjectEntity> CREATOR = new Creator<DailyPKProjectEntity>() {
            public DailyPKProjectEntity createFromParcel(Parcel source) {
                return new DailyPKProjectEntity(source);
            }

            public DailyPKProjectEntity[] newArray(int size) {
                return new DailyPKProjectEntity[size];
            }
        };

        /**
         * Equality uses only name, so two entries with different ids but the same name are equal.
         * A null name on this side throws NullPointerException.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof DailyPKProjectEntity)) {
                return false;
            }
            DailyPKProjectEntity projectEntity = (DailyPKProjectEntity) object;
            return this.name.equals(projectEntity.name);
        }

        @Override
        public int hashCode() {
            // Based on name, consistent with equals.
            return this.name.hashCode();
        }

        public String generateReportString() {
            // For reportNum "3.1" and id 7 this yields {reportNum:'3.1', projectId:7}.
            return "{reportNum:'" + this.reportNum + "', projectId:" + this.id + "}";
        }

        /**
         * Preset entry whose id of -1 and fixed name set it apart from loaded projects. It equals
         * any entry with that same name.
         */
        public static class AddDailyPKProjectEntity extends DailyPKProjectEntity{
            public AddDailyPKProjectEntity(){
                setName("添加");
                setPicUrl("drawable://2130837892");
                setId(-1);
            }
        }
    }
}
