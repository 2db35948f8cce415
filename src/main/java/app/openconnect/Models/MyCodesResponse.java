/*
 * Gson model of the my-codes reply. MainActivity reads codes only when status is 1. codes stays
 * null when the JSON leaves it out.
 */
package app.openconnect.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCodesResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("codes")
    @Expose
    private List<MyCode> codes = null;

    public Integer getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<MyCode> getCodes() {
        return codes;
    }

}
