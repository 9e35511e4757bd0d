/*
 * Holds a returning officer's details so they can move between Android components as a Parcel.
 */
package in.nic.eci.cs.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Returning officer who decided the incident (JSON key "rodetails").
 * Parcel order: name, ac, designation.
 */
public class Decider implements Parcelable {
    private String name;
    private String ac;
    private String designation;

    /**
     * The Parcel framework reads this static field to rebuild instances and arrays; it delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<Decider> CREATOR = new Parcelable.Creator<Decider>() {
        public Decider createFromParcel(Parcel in) {
            return new Decider(in);
        }

        public Decider[] newArray(int size) {
            return new Decider[size];
        }
    };

    /**
     * The only constructor reads fields in exactly the order writeToParcel writes them. Changing
     * one side without the other shifts every later value into the wrong field.
     */
    Decider(Parcel in) {
        this.name = in.readString();
        this.ac = in.readString();
        this.designation = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ac);
        dest.writeString(designation);
    }

    /**
     * Returns 0 because the parcelled content holds only strings and no file descriptors.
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

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
