/*
 * Holds a district control centre's details so they can move between Android components as a
 * Parcel.
 */
package in.nic.eci.cs.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * District control centre that dispatched the incident (JSON key "dccdetails").
 * Parcel order: name, state, district.
 */
public class Dispatcher implements Parcelable {
    private String name;
    private String state;
    private String district;

    /**
     * Static field the Parcel framework looks up to rebuild instances and arrays; it calls the
     * Parcel constructor below.
     */
    public static final Parcelable.Creator<Dispatcher> CREATOR = new Parcelable.Creator<Dispatcher>() {
        public Dispatcher createFromParcel(Parcel in) {
            return new Dispatcher(in);
        }

        public Dispatcher[] newArray(int size) {
            return new Dispatcher[size];
        }
    };

    /**
     * Reads the three strings in the same sequence writeToParcel writes them. Adding a field means
     * adding it at the same position in both methods.
     */
    Dispatcher(Parcel in) {
        this.name = in.readString();
        this.state = in.readString();
        this.district = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(state);
        dest.writeString(district);
    }

    /**
     * Returns 0 because there are no file descriptors among the written values.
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
