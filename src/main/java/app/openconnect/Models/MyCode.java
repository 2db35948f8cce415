/*
 * Gson model of one owned code: the code string and, in pname, the name of its package, such as
 * "Monthly" in the tests.
 */
package app.openconnect.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyCode {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("pname")
    @Expose
    private String pname;

    public String getCode() {
        return code;
    }

    public String getPname() {
        return pname;
    }

}
