package in.nic.eci.cs.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Observer who replied to the incident (JSON key "observer").
 * Parcel order: name, mobile_number.
 */
public class Observer implements Parcelable {
    private String name;
    private String mobile_number;

    public static final Parcelable.Creator<Observer> CREATOR = new Parcelable.Creator<Observer>() {
        public Observer createFromParcel(Parcel in) {
            return new Observer(in);
        }

        public Observer[] newArray(int size) {
            return new Observer[size];
        }
    };

    Observer(Parcel in) {
        this.name = in.readString();
        this.mobile_number = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile_number);
    }

    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
