/*
 * Holds one complaint record as the server sends it and passes it between Android components as a
 * Parcelable. Gson fills the fields from JSON, and the SerializedName annotations map server keys
 * such as complaint_id onto differently named fields. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order with the same types, because a Parcel stores no
 * field names. Two getters return derived values rather than the stored field: getMedia_url turns
 * relative paths into full URLs, and getAssigned_at falls back to updated_at.
 */
package in.nic.eci.cs.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import in.nic.eci.cs.utils.Constants;

public class IncidentResponse implements Parcelable {

    /**
     * Gson uses this constructor when it is present, so the field initializers take effect for any
     * key missing from the JSON: empty strings for category and the three region names, and -1 for
     * gps_distance.
     */
    public IncidentResponse() {

    }

    /**
     * Assigns every field from its argument, so passing null here overwrites the empty-string and
     * -1 defaults that the no-arg path keeps. The parameters follow the same order as the parcel
     * layout, which makes a positional mix-up easy to miss.
     */
    public IncidentResponse(long incident_id, String category, String description, String location_lat, String location_long,
                            String media_url, String status, String location,
                            String created_at, int complaint_flyingsquad_arrived,
                            String complaint_squad_reply, String complaint_ro_reply,
                            String image_address, String updated_at, String complaint_by, String complaint_ac_name, String complaint_district_name,
                            String complaint_state_name, String gps_location, String complaint_reply_upload_file, String complaint_user_name,
                            String complaint_user_mobile, String complaint_user_address, String flying_squad_location, String flying_squad_id,
                            String highlighted_by, String highlighted_at, int highlight_count, String highlights, int gps_distance, String assigned_at) {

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
        this.complaint_user_name = complaint_user_name;
        this.complaint_user_mobile = complaint_user_mobile;
        this.complaint_user_address = complaint_user_address;
        this.flying_squad_location = flying_squad_location;
        this.flying_squad_id = flying_squad_id;
        this.highlighted_by = highlighted_by;
        this.highlighted_at = highlighted_at;
        this.highlight_count = highlight_count;
        this.highlights = highlights;
        this.gps_distance = gps_distance;
        this.assigned_at = assigned_at;
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same sequence. It starts with a long,
     * and ints sit at the arrived flag, highlight_count and gps_distance. To add a field, insert
     * its read and its write at the same position in both methods; otherwise every later value
     * shifts and strings and ints are read from the wrong slots.
     */
    public IncidentResponse(Parcel parcel) {
        this.incident_id = parcel.readLong();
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
        this.complaint_user_name = parcel.readString();
        this.complaint_user_mobile = parcel.readString();
        this.complaint_user_address = parcel.readString();
        this.flying_squad_location = parcel.readString();
        this.flying_squad_id = parcel.readString();
        this.highlighted_by = parcel.readString();
        this.highlighted_at = parcel.readString();
        this.highlight_count = parcel.readInt();
        this.highlights = parcel.readString();
        this.gps_distance = parcel.readInt();
        this.assigned_at = parcel.readString();
    }

    /**
     * Fields with no annotation, such as created_at below, use their own name as the JSON key, so
     * renaming one silently stops it being filled.
     */
    @SerializedName("complaint_id")
    private long incident_id;

    @SerializedName("complaint_offence_type")
    private String category = "";

    @SerializedName("complaint_text")
    private String description;

    @SerializedName("complaint_latitude")
    private String location_lat;

    @SerializedName("complaint_longitude")
    private String location_long;

    /**
     * May hold either a relative path or a full URL. Read it through getMedia_url to get a usable
     * address.
     */
    @SerializedName("complaint_upload_file")
    private String media_url;

    @SerializedName("complaint_status")
    private String status;

    @SerializedName("complaint_landmark")
    private String location;
    private String created_at;
    /**
     * A number sent through the parcel with writeInt, unlike the string fields around it.
     */
    private int complaint_flyingsquad_arrived;
    private String complaint_squad_reply;
    private String complaint_ro_reply;
    private String image_address;
    private String updated_at;
    private String complaint_by;
    /**
     * The empty defaults keep these three names non-null when their keys are absent, unless the
     * full constructor or a setter passes null.
     */
    private String complaint_ac_name = "";
    private String complaint_district_name = "";
    private String complaint_state_name = "";
    private String gps_location;
    private String complaint_reply_upload_file;
    private String complaint_user_name;
    /**
     * The server key is complaint_mobile, not the field name.
     */
    @SerializedName("complaint_mobile")
    private String complaint_user_mobile;

    @SerializedName("complaint_address")
    private String complaint_user_address;
    /**
     * Decoded from the key FST_location.
     */
    @SerializedName("FST_location")
    private String flying_squad_location;
    private String flying_squad_id;

    private String highlighted_by;
    private String highlighted_at;
    private int highlight_count;
    private String highlights;

    public long getIncident_id() {
        return incident_id;
    }

    public void setIncident_id(long incident_id) {
        this.incident_id = incident_id;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation_lat() {
        return location_lat;
    }

    public void setLocation_lat(String location_lat) {
        this.location_lat = location_lat;
    }

    public String getLocation_long() {
        return location_long;
    }

    public void setLocation_long(String location_long) {
        this.location_long = location_long;
    }

    public String getMedia_url() {

        if (media_url == null || media_url.contains("http"))
            return media_url;

        return Constants.URL_MAIN + media_url;
    }

    /**
     * Stores the raw value, and writeToParcel writes that raw value, so the URL_MAIN prefix is
     * added only when read and never saved twice.
     */
    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getComplaint_flyingsquad_arrived() {
        return complaint_flyingsquad_arrived;
    }

    public void setComplaint_flyingsquad_arrived(int complaint_flyingsquad_arrived) {
        this.complaint_flyingsquad_arrived = complaint_flyingsquad_arrived;
    }

    public String getComplaint_squad_reply() {
        return complaint_squad_reply;
    }

    public void setComplaint_squad_reply(String complaint_squad_reply) {
        this.complaint_squad_reply = complaint_squad_reply;
    }

    public String getComplaint_ro_reply() {
        return complaint_ro_reply;
    }

    public void setComplaint_ro_reply(String complaint_ro_reply) {
        this.complaint_ro_reply = complaint_ro_reply;
    }

    public String getImage_address() {
        return image_address;
    }

    public void setImage_address(String image_address) {
        this.image_address = image_address;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getComplaint_by() {
        return complaint_by;
    }

    public void setComplaint_by(String complaint_by) {
        this.complaint_by = complaint_by;
    }

    public String getComplaint_ac_name() {
        return complaint_ac_name;
    }

    public void setComplaint_ac_name(String complaint_ac_name) {
        this.complaint_ac_name = complaint_ac_name;
    }

    public String getComplaint_district_name() {
        return complaint_district_name;
    }

    public void setComplaint_district_name(String complaint_district_name) {
        this.complaint_district_name = complaint_district_name;
    }

    public String getComplaint_state_name() {
        return complaint_state_name;
    }

    public void setComplaint_state_name(String complaint_state_name) {
        this.complaint_state_name = complaint_state_name;
    }

    public String getGps_location() {
        return gps_location;
    }

    public void setGps_location(String gps_location) {
        this.gps_location = gps_location;
    }

    public String getComplaint_reply_upload_file() {
        return complaint_reply_upload_file;
    }

    public void setComplaint_reply_upload_file(String complaint_reply_upload_file) {
        this.complaint_reply_upload_file = complaint_reply_upload_file;
    }

    public String getComplaint_user_name() {
        return complaint_user_name;
    }

    public void setComplaint_user_name(String complaint_user_name) {
        this.complaint_user_name = complaint_user_name;
    }

    public String getComplaint_user_mobile() {
        return complaint_user_mobile;
    }

    public void setComplaint_user_mobile(String complaint_user_mobile) {
        this.complaint_user_mobile = complaint_user_mobile;
    }

    public String getComplaint_user_address() {
        return complaint_user_address;
    }

    public void setComplaint_user_address(String complaint_user_address) {
        this.complaint_user_address = complaint_user_address;
    }

    public String getFlying_squad_location() {
        return flying_squad_location;
    }

    public void setFlying_squad_location(String flying_squad_location) {
        this.flying_squad_location = flying_squad_location;
    }

    public String getFlying_squad_id() {
        return flying_squad_id;
    }

    public void setFlying_squad_id(String flying_squad_id) {
        this.flying_squad_id = flying_squad_id;
    }

    public String getHighlighted_by() {
        return highlighted_by;
    }

    public void setHighlighted_by(String highlighted_by) {
        this.highlighted_by = highlighted_by;
    }

    public String getHighlighted_at() {
        return highlighted_at;
    }

    public void setHighlighted_at(String highlighted_at) {
        this.highlighted_at = highlighted_at;
    }

    public int getHighlight_count() {
        return highlight_count;
    }

    public void setHighlight_count(int highlight_count) {
        this.highlight_count = highlight_count;
    }

    public String getHighlights() {
        return highlights;
    }

    public void setHighlights(String highlights) {
        this.highlights = highlights;
    }

    /**
     * Stays -1 when neither the JSON nor a setter supplies a distance, and the parcel carries -1
     * through unchanged.
     */
    private int gps_distance = -1;

    public int getGps_distance() {
        return gps_distance;
    }

    public void setGps_distance(int gps_distance) {
        this.gps_distance = gps_distance;
    }

    /**
     * Raw value. Callers normally read it through getAssigned_at, which substitutes updated_at
     * when this is empty.
     */
    private String assigned_at;

    /**
     * TextUtils.isEmpty treats null and "" alike. An unset assigned_at with updated_at "t1"
     * returns "t1", and if both are unset the result is updated_at, possibly null.
     */
    public String getAssigned_at() {

        if(TextUtils.isEmpty(assigned_at))
            return updated_at;

        return assigned_at;
    }

    public void setAssigned_at(String assigned_at) {
        this.assigned_at = assigned_at;
    }

    /**
     * Writes the raw fields rather than the getter results, so a relative media_url and an empty
     * assigned_at survive the round trip as they were. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.incident_id);
        dest.writeString(this.category);
        dest.writeString(this.description);
        dest.writeString(this.location_lat);
        dest.writeString(this.location_long);
        dest.writeString(this.media_url);
        dest.writeString(this.status);
        dest.writeString(this.location);
        dest.writeString(this.created_at);
        dest.writeInt(this.complaint_flyingsquad_arrived);
        dest.writeString(this.complaint_squad_reply);
        dest.writeString(this.complaint_ro_reply);
        dest.writeString(this.image_address);
        dest.writeString(this.updated_at);
        dest.writeString(this.complaint_by);
        dest.writeString(this.complaint_ac_name);
        dest.writeString(this.complaint_district_name);
        dest.writeString(this.complaint_state_name);
        dest.writeString(this.gps_location);
        dest.writeString(this.complaint_reply_upload_file);
        dest.writeString(this.complaint_user_name);
        dest.writeString(this.complaint_user_mobile);
        dest.writeString(this.complaint_user_address);
        dest.writeString(this.flying_squad_location);
        dest.writeString(this.flying_squad_id);
        dest.writeString(this.highlighted_by);
        dest.writeString(this.highlighted_at);
        dest.writeInt(this.highlight_count);
        dest.writeString(this.highlights);
        dest.writeInt(this.gps_distance);
        dest.writeString(this.assigned_at);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this field by the name CREATOR to rebuild objects. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public IncidentResponse createFromParcel(Parcel incoming) {
            return new IncidentResponse(incoming);
        }

        public IncidentResponse[] newArray(int size) {
            return new IncidentResponse[size];
        }
    };


}
