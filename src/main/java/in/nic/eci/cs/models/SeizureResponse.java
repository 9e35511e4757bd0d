/*
 * Stands apart from ECIResponse and carries its own success flag, a list of Seizure rows that
 * starts empty, and a report address decoded from the key report_pdf.
 */
package in.nic.eci.cs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeizureResponse {

    private boolean success;
    private ArrayList<Seizure> list = new ArrayList<>();

    /**
     * The server key is report_pdf, so the field name reportUrl does not appear in the JSON.
     */
    @SerializedName("report_pdf")
    private String reportUrl;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Seizure> getList() {
        return list;
    }

    public void setList(ArrayList<Seizure> list) {
        this.list = list;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
