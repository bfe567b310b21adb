package com.soldabex.safe.module.report.call.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A call that the user reports: the number, the kind of call it was and when it was reported. */
public class ReportCallEntity implements Parcelable, Serializable {
    public String number;
    public ReportType reportType = ReportType.Other;
    public long time;

    public ReportCallEntity() {
    }

    public ReportCallEntity(String number) {
        this.number = number;
    }

    protected ReportCallEntity(Parcel in) {
        number = in.readString();
        reportType = ReportType.getValue(in.readInt());
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeInt(reportType.getType());
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReportCallEntity> CREATOR = new Creator<ReportCallEntity>() {
        @Override
        public ReportCallEntity createFromParcel(Parcel in) {
            return new ReportCallEntity(in);
        }

        @Override
        public ReportCallEntity[] newArray(int size) {
            return new ReportCallEntity[size];
        }
    };
}
