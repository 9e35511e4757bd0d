package in.nic.eci.cs.models;

import java.util.ArrayList;

/**
 * FST reply: the teams arrive as a list under "message".
 */
public class FstResponse {

    /**
     * The list starts empty rather than null until it is set.
     */
    private ArrayList<Fst> message = new ArrayList<>();

    public ArrayList<Fst> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<Fst> message) {
        this.message = message;
    }
}
