/*
 * Gson model of the reply to ServiceRequest.expiry. It carries a status code, a message, a colour
 * string, lists of servers and packages, and two further strings under the keys IOSAD and tagLine,
 * each with a getter and setter.
 */
package app.openconnect.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpiryResponse {

    /**
     * status is a boxed Integer that stays null when the key is missing, so unboxing it directly
     * would throw NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The JSON key eColor maps to the field expiryColor, so the accessors follow the field name,
     * not the key.
     */
    @SerializedName("eColor")
    @Expose
    private String expiryColor;
    /**
     * Both lists start as null, and Gson leaves them null when the key is absent, so callers need
     * a null check before iterating.
     */
    @SerializedName("servers")
    @Expose
    private List<Server> servers = null;
    @SerializedName("packages")
    @Expose
    private List<BVPackage> packages = null;

    /**
     * The key "IOSAD" maps to the field iOSAD, and the accessors are getIOSAD and setIOSAD.
     */
    @SerializedName("IOSAD")
    @Expose
    private String iOSAD;

    @SerializedName("tagLine")
    @Expose
    private String tagLine;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIOSAD() {
        return iOSAD;
    }

    public void setIOSAD(String iOSAD) {
        this.iOSAD = iOSAD;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExpiryColor() {
        return expiryColor;
    }

    public void setExpiryColor(String expiryColor) {
        this.expiryColor = expiryColor;
    }

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public List<BVPackage> getPackages() {
        return packages;
    }

    public void setPackages(List<BVPackage> packages) {
        this.packages = packages;
    }

}
