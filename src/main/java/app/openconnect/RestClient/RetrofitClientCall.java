/*
 * Hands out ServiceRequest API proxies. getService and getMainService re-read the "baseServer"
 * preference on each call. getTxtFile and getTxtMainFile go to one fixed files host through the
 * cached text-file Retrofit.
 */
package app.openconnect.RestClient;

import android.content.Context;

import app.openconnect.UtilHelper;

public class RetrofitClientCall {

    public static ServiceRequest getService(Context context) {
        return RetrofitClientInstance.getClient(UtilHelper.getStringPref("baseServer",context)).create(ServiceRequest.class);
    }

    public static ServiceRequest getMainService(Context context) {
        return RetrofitClientInstance.getClient(UtilHelper.getStringPref("baseServer",context)).create(ServiceRequest.class);
    }

    public static ServiceRequest getTxtFile() {
        return RetrofitClientInstance.getTxtFile("https://files.example/vpnconfig/master/").create(ServiceRequest.class);
    }


    public static ServiceRequest getTxtMainFile() {
        return RetrofitClientInstance.getTxtFile("https://files.example/vpnconfig/master/").create(ServiceRequest.class);
    }
}
