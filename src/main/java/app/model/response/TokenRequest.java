package app.model.response;

import j.a.b.x.Expose;
import j.a.b.x.SerializedName;

/**
 * The token is sent under the firebase_token key.
 */
public class TokenRequest {

    @Expose
    @SerializedName("firebase_token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
