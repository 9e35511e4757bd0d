/*
 * Mutable holder for one AC record: a long id, AC and PC numbers, a district headquarters number,
 * a state code, two name strings, a type and a colour code. It has only a no-argument constructor,
 * so the numeric fields start at 0 and the strings at null until their setters run. The accessors
 * read and write fields directly and never validate or convert.
 */
package in.nic.eci.cs.models;

public class ACInfo {
    /**
     * This id is a long, kept apart from the int AC_NO.
     */
    private long id;
    private int AC_NO;
    private String AC_NAME_EN;
    private String AC_TYPE;
    private int DIST_NO_HDQTR;
    private int PC_NO;
    private String ST_CODE;
    private String AC_NAME_HI;
    /**
     * The colour code is kept as a raw string and nothing here parses it.
     */
    private String AC_COLOR_Code;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAC_NO() {
        return AC_NO;
    }

    public void setAC_NO(int AC_NO) {
        this.AC_NO = AC_NO;
    }

    public String getAC_NAME_EN() {
        return AC_NAME_EN;
    }

    public void setAC_NAME_EN(String AC_NAME_EN) {
        this.AC_NAME_EN = AC_NAME_EN;
    }

    public String getAC_TYPE() {
        return AC_TYPE;
    }

    public void setAC_TYPE(String AC_TYPE) {
        this.AC_TYPE = AC_TYPE;
    }

    public int getDIST_NO_HDQTR() {
        return DIST_NO_HDQTR;
    }

    public void setDIST_NO_HDQTR(int DIST_NO_HDQTR) {
        this.DIST_NO_HDQTR = DIST_NO_HDQTR;
    }

    public int getPC_NO() {
        return PC_NO;
    }

    public void setPC_NO(int PC_NO) {
        this.PC_NO = PC_NO;
    }

    public String getST_CODE() {
        return ST_CODE;
    }

    public void setST_CODE(String ST_CODE) {
        this.ST_CODE = ST_CODE;
    }

    public String getAC_NAME_HI() {
        return AC_NAME_HI;
    }

    public void setAC_NAME_HI(String AC_NAME_HI) {
        this.AC_NAME_HI = AC_NAME_HI;
    }

    public String getAC_COLOR_Code() {
        return AC_COLOR_Code;
    }

    public void setAC_COLOR_Code(String AC_COLOR_Code) {
        this.AC_COLOR_Code = AC_COLOR_Code;
    }
}
