/*
 * Adds to ECIResponse a list of Incident records, which starts empty rather than null until JSON
 * or the setter replaces it.
 */
package in.nic.eci.cs.models;

import java.util.ArrayList;

public class IncidentsResponse extends ECIResponse {


    private ArrayList<Incident> complaints = new ArrayList<>();

    public ArrayList<Incident> getComplaints() {
        return complaints;
    }

    public void setComplaints(ArrayList<Incident> complaints) {
        this.complaints = complaints;
    }
}
