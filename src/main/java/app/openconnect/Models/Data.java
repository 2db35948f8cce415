/*
 * Gson model for a JSON object with the keys ip, vuser, vpass, vpnID and expiry, each held as a
 * String with a getter and setter.
 */
package app.openconnect.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("vuser")
    @Expose
    private String vuser;
    @SerializedName("vpass")
    @Expose
    private String vpass;
    @SerializedName("vpnID")
    @Expose
    private String vpnID;
    /**
     * expiry is kept as the raw JSON string, and nothing in this class parses it.
     */
    @SerializedName("expiry")
    @Expose
    private String expiry;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVuser() {
        return vuser;
    }

    public void setVuser(String vuser) {
        this.vuser = vuser;
    }

    public String getVpass() {
        return vpass;
    }

    public void setVpass(String vpass) {
        this.vpass = vpass;
    }

    public String getVpnID() {
        return vpnID;
    }

    public void setVpnID(String vpnID) {
        this.vpnID = vpnID;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

}
