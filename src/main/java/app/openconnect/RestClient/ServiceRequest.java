/*
 * Retrofit interface for a backend where six calls POST form-encoded fields to the same
 * connect.php path and one GETs ip.json. Every POST carries fixed Apiuser and Apikey headers and
 * sends vpnID, UDID, type, action and country, plus fields of its own. The reply types differ per
 * call even though the path is shared. Each method only returns a Call, which does nothing until
 * it is executed or enqueued.
 */
package app.openconnect.RestClient;

import app.openconnect.Models.ConnectVPNResponse;
import app.openconnect.Models.ExpiryResponse;
import app.openconnect.Models.MyCodesResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ServiceRequest {

    /**
     * Retrofit splits each header entry at the first colon into name and value. Changing these
     * values means changing the annotation on every method.
     */
    @Headers({"Apiuser:API_USER", "Apikey:API_KEY"})
    @FormUrlEncoded
    @POST("connect.php")
    Call<ConnectVPNResponse> connectVPN(@Field("vpnID") String vpnID, @Field("UDID") String udid, @Field("type") String type,
                                        @Field("action") String action, @Field("serverID") String serverID, @Field("country") String country);

    @Headers({"Apiuser:API_USER", "Apikey:API_KEY"})
    @FormUrlEncoded
    @POST("connect.php")
    Call<ExpiryResponse> expiry(@Field("vpnID") String vpnID, @Field("UDID") String udid, @Field("type") String type,
                                @Field("action") String action, @Field("country") String country);

    /**
     * Calls typed Call<HashMap> are decoded by Gson into a raw map, so JSON numbers come back as
     * Double values.
     */
    @Headers({"Apiuser:API_USER", "Apikey:API_KEY"})
    @FormUrlEncoded
    @POST("connect.php")
    Call<HashMap> addCode(@Field("vpnID") String vpnID, @Field("UDID") String udid, @Field("type") String type,
                          @Field("action") String action, @Field("code") String code, @Field("country") String country);

    @Headers({"Apiuser:API_USER", "Apikey:API_KEY"})
    @FormUrlEncoded
    @POST("connect.php")
    Call<MyCodesResponse> myCodes(@Field("vpnID") String vpnID, @Field("UDID") String udid, @Field("type") String type,
                                  @Field("action") String action, @Field("country") String country);

    @Headers({"Apiuser:API_USER", "Apikey:API_KEY"})
    @FormUrlEncoded
    @POST("connect.php")
    Call<HashMap> sendEmail(@Field("vpnID") String vpnID, @Field("UDID") String udid, @Field("type") String type,
                            @Field("action") String action, @Field("country") String country,
                            @Field("email") String email, @Field("message") String message);

    @Headers({"Apiuser:API_USER", "Apikey:API_KEY"})
    @FormUrlEncoded
    @POST("connect.php")
    Call<HashMap> paymentByStripe(@Field("vpnID") String vpnID, @Field("UDID") String udid, @Field("type") String type,
                                  @Field("action") String action, @Field("country") String country, @Field("stripeToken") String stripeToken,
                                  @Field("PID") String PID, @Field("ptype") String ptype);

    /**
     * The path is resolved against the base URL of whichever Retrofit built the proxy. Through
     * getTxtFile, that is the fixed file host, and the JSON comes back as a raw map.
     */
    @GET("ip.json")
    Call<HashMap> getTextFile();

}
