/*
 * Data holder for one news record with getters and setters only. The author is a nested
 * AuthorResponse, and attachments come as two separate FileType lists, one for screenshots and one
 * for other files. No field has a default value, so every field reads null until it is set.
 */
package in.nic.eci.cs.models;

import java.util.List;

/**
 * One news record. description and content hold HTML; counts are boxed so a missing one stays
 * null.
 */
public class NewsDetailResponse {

    /**
     * Boxed like the counts, so an absent id stays null instead of reading 0.
     */
    private Integer id;
    private String title;
    private String description;
    private String content;
    private String image;
    private String url;
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    private String date;
    private AuthorResponse author;
    private Integer comments;
    private Integer views;
    /**
     * Both lists stay null until set, so callers must check for null before iterating.
     */
    private List<FileType> screenshots;
    private List<FileType> files;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public AuthorResponse getAuthor() {
        return author;
    }

    public void setAuthor(AuthorResponse author) {
        this.author = author;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public List<FileType> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<FileType> screenshots) {
        this.screenshots = screenshots;
    }

    public List<FileType> getFiles() {
        return files;
    }

    public void setFiles(List<FileType> files) {
        this.files = files;
    }
}
