/*
 * Gson body for a device login carrying grant type, device flag and id, location and password. It
 * has only setters, so callers fill it and then serialize it. Unset strings stay null, which a
 * default Gson omits, while device is sent as false and lat and lon as 0.0.
 */
package app.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceLoginRequest {

    @Expose
    @SerializedName("grant_type")
    private String grantType;

    @Expose
    @SerializedName("device")
    private boolean device;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("lat")
    private double latitude;

    @Expose
    @SerializedName("lon")
    private double longitude;

    @Expose
    @SerializedName("password")
    private String password;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevice(boolean device) {
        this.device = device;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
