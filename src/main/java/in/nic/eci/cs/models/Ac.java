/*
 * Lightweight AC record in which every field, including the numbers, is a String. Values are set
 * through the four-argument constructor or through setters after the empty constructor, which
 * leaves them all null. Callers that need numeric values must parse these strings themselves.
 */
package in.nic.eci.cs.models;

public class Ac {
   private String AC_NO;
   private String AC_NAME_EN;
   private String DIST_NO_HDQTR;
   private String ST_CODE;

    /**
     * Arguments are stored in the order given, with no checks or trimming.
     */
    public Ac(String AC_NO, String AC_NAME_EN, String DIST_NO_HDQTR, String ST_CODE) {
        this.AC_NO = AC_NO;
        this.AC_NAME_EN = AC_NAME_EN;
        this.DIST_NO_HDQTR = DIST_NO_HDQTR;
        this.ST_CODE = ST_CODE;
    }

    public Ac() {

    }

    public String getAC_NO() {
        return AC_NO;
    }

    public void setAC_NO(String AC_NO) {
        this.AC_NO = AC_NO;
    }

    public String getAC_NAME_EN() {
        return AC_NAME_EN;
    }

    public void setAC_NAME_EN(String AC_NAME_EN) {
        this.AC_NAME_EN = AC_NAME_EN;
    }

    public String getDIST_NO_HDQTR() {
        return DIST_NO_HDQTR;
    }

    public void setDIST_NO_HDQTR(String DIST_NO_HDQTR) {
        this.DIST_NO_HDQTR = DIST_NO_HDQTR;
    }

    public String getST_CODE() {
        return ST_CODE;
    }

    public void setST_CODE(String ST_CODE) {
        this.ST_CODE = ST_CODE;
    }
}
