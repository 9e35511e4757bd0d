/*
 * Gson model for a team in which the JSON keys fs_team_id and fs_team_name fill the fields FST_NO
 * and FST_TEAM_NAME. fs_magistrate_name has no annotation and is matched by its field name. The
 * team-name getter falls back to a composed label.
 */
package in.nic.eci.cs.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Fst {

    @SerializedName("fs_team_id")
    private String FST_NO;

    @SerializedName("fs_team_name")
    private String FST_TEAM_NAME;

    private String fs_magistrate_name;

    public String getFST_NO() {
        return FST_NO;
    }

    public void setFST_NO(String FST_NO) {
        this.FST_NO = FST_NO;
    }

    public String getFST_TEAM_NAME() {
        // Without a team name, build one from the team number and magistrate name
        if (TextUtils.isEmpty(FST_TEAM_NAME)) {
            // For example, number "12" and magistrate "X" give "12-X", and a null part prints as
            // "null".
            return FST_NO + "-" + fs_magistrate_name;
        }

        return FST_TEAM_NAME;
    }

    public void setFST_TEAM_NAME(String FST_TEAM_NAME) {
        this.FST_TEAM_NAME = FST_TEAM_NAME;
    }

    public String getFs_magistrate_name() {
        return fs_magistrate_name;
    }

    public void setFs_magistrate_name(String fs_magistrate_name) {
        this.fs_magistrate_name = fs_magistrate_name;
    }
}
