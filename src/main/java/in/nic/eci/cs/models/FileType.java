package in.nic.eci.cs.models;

/**
 * One attached file or screenshot of a news record.
 */
public class FileType {

    /**
     * The url of one attached file or screenshot.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
