/*
 * Team record that Android can pass between components as a Parcel. writeToParcel writes the id as
 * an int and then the name, mobile and email as strings. The Parcel constructor reads them back in
 * that same order, so the two methods must change together. CREATOR is the entry point Android
 * uses to rebuild instances.
 */
package in.nic.eci.cs.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FlyingSquad implements Parcelable {
    private int fs_team_id;
    private String fs_team_name;
    private String fs_team_mobile;
    private String fs_team_email;

    /**
     * The Creator is declared without a type argument but still returns FlyingSquad objects and
     * arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FlyingSquad createFromParcel(Parcel in) {
            return new FlyingSquad(in);
        }

        public FlyingSquad[] newArray(int size) {
            return new FlyingSquad[size];
        }
    };


    /**
     * Package-private and the only constructor, so code outside this package gets instances only
     * through CREATOR.
     */
    FlyingSquad(Parcel in) {
        this.fs_team_id = in.readInt();
        this.fs_team_name = in.readString();
        this.fs_team_mobile = in.readString();
        this.fs_team_email = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fs_team_id);
        dest.writeString(fs_team_name);
        dest.writeString(fs_team_mobile);
        dest.writeString(fs_team_email);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public int getFs_team_id() {
        return fs_team_id;
    }

    public void setFs_team_id(int fs_team_id) {
        this.fs_team_id = fs_team_id;
    }

    public String getFs_team_name() {
        return fs_team_name;
    }

    public void setFs_team_name(String fs_team_name) {
        this.fs_team_name = fs_team_name;
    }

    public String getFs_team_mobile() {
        return fs_team_mobile;
    }

    public void setFs_team_mobile(String fs_team_mobile) {
        this.fs_team_mobile = fs_team_mobile;
    }

    public String getFs_team_email() {
        return fs_team_email;
    }

    public void setFs_team_email(String fs_team_email) {
        this.fs_team_email = fs_team_email;
    }
}
