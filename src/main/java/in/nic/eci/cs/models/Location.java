/*
 * Holds one squad position: a numeric id, a string squad id, and latitude and longitude kept as
 * strings. Because the class is Serializable, it can pass through Java serialization as long as
 * every field stays serializable.
 */
package in.nic.eci.cs.models;

import java.io.Serializable;

public class Location implements Serializable {

    /**
     * The only constructor assigns all four fields, so each instance needs every value supplied up
     * front.
     */
    public Location(long flying_id, String flying_squad_id, String flying_latitude, String flying_longitude) {
        this.flying_id = flying_id;
        this.flying_squad_id = flying_squad_id;
        this.flying_latitude = flying_latitude;
        this.flying_longitude = flying_longitude;
    }

    private long flying_id;
    private String flying_squad_id;
    /**
     * The coordinates are stored as text exactly as given. Parse them before any arithmetic.
     */
    private String flying_latitude;
    private String flying_longitude;


    public long getFlying_id() {
        return flying_id;
    }

    public void setFlying_id(long flying_id) {
        this.flying_id = flying_id;
    }

    public String getFlying_squad_id() {
        return flying_squad_id;
    }

    public void setFlying_squad_id(String flying_squad_id) {
        this.flying_squad_id = flying_squad_id;
    }

    public String getFlying_latitude() {
        return flying_latitude;
    }

    public void setFlying_latitude(String flying_latitude) {
        this.flying_latitude = flying_latitude;
    }

    public String getFlying_longitude() {
        return flying_longitude;
    }

    public void setFlying_longitude(String flying_longitude) {
        this.flying_longitude = flying_longitude;
    }
}
