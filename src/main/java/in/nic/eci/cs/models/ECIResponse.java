package in.nic.eci.cs.models;

/**
 * Common reply fields. Login and list replies extend it; the observer reply uses status and
 * message, the rest success and error.
 */
public class ECIResponse {

    /**
     * Unset flags stay false and unset strings stay null, so each reply kind should check only its
     * own pair of fields.
     */
    private boolean success;
    private String error;
    private String data;
    /**
     * The status and message pair is separate from the success and error pair.
     */
    private boolean status;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
