/*
 * String-only district record holding a number, an English name and a state code. It is filled
 * either through the three-argument constructor or through setters after the empty constructor,
 * which leaves every field null.
 */
package in.nic.eci.cs.models;

public class Distt {
   private String DIST_NO;
   private String DIST_NAME_EN;
   private String ST_CODE;

    /**
     * Stores the arguments in the order given, with no checks.
     */
    public Distt(String DIST_NO, String DIST_NAME_EN, String ST_CODE) {
        this.DIST_NO = DIST_NO;
        this.DIST_NAME_EN = DIST_NAME_EN;
        this.ST_CODE = ST_CODE;
    }

    public Distt() {

    }

    public String getDIST_NO() {
        return DIST_NO;
    }

    public void setDIST_NO(String DIST_NO) {
        this.DIST_NO = DIST_NO;
    }

    public String getDIST_NAME_EN() {
        return DIST_NAME_EN;
    }

    public void setDIST_NAME_EN(String DIST_NAME_EN) {
        this.DIST_NAME_EN = DIST_NAME_EN;
    }

    public String getST_CODE() {
        return ST_CODE;
    }

    public void setST_CODE(String ST_CODE) {
        this.ST_CODE = ST_CODE;
    }
}
