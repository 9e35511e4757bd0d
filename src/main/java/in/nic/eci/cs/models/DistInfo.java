/*
 * Mutable holder for one district record: a long rowid, an int DIST_NO, string codes for division,
 * state and a second district number, two name strings, and a latitude and longitude. It has only
 * a no-argument constructor, so unset numbers read as 0 or 0.0 and unset strings as null. The
 * accessors assign and return fields directly, without validation or range checks.
 */
package in.nic.eci.cs.models;

public class DistInfo {
   /**
    * The rowid is a long, kept apart from the int district number.
    */
   private long rowid;
   private int DIST_NO;
   private String DIST_NAME_EN;
   private String DIVISION_NO;
   private String ST_CODE;
   /**
    * Unlike DIST_NO, this second district number is a String.
    */
   private String DIST_NO_REV;
   private String DIST_NAME_HI;
   /**
    * A double defaulting to 0.0, so an unset coordinate reads the same as a real 0.0.
    */
   private double latitude;
   private double longitude;

    public long getRowid() {
        return rowid;
    }

    public void setRowid(long rowid) {
        this.rowid = rowid;
    }

    public int getDIST_NO() {
        return DIST_NO;
    }

    public void setDIST_NO(int DIST_NO) {
        this.DIST_NO = DIST_NO;
    }

    public String getDIST_NAME_EN() {
        return DIST_NAME_EN;
    }

    public void setDIST_NAME_EN(String DIST_NAME_EN) {
        this.DIST_NAME_EN = DIST_NAME_EN;
    }

    public String getDIVISION_NO() {
        return DIVISION_NO;
    }

    public void setDIVISION_NO(String DIVISION_NO) {
        this.DIVISION_NO = DIVISION_NO;
    }

    public String getST_CODE() {
        return ST_CODE;
    }

    public void setST_CODE(String ST_CODE) {
        this.ST_CODE = ST_CODE;
    }

    public String getDIST_NO_REV() {
        return DIST_NO_REV;
    }

    public void setDIST_NO_REV(String DIST_NO_REV) {
        this.DIST_NO_REV = DIST_NO_REV;
    }

    public String getDIST_NAME_HI() {
        return DIST_NAME_HI;
    }

    public void setDIST_NAME_HI(String DIST_NAME_HI) {
        this.DIST_NAME_HI = DIST_NAME_HI;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
