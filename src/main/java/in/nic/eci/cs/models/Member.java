/*
 * Describes a signed-in user on top of ECIResponse. Gson maps the lowercase keys ac, district and
 * state onto AC_NO, DIST_NO and ST_CODE, while the other upper-case fields use their own names as
 * keys. The lists of ACInfo and DistInfo start empty. Two getters compute their results instead of
 * returning the stored field: getToken builds a Bearer header value, and getSession_id hashes the
 * mobile number and id, ignoring the session_id field.
 */
package in.nic.eci.cs.models;

import com.google.gson.annotations.SerializedName;

import in.nic.eci.cs.utils.Util;

import java.util.ArrayList;

public class Member extends ECIResponse {

    private ArrayList<ACInfo> ac_info = new ArrayList<>();
    private ArrayList<DistInfo> district_info = new ArrayList<>();

    /**
     * The key "ac" fills AC_NO, while the separate AC field is filled only from a JSON key
     * literally named AC.
     */
    @SerializedName("ac")
    private String AC_NO;
    private String AC;
    private String DISTRICT;

    @SerializedName("district")
    private String DIST_NO;
    private String EMAIL;
    private String MOBILE;
    private String NAME;
    private String STATE;

    @SerializedName("state")
    private String ST_CODE;

    private String USERID;
    private String USERLEVEL;
    private String USERTYPE;
    private long id;

    private String mobile_number;
    private String name;
    private String session_id;
    private String user_type;

    /**
     * Defaults to "" so an unset token makes getToken return "Bearer " instead of "Bearer null".
     */
    private String token = "";

    public String getAC() {
        return AC;
    }

    public void setAC(String AC) {
        this.AC = AC;
    }

    public String getAC_NO() {
        return AC_NO;
    }

    public void setAC_NO(String AC_NO) {
        this.AC_NO = AC_NO;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public void setDISTRICT(String DISTRICT) {
        this.DISTRICT = DISTRICT;
    }

    public String getDIST_NO() {
        return DIST_NO;
    }

    public void setDIST_NO(String DIST_NO) {
        this.DIST_NO = DIST_NO;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getST_CODE() {
        return ST_CODE;
    }

    public void setST_CODE(String ST_CODE) {
        this.ST_CODE = ST_CODE;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getUSERLEVEL() {
        return USERLEVEL;
    }

    public void setUSERLEVEL(String USERLEVEL) {
        this.USERLEVEL = USERLEVEL;
    }

    public String getUSERTYPE() {
        return USERTYPE;
    }

    public void setUSERTYPE(String USERTYPE) {
        this.USERTYPE = USERTYPE;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ArrayList<ACInfo> getAc_info() {
        return ac_info;
    }

    public void setAc_info(ArrayList<ACInfo> ac_info) {
        this.ac_info = ac_info;
    }

    public ArrayList<DistInfo> getDistrict_info() {
        return district_info;
    }

    public void setDistrict_info(ArrayList<DistInfo> district_info) {
        this.district_info = district_info;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Adds the "Bearer " prefix on each read; for example, a stored "abc" yields "Bearer abc".
     * Pass setToken the bare token, because a value already prefixed would come back as "Bearer
     * Bearer ...".
     */
    public String getToken() {

        return "Bearer " + token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * String concatenation joins mobile_number and id with no separator, and Util.getSHA hashes
     * the result with SHA-256. For example, "m1" and 42 hash "m142", and a null mobile_number
     * hashes "null42". The result depends only on these two fields, so it changes whenever either
     * one changes.
     */
    public String getSession_id() {
        return Util.getSHA(mobile_number + id, "SHA-256");
    }

    /**
     * Stores a value that getSession_id never reads.
     */
    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
