package com.lorreria.pos.sdk.system;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One APN entry handed to the system service by PosSystemManager.insertApn; the fields cross the
 * Parcel in the order they are declared.
 */
public class ApnNode implements Parcelable {
    private String name;
    private String apn;
    private String mcc;
    private String mnc;
    private String user;
    private String password;
    private String type;

    public static final Creator<ApnNode> CREATOR = new Creator<ApnNode>() {
        @Override
        public ApnNode createFromParcel(Parcel in) {
            return new ApnNode(in);
        }

        @Override
        public ApnNode[] newArray(int size) {
            return new ApnNode[size];
        }
    };

    /**
     * Empty node, filled in through the setters before it is handed over.
     */
    public ApnNode() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering or adding a
     * field on one side only shifts every later value into the wrong field.
     */
    protected ApnNode(Parcel in) {
        name = in.readString();
        apn = in.readString();
        mcc = in.readString();
        mnc = in.readString();
        user = in.readString();
        password = in.readString();
        type = in.readString();
    }

    /**
     * Any field may be null. writeString carries null across, and readString gives it back as
     * null, so an unset field stays unset on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(apn);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(user);
        dest.writeString(password);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
