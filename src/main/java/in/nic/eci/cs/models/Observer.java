package in.nic.eci.cs.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Observer who replied to the incident (JSON key "observer"); the same fields and parcel order as
 * User: name, mobile_number.
 */
public class Observer extends User {

    public static final Parcelable.Creator<Observer> CREATOR = new Parcelable.Creator<Observer>() {
        public Observer createFromParcel(Parcel in) {
            return new Observer(in);
        }

        public Observer[] newArray(int size) {
            return new Observer[size];
        }
    };

    /**
     * Reads the parent's two strings in User's order, so an Observer parcel and a User parcel
     * share one layout.
     */
    Observer(Parcel in) {
        super(in);
    }
}
