/*
 * Holds the list of news items a reply carries; results starts as an empty list, not null, until a
 * setter replaces it.
 */
package in.nic.eci.cs.models;

import java.util.ArrayList;

public class NewsResponse {

    private ArrayList<NewsDetailResponse> results = new ArrayList<>();

    public ArrayList<NewsDetailResponse> getResults() {
        return results;
    }

    public void setResults(ArrayList<NewsDetailResponse> results) {
        this.results = results;
    }
}
