/*
 * Gson model for an author record, with each field bound to a JSON key through @SerializedName.
 * Fields use boxed types such as Integer and Boolean, so keys missing from the JSON leave them
 * null instead of 0 or false. The nested PrimaryGroup holds the author's group id, name and
 * formatted name; the topic posts adapter reads its name together with the author's name, photoUrl
 * and posts. The accessors neither validate nor convert, and dates such as joined and lastVisit
 * stay as the strings received.
 */
package in.nic.eci.cs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a string, a
     * map or null.
     */
    @SerializedName("title")
    @Expose
    private Object title;
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    @SerializedName("formattedName")
    @Expose
    private String formattedName;
    @SerializedName("primaryGroup")
    @Expose
    private PrimaryGroup primaryGroup;
    /**
     * The explicit null matches Java's default, so a response without this key leaves the list
     * null, not empty.
     */
    @SerializedName("secondaryGroups")
    @Expose
    private List<Object> secondaryGroups = null;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("joined")
    @Expose
    private String joined;
    /**
     * Timestamp-like and address values are plain strings taken from the JSON as they are.
     */
    @SerializedName("registrationIpAddress")
    @Expose
    private String registrationIpAddress;
    @SerializedName("warningPoints")
    @Expose
    private Integer warningPoints;
    @SerializedName("reputationPoints")
    @Expose
    private Integer reputationPoints;
    /**
     * The adapter passes this to Uri.parse only when it is neither null nor empty.
     */
    @SerializedName("photoUrl")
    @Expose
    private String photoUrl;
    @SerializedName("profileUrl")
    @Expose
    private String profileUrl;
    @SerializedName("validating")
    @Expose
    private Boolean validating;
    /**
     * A boxed Integer, which the adapter formats into the format_posts string.
     */
    @SerializedName("posts")
    @Expose
    private Integer posts;
    @SerializedName("lastActivity")
    @Expose
    private String lastActivity;
    @SerializedName("lastVisit")
    @Expose
    private String lastVisit;
    @SerializedName("lastPost")
    @Expose
    private String lastPost;
    @SerializedName("profileViews")
    @Expose
    private Integer profileViews;
    /**
     * Like title, this takes any JSON type, so callers must check its runtime class before using
     * it.
     */
    @SerializedName("birthday")
    @Expose
    private Object birthday;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getFormattedName() {
        return formattedName;
    }

    public void setFormattedName(String formattedName) {
        this.formattedName = formattedName;
    }

    /**
     * Returns null when the JSON has no primaryGroup object, and callers that chain getName must
     * allow for this.
     */
    public PrimaryGroup getPrimaryGroup() {
        return primaryGroup;
    }

    public void setPrimaryGroup(PrimaryGroup primaryGroup) {
        this.primaryGroup = primaryGroup;
    }

    /**
     * The returned list is the stored field itself, so changes made through it affect this object.
     */
    public List<Object> getSecondaryGroups() {
        return secondaryGroups;
    }

    public void setSecondaryGroups(List<Object> secondaryGroups) {
        this.secondaryGroups = secondaryGroups;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    public String getRegistrationIpAddress() {
        return registrationIpAddress;
    }

    public void setRegistrationIpAddress(String registrationIpAddress) {
        this.registrationIpAddress = registrationIpAddress;
    }

    public Integer getWarningPoints() {
        return warningPoints;
    }

    public void setWarningPoints(Integer warningPoints) {
        this.warningPoints = warningPoints;
    }

    public Integer getReputationPoints() {
        return reputationPoints;
    }

    public void setReputationPoints(Integer reputationPoints) {
        this.reputationPoints = reputationPoints;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public Boolean getValidating() {
        return validating;
    }

    public void setValidating(Boolean validating) {
        this.validating = validating;
    }

    /**
     * Returns null when the key is absent, and %d formatting of that prints "null".
     */
    public Integer getPosts() {
        return posts;
    }

    public void setPosts(Integer posts) {
        this.posts = posts;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(String lastVisit) {
        this.lastVisit = lastVisit;
    }

    public String getLastPost() {
        return lastPost;
    }

    public void setLastPost(String lastPost) {
        this.lastPost = lastPost;
    }

    public Integer getProfileViews() {
        return profileViews;
    }

    public void setProfileViews(Integer profileViews) {
        this.profileViews = profileViews;
    }

    public Object getBirthday() {
        return birthday;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    /**
     * Group record nested under primaryGroup, mapped by the same key annotations as the outer
     * class.
     */
    public class PrimaryGroup {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("formattedName")
        @Expose
        private String formattedName;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The formattedName string is returned exactly as received, with no derivation from name.
         */
        public String getFormattedName() {
            return formattedName;
        }

        public void setFormattedName(String formattedName) {
            this.formattedName = formattedName;
        }

    }
}
