package com.torrovik.mobileguard.module.harass.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An SMS passed over binder between this app and the external SMS app: IHarassFilter receives new
 * messages to filter, ISmmsService.revertSms puts intercepted ones back into the inbox.
 */
public class SmmsMessage implements Parcelable {

    public static final Parcelable.Creator<SmmsMessage> CREATOR = new Parcelable.Creator<SmmsMessage>() {
        @Override
        public SmmsMessage createFromParcel(Parcel in) {
            SmmsMessage message = new SmmsMessage();
            message.phoneNumber = in.readString();
            message.body = in.readString();
            message.dateTime = in.readLong();
            message.displayName = in.readString();
            return message;
        }

        @Override
        public SmmsMessage[] newArray(int size) {
            return new SmmsMessage[size];
        }
    };

    /** Sender address. */
    public String phoneNumber;
    public String body;
    /** Time received, epoch milliseconds. */
    public long dateTime;
    /** Contact name of the sender, may be null. */
    public String displayName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(body);
        dest.writeLong(dateTime);
        dest.writeString(displayName);
    }

    @Override
    public String toString() {
        return "SmmsMessage{phoneNumber=" + phoneNumber + ", dateTime=" + dateTime + ", body=" + body + "}";
    }
}
