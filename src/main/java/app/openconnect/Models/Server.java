package app.openconnect.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one VPN server: id, IP, city, country, country code, load and ping, all held as
 * strings.
 */
public class Server {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("load")
    @Expose
    private String load;
    /**
     * ping is the only field with a setter. The servers screen shows "..." until a ping task runs,
     * and after that a value ending in "ms".
     */
    @SerializedName("ping")
    @Expose
    private String ping;

    public String getID() {
        return iD;
    }

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public String getLoad() {
        return load;
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

}
