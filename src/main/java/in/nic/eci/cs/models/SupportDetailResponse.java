/*
 * Plain data holder for a support topic or one of its replies, filled and read through its getters
 * and setters with no logic of its own. The nested Status carries only an internal name, and
 * FirstMessage pairs the opening post's author with its text.
 */
package in.nic.eci.cs.models;

/**
 * A support topic or one of its replies.
 */
public class SupportDetailResponse {

    /**
     * Reads as 0 until set.
     */
    private long id;
    private String title;
    private String date;
    private String content;
    /**
     * Read through isHasNew; reads as false until set.
     */
    private boolean hasNew;
    /**
     * Null until set, so a call such as getStatus().getInternalName() needs a null check first.
     */
    private Status status;
    private FirstMessage firstMessage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public FirstMessage getFirstMessage() {
        return firstMessage;
    }

    public void setFirstMessage(FirstMessage firstMessage) {
        this.firstMessage = firstMessage;
    }

    public static class Status {

        private String internalName;

        public String getInternalName() {
            return internalName;
        }

        public void setInternalName(String internalName) {
            this.internalName = internalName;
        }
    }

    /**
     * The opening post of a topic.
     */
    public static class FirstMessage {

        /**
         * Null until set, like content below.
         */
        private AuthorResponse author;
        private String content;

        public AuthorResponse getAuthor() {
            return author;
        }

        public void setAuthor(AuthorResponse author) {
            this.author = author;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
