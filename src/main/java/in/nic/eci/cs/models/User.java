/*
 * Parcelable holder of a person's name and mobile number, written and read as two strings so it
 * can pass between Android components; Observer reuses this code unchanged.
 */
package in.nic.eci.cs.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Complainant who filed the incident (JSON key "username").
 * Parcel order: name, mobile_number.
 */
public class User implements Parcelable {
    private String name;
    private String mobile_number;

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes; swapping the two lines would exchange
     * name and number with no error.
     */
    User(Parcel in) {
        this.name = in.readString();
        this.mobile_number = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile_number);
    }

    /**
     * Zero because the parcel holds only strings and no file descriptors.
     */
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
