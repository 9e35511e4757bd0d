/*
 * Pairs a state code with its name. The empty constructor leaves both null, and the upper-case
 * field names double as the JSON keys ST_CODE and ST_NAME.
 */
package in.nic.eci.cs.models;

public class State {

    public State(String ST_CODE, String ST_NAME) {
        this.ST_CODE = ST_CODE;
        this.ST_NAME = ST_NAME;
    }

    public State() {
    }

    private String ST_CODE;
    private String ST_NAME;

    public String getST_CODE() {
        return ST_CODE;
    }

    public void setST_CODE(String ST_CODE) {
        this.ST_CODE = ST_CODE;
    }

    public String getST_NAME() {
        return ST_NAME;
    }

    public void setST_NAME(String ST_NAME) {
        this.ST_NAME = ST_NAME;
    }
}
