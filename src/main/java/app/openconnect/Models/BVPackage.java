/*
 * Gson model of one package on sale: its ID, display name, length in days and price in USD. All
 * are kept as the strings received.
 */
package app.openconnect.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BVPackage {

    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("days")
    @Expose
    private String days;
    /**
     * The tests show the price rendered as "4.99 USD", so the field holds only the number.
     */
    @SerializedName("USD")
    @Expose
    private String uSD;

    public String getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getDays() {
        return days;
    }

    public String getUSD() {
        return uSD;
    }

}
