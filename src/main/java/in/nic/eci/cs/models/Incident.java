/*
 * Incident holds one complaint record that Gson fills from server JSON and that Android passes
 * between components as a Parcelable. @SerializedName maps server keys such as complaint_id onto
 * differently named fields, and unannotated fields bind to keys equal to their own names. Most
 * accessors return or store a field as is. getMedia_url, getStatusForFilter and getAssigned_at
 * derive display or filter values from the stored fields. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order with the same types, or every later field
 * will be read from the wrong bytes.
 */
package in.nic.eci.cs.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import in.nic.eci.cs.utils.Constants;

/**
 * Data holder whose nested User, FlyingSquad, Observer, Dispatcher and Decider fields must
 * themselves be Parcelable, since writeToParcel passes them to writeParcelable.
 */
public class Incident implements Parcelable {

    /**
     * Bound to the JSON key complaint_id and kept as a long, so the parcel writes it with
     * writeLong and reads it with readLong rather than as an int.
     */
    @SerializedName("complaint_id")
    private long incident_id;

    /**
     * Starts as an empty string, so an Incident built by the no-arg constructor, or parsed from
     * JSON without this key, reports "" instead of null.
     */
    @SerializedName("complaint_offence_type")
    private String category = "";

    @SerializedName("complaint_text")
    private String description;

    /**
     * Latitude and longitude are kept as the strings the server sends, so any numeric use must
     * parse them and handle null or empty values.
     */
    @SerializedName("complaint_latitude")
    private String location_lat;

    @SerializedName("complaint_longitude")
    private String location_long;

    /**
     * Raw value as received, which may be empty, a single path or URL, or a comma-separated list;
     * callers read it through getMedia_url, which never returns this raw value when it is empty.
     */
    @SerializedName("complaint_upload_file")
    private String media_url;

    @SerializedName("complaint_status")
    private String status;

    @SerializedName("complaint_landmark")
    private String location;

    /**
     * Unannotated fields from here on bind to JSON keys that match their field names exactly, so
     * renaming one of them changes which key it reads.
     */
    private String created_at;

    /**
     * Kept as an int rather than a boolean and written with writeInt, so any integer the server
     * sends is preserved.
     */
    private int complaint_flyingsquad_arrived;

    private String complaint_squad_reply;

    private String complaint_ro_reply;

    private String image_address;

    private String updated_at;

    private String complaint_by;

    /**
     * These three names default to "" like category; the matching code fields further down have no
     * default and stay null when absent.
     */
    private String complaint_ac_name = "";

    private String complaint_district_name = "";

    private String complaint_state_name = "";

    private String gps_location;

    private String complaint_reply_upload_file;

    /**
     * Bound to the key FST_location, whose name differs from the field name.
     */
    @SerializedName("FST_location")
    private String flying_squad_location;

    private String flying_squad_id;

    private String highlighted_by;

    private String highlighted_at;

    /**
     * Primitive count that is 0 until set, and travels through the parcel with writeInt and
     * readInt.
     */
    private int highlight_count;

    private String highlights;

    private String assigned_at;

    /**
     * Starts at -1 rather than 0, so an Incident whose distance was never supplied can be told
     * apart from one with a real distance of 0.
     */
    private int gps_distance = -1;

    private String monitor_id;

    private String monitor_location;

    private String monitor_reply;

    private String monitor_latitude;

    private String monitor_longitude;

    private String monitor_upload_file;

    /**
     * The nested objects below may be null; the parcel writes a null marker for them and reads
     * them back as null.
     */
    private User username;

    private FlyingSquad fstdetails;

    private Observer observer;

    private Dispatcher dccdetails;

    /**
     * Whether this is null decides, in getStatusForFilter, between the two dropped tags, so it
     * affects filtering as well as display.
     */
    private Decider rodetails;

    private String complaint_ro_upload_file;

    private String complaint_ro_reply_internal;

    private String observed_at;

    private String complaint_state_code;

    private String complaint_district_code;

    private String complaint_ac_code;

    /**
     * Leaves every field at its initializer, such as "" for category and -1 for gps_distance; Gson
     * uses this constructor, so those defaults remain for keys missing from the JSON.
     */
    public Incident() { }

    /**
     * Assigns each argument directly with no checks or defaults, so passing null for category or
     * gps_distance of 0 replaces the defaults the no-arg constructor would keep.
     */
    public Incident(long incident_id, String category, String description, String location_lat,
                    String location_long, String media_url, String status, String location,
                    String created_at, int complaint_flyingsquad_arrived,
                    String complaint_squad_reply, String complaint_ro_reply, String image_address,
                    String updated_at, String complaint_by, String complaint_ac_name,
                    String complaint_district_name, String complaint_state_name, String gps_location,
                    String complaint_reply_upload_file, String flying_squad_location, String flying_squad_id,
                    String highlighted_by, String highlighted_at, int highlight_count, String highlights,
                    String assigned_at, int gps_distance, String monitor_id, String monitor_location,
                    String monitor_reply, String monitor_latitude, String monitor_longitude,
                    String monitor_upload_file, User username, FlyingSquad fstdetails,
                    Observer observer, Dispatcher dccdetails,
                    Decider rodetails, String complaint_ro_upload_file,
                    String complaint_ro_reply_internal, String observed_at,
                    String complaint_state_code, String complaint_district_code,
                    String complaint_ac_code) {
        this.incident_id = incident_id;
        this.category = category;
        this.description = description;
        this.location_lat = location_lat;
        this.location_long = location_long;
        this.media_url = media_url;
        this.status = status;
        this.location = location;
        this.created_at = created_at;
        this.complaint_flyingsquad_arrived = complaint_flyingsquad_arrived;
        this.complaint_squad_reply = complaint_squad_reply;
        this.complaint_ro_reply = complaint_ro_reply;
        this.image_address = image_address;
        this.updated_at = updated_at;
        this.complaint_by = complaint_by;
        this.complaint_ac_name = complaint_ac_name;
        this.complaint_district_name = complaint_district_name;
        this.complaint_state_name = complaint_state_name;
        this.gps_location = gps_location;
        this.complaint_reply_upload_file = complaint_reply_upload_file;
        this.flying_squad_location = flying_squad_location;
        this.flying_squad_id = flying_squad_id;
        this.highlighted_by = highlighted_by;
        this.highlighted_at = highlighted_at;
        this.highlight_count = highlight_count;
        this.highlights = highlights;
        this.assigned_at = assigned_at;
        this.gps_distance = gps_distance;
        this.monitor_id = monitor_id;
        this.monitor_location = monitor_location;
        this.monitor_reply = monitor_reply;
        this.monitor_latitude = monitor_latitude;
        this.monitor_longitude = monitor_longitude;
        this.monitor_upload_file = monitor_upload_file;
        this.username = username;
        this.fstdetails = fstdetails;
        this.observer = observer;
        this.dccdetails = dccdetails;
        this.rodetails = rodetails;
        this.complaint_ro_upload_file = complaint_ro_upload_file;
        this.complaint_ro_reply_internal = complaint_ro_reply_internal;
        this.observed_at = observed_at;
        this.complaint_state_code = complaint_state_code;
        this.complaint_district_code = complaint_district_code;
        this.complaint_ac_code = complaint_ac_code;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must be added at
     * the same position in both methods with matching read and write calls.
     */
    public Incident(Parcel parcel) {
        this.incident_id = parcel.readLong();
        // readString gives back whatever was written, including null, so an Incident whose
        // category was set to null comes back with null rather than the "" default.
        this.category = parcel.readString();
        this.description = parcel.readString();
        this.location_lat = parcel.readString();
        this.location_long = parcel.readString();
        this.media_url = parcel.readString();
        this.status = parcel.readString();
        this.location = parcel.readString();
        this.created_at = parcel.readString();
        this.complaint_flyingsquad_arrived = parcel.readInt();
        this.complaint_squad_reply = parcel.readString();
        this.complaint_ro_reply = parcel.readString();
        this.image_address = parcel.readString();
        this.updated_at = parcel.readString();
        this.complaint_by = parcel.readString();
        this.complaint_ac_name = parcel.readString();
        this.complaint_district_name = parcel.readString();
        this.complaint_state_name = parcel.readString();
        this.gps_location = parcel.readString();
        this.complaint_reply_upload_file = parcel.readString();
        this.flying_squad_location = parcel.readString();
        this.flying_squad_id = parcel.readString();
        this.highlighted_by = parcel.readString();
        this.highlighted_at = parcel.readString();
        this.highlight_count = parcel.readInt();
        this.highlights = parcel.readString();
        this.assigned_at = parcel.readString();
        this.gps_distance = parcel.readInt();
        this.monitor_id = parcel.readString();
        this.monitor_location = parcel.readString();
        this.monitor_reply = parcel.readString();
        this.monitor_latitude = parcel.readString();
        this.monitor_longitude = parcel.readString();
        this.monitor_upload_file = parcel.readString();
        // Each nested object is read with its own class's loader so the parcel can find that
        // type's CREATOR when rebuilding it.
        this.username = parcel.readParcelable(User.class.getClassLoader());
        this.fstdetails = parcel.readParcelable(FlyingSquad.class.getClassLoader());
        this.observer = parcel.readParcelable(Observer.class.getClassLoader());
        this.dccdetails = parcel.readParcelable(Dispatcher.class.getClassLoader());
        this.rodetails = parcel.readParcelable(Decider.class.getClassLoader());
        this.complaint_ro_upload_file = parcel.readString();
        this.complaint_ro_reply_internal = parcel.readString();
        this.observed_at = parcel.readString();
        this.complaint_state_code = parcel.readString();
        this.complaint_district_code = parcel.readString();
        this.complaint_ac_code = parcel.readString();
    }

    public long getIncident_id() { return incident_id; }

    public void setIncident_id(long incident_id) { this.incident_id = incident_id; }

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getLocation_lat() { return location_lat; }

    public void setLocation_lat(String location_lat) { this.location_lat = location_lat; }

    public String getLocation_long() { return location_long; }

    public void setLocation_long(String location_long) { this.location_long = location_long; }

    public String getMedia_url() {
        String valid_media_url = "";
        if (TextUtils.isEmpty(media_url)) {
            return Constants.URL_MAIN;
        } else if (media_url.contains(",")) {
            if (media_url.split(",")[0].contains("http")) {
                valid_media_url = media_url.split(",")[0];
            } else {
                valid_media_url = Constants.URL_MAIN + media_url.split(",")[0];
            }
        } else {
            if (media_url.contains("http")) {
                valid_media_url = media_url;
            } else {
                valid_media_url = Constants.URL_MAIN + media_url;
            }
        }
        return valid_media_url;
    }

    /**
     * Stores the raw value; the normalizing happens only on each getMedia_url call.
     */
    public void setMedia_url(String media_url) { this.media_url = media_url; }

    public String getStatus() { return status; }

    /**
     * Gives a status string for filtering that tells apart who dropped the complaint. Any status
     * containing "dropped", in any case, becomes "droppedbydcc" when rodetails is null, and
     * "droppedbyro" otherwise. A status containing "assigned" or "accepted" becomes
     * "assignedaccepted", and one containing "disposed" or "escalated" becomes
     * "disposedescalated", the filter's tags. All other statuses, including null and empty, are
     * returned unchanged.
     */
    public String getStatusForFilter() {
        // Starts from the raw status, so null, empty and unmatched values fall through and are
        // returned unchanged.
        String refined_status = status;
        if (!TextUtils.isEmpty(status)) {
            // Dropped is tested first, so a status containing both "dropped" and "assigned"
            // becomes a dropped tag. toLowerCase makes "Dropped" and "DROPPED" match as well.
            if (status.toLowerCase().contains("dropped")) {
                if (rodetails == null) {
                    refined_status = "droppedbydcc";
                } else {
                    refined_status = "droppedbyro";
                }
            } else if (status.toLowerCase().matches(".*(assigned|accepted).*")) {
                refined_status = "assignedaccepted";
            } else if (status.toLowerCase().matches(".*(disposed|escalated).*")) {
                refined_status = "disposedescalated";
            }
        }
        return refined_status;
    }

    /**
     * Changing the status also changes what getStatusForFilter returns, since that value is
     * computed on each call.
     */
    public void setStatus(String status) { this.status = status; }

    public String getLocation() { return location; }

    public void setLocation(String location) { this.location = location; }

    public String getCreated_at() { return created_at; }

    public void setCreated_at(String created_at) { this.created_at = created_at; }

    public int getComplaint_flyingsquad_arrived() { return complaint_flyingsquad_arrived; }

    public void setComplaint_flyingsquad_arrived(int complaint_flyingsquad_arrived) { this.complaint_flyingsquad_arrived = complaint_flyingsquad_arrived; }

    public String getComplaint_squad_reply() { return complaint_squad_reply; }

    public void setComplaint_squad_reply(String complaint_squad_reply) { this.complaint_squad_reply = complaint_squad_reply; }

    public String getComplaint_ro_reply() { return complaint_ro_reply; }

    public void setComplaint_ro_reply(String complaint_ro_reply) { this.complaint_ro_reply = complaint_ro_reply; }

    public String getImage_address() { return image_address; }

    public void setImage_address(String image_address) { this.image_address = image_address; }

    public String getUpdated_at() { return updated_at; }

    public void setUpdated_at(String updated_at) { this.updated_at = updated_at; }

    public String getComplaint_by() { return complaint_by; }

    public void setComplaint_by(String complaint_by) { this.complaint_by = complaint_by; }

    public String getComplaint_ac_name() { return complaint_ac_name; }

    public void setComplaint_ac_name(String complaint_ac_name) { this.complaint_ac_name = complaint_ac_name; }

    public String getComplaint_district_name() { return complaint_district_name; }

    public void setComplaint_district_name(String complaint_district_name) { this.complaint_district_name = complaint_district_name; }

    public String getComplaint_state_name() { return complaint_state_name; }

    public void setComplaint_state_name(String complaint_state_name) { this.complaint_state_name = complaint_state_name; }

    public String getGps_location() { return gps_location; }

    public void setGps_location(String gps_location) { this.gps_location = gps_location; }

    public String getComplaint_reply_upload_file() { return complaint_reply_upload_file; }

    public void setComplaint_reply_upload_file(String complaint_reply_upload_file) { this.complaint_reply_upload_file = complaint_reply_upload_file; }

    public String getFlying_squad_location() { return flying_squad_location; }

    public void setFlying_squad_location(String flying_squad_location) { this.flying_squad_location = flying_squad_location; }

    public String getFlying_squad_id() { return flying_squad_id; }

    public void setFlying_squad_id(String flying_squad_id) { this.flying_squad_id = flying_squad_id; }

    public String getHighlighted_by() { return highlighted_by; }

    public void setHighlighted_by(String highlighted_by) { this.highlighted_by = highlighted_by; }

    public String getHighlighted_at() { return highlighted_at; }

    public void setHighlighted_at(String highlighted_at) { this.highlighted_at = highlighted_at; }

    public int getHighlight_count() { return highlight_count; }

    public void setHighlight_count(int highlight_count) { this.highlight_count = highlight_count; }

    public String getHighlights() { return highlights; }

    public void setHighlights(String highlights) { this.highlights = highlights; }

    /**
     * Returns -1 when no distance was ever given, as set by the field initializer.
     */
    public int getGps_distance() { return gps_distance; }

    public void setGps_distance(int gps_distance) { this.gps_distance = gps_distance; }

    /**
     * Falls back to updated_at when assigned_at is null or empty. For example, with assigned_at ""
     * and updated_at set, the result is updated_at. If both are missing the result is null or
     * empty.
     */
    public String getAssigned_at() {
        String assignedAt = assigned_at;
        if (TextUtils.isEmpty(assigned_at)) {
            assignedAt = updated_at;
        }
        return assignedAt;
    }

    /**
     * The raw field, not the fallback, is what writeToParcel stores, so an empty assigned_at stays
     * empty across a parcel round trip and the fallback is applied again on read.
     */
    public void setAssigned_at(String assigned_at) { this.assigned_at = assigned_at; }

    public String getMonitor_id() { return monitor_id; }

    public void setMonitor_id(String monitor_id) { this.monitor_id = monitor_id; }

    public String getMonitor_location() { return monitor_location; }

    public void setMonitor_location(String monitor_location) { this.monitor_location = monitor_location; }

    public String getMonitor_reply() { return monitor_reply; }

    public void setMonitor_reply(String monitor_reply) { this.monitor_reply = monitor_reply; }

    public String getMonitor_latitude() { return monitor_latitude; }

    public void setMonitor_latitude(String monitor_latitude) { this.monitor_latitude = monitor_latitude; }

    public String getMonitor_longitude() { return monitor_longitude; }

    public void setMonitor_longitude(String monitor_longitude) { this.monitor_longitude = monitor_longitude; }

    public String getMonitor_upload_file() { return monitor_upload_file; }

    public void setMonitor_upload_file(String monitor_upload_file) { this.monitor_upload_file = monitor_upload_file; }

    public User getUsername() { return username; }

    public void setUsername(User username) { this.username = username; }

    public FlyingSquad getFstdetails() { return fstdetails; }

    public void setFstdetails(FlyingSquad fstdetails) { this.fstdetails = fstdetails; }

    public Observer getObserver() { return observer; }

    public void setObserver(Observer observer) { this.observer = observer; }

    public Dispatcher getDccdetails() { return dccdetails; }

    public void setDccdetails(Dispatcher dccdetails) { this.dccdetails = dccdetails; }

    public Decider getRodetails() { return rodetails; }

    /**
     * Setting or clearing this switches a dropped status between "droppedbyro" and "droppedbydcc"
     * in getStatusForFilter.
     */
    public void setRodetails(Decider rodetails) { this.rodetails = rodetails; }

    public String getComplaint_ro_upload_file() { return complaint_ro_upload_file; }

    public void setComplaint_ro_upload_file(String complaint_ro_upload_file) { this.complaint_ro_upload_file = complaint_ro_upload_file; }

    public String getComplaint_ro_reply_internal() { return complaint_ro_reply_internal; }

    public void setComplaint_ro_reply_internal(String complaint_ro_reply_internal) { this.complaint_ro_reply_internal = complaint_ro_reply_internal; }

    public String getObserved_at() { return observed_at; }

    public void setObserved_at(String observed_at) { this.observed_at = observed_at; }

    public String getComplaint_state_code() { return complaint_state_code; }

    public void setComplaint_state_code(String complaint_state_code) {
        this.complaint_state_code = complaint_state_code;
    }

    public String getComplaint_district_code() { return complaint_district_code; }

    public void setComplaint_district_code(String complaint_district_code) {
        this.complaint_district_code = complaint_district_code;
    }

    public String getComplaint_ac_code() { return complaint_ac_code; }

    public void setComplaint_ac_code(String complaint_ac_code) {
        this.complaint_ac_code = complaint_ac_code;
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override public int describeContents() { return 0; }

    /**
     * Writes every field, including the raw media_url and assigned_at rather than their derived
     * getter values, in the same order the Parcel constructor reads them.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.incident_id);
        parcel.writeString(this.category);
        parcel.writeString(this.description);
        parcel.writeString(this.location_lat);
        parcel.writeString(this.location_long);
        parcel.writeString(this.media_url);
        parcel.writeString(this.status);
        parcel.writeString(this.location);
        parcel.writeString(this.created_at);
        parcel.writeInt(this.complaint_flyingsquad_arrived);
        parcel.writeString(this.complaint_squad_reply);
        parcel.writeString(this.complaint_ro_reply);
        parcel.writeString(this.image_address);
        parcel.writeString(this.updated_at);
        parcel.writeString(this.complaint_by);
        parcel.writeString(this.complaint_ac_name);
        parcel.writeString(this.complaint_district_name);
        parcel.writeString(this.complaint_state_name);
        parcel.writeString(this.gps_location);
        parcel.writeString(this.complaint_reply_upload_file);
        parcel.writeString(this.flying_squad_location);
        parcel.writeString(this.flying_squad_id);
        parcel.writeString(this.highlighted_by);
        parcel.writeString(this.highlighted_at);
        parcel.writeInt(this.highlight_count);
        parcel.writeString(this.highlights);
        parcel.writeString(this.assigned_at);
        // Written as an int so that -1 for an unknown distance survives the round trip.
        parcel.writeInt(this.gps_distance);
        parcel.writeString(this.monitor_id);
        parcel.writeString(this.monitor_location);
        parcel.writeString(this.monitor_reply);
        parcel.writeString(this.monitor_latitude);
        parcel.writeString(this.monitor_longitude);
        parcel.writeString(this.monitor_upload_file);
        // The same flag is passed for every nested object, and each may be null. The matching
        // readParcelable calls accept that.
        parcel.writeParcelable(this.username, PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeParcelable(this.fstdetails, PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeParcelable(this.observer, PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeParcelable(this.dccdetails, PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeParcelable(this.rodetails, PARCELABLE_WRITE_RETURN_VALUE);
        // These trailing strings follow the nested objects here, and the Parcel constructor reads
        // them after the nested objects in the same order.
        parcel.writeString(this.complaint_ro_upload_file);
        parcel.writeString(this.complaint_ro_reply_internal);
        parcel.writeString(this.observed_at);
        parcel.writeString(this.complaint_state_code);
        parcel.writeString(this.complaint_district_code);
        parcel.writeString(this.complaint_ac_code);
    }

    /**
     * Android looks this field up by the exact name CREATOR to rebuild Incident objects from a
     * Parcel, so it must stay public, static and under that name.
     */
    public static final Creator CREATOR = new Creator() {
        // Delegates to the Parcel constructor, which keeps the field order in one place alongside
        // writeToParcel.
        public Incident createFromParcel(Parcel parcel) { return new Incident(parcel); }
        // Builds an empty array of the requested size for the framework to fill with rebuilt
        // Incident objects.
        public Incident[] newArray(int size) { return new Incident[size]; }
    };
}
