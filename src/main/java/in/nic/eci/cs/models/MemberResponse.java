/*
 * Adds a token string and a nested Member to ECIResponse. This class does not copy the token into
 * Member's own token field.
 */
package in.nic.eci.cs.models;

public class MemberResponse extends ECIResponse {

    private String token;
    private Member user_details;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Member getUser_details() {
        return user_details;
    }

    public void setUser_details(Member user_details) {
        this.user_details = user_details;
    }
}
