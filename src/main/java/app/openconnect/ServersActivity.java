/*
 * Shows the list of servers, first taken from the expiry response cached in object preferences,
 * and lets the user pick automatic selection or reload the list. A reload asks the service's
 * expiry endpoint for a fresh response and caches it again. It then measures each server's latency
 * on a background thread with the system ping command. The servers list and pingCount are shared
 * between the UI thread and that task; pingCount tells ping when the last server is measured, so
 * the HUD can close and the list can be redrawn.
 */
package app.openconnect;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Adapters.ServerAdapter;
import app.openconnect.Models.ExpiryResponse;
import app.openconnect.Models.Server;
import app.openconnect.RestClient.RetrofitClientCall;
import app.openconnect.RestClient.ServiceRequest;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServersActivity extends AppCompatActivity {
    private ServerAdapter mServerAdapter;
    /**
     * The same list instance the adapter shows; gettingPing writes ping values into these Server
     * objects in place.
     */
    private List<Server> servers = new ArrayList<>();
    private RelativeLayout viewAutoServerDefault;
    private ServiceRequest mService;
    /**
     * While the server at index i is being pinged, this equals i+1; gettingPing resets it to 1
     * before each pass.
     */
    int pingCount = 1;
    private KProgressHUD progressHUD;
    private RelativeLayout rlReloadServers;

    private ImageView imgServerBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);

        prepareUI();
    }

    private void prepareUI(){
        mService = RetrofitClientCall.getService(getApplicationContext());
        // Expects an "expiryResponse" entry already stored by setObjectPref; its servers fill the
        // list when the screen first opens.
        ExpiryResponse expiryResponse = (ExpiryResponse)UtilHelper.getObjectPref("expiryResponse", getApplicationContext(),ExpiryResponse.class);
        servers = expiryResponse.getServers();
        mServerAdapter = new ServerAdapter(servers,getApplicationContext());
        RecyclerView recyclerView = findViewById(R.id.servers_recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mServerAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        imgServerBack = findViewById(R.id.imgServerBack);
        imgServerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewAutoServerDefault = findViewById(R.id.viewAutoServerDefault);

        viewAutoServerDefault.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The literal "auto" marks automatic selection for both the server ID and the flag
                // image, with a fixed display name.
                UtilHelper.setStringPref("serverID", "auto",getApplicationContext());
                UtilHelper.setStringPref("countryImage", "auto",getApplicationContext());
                UtilHelper.setStringPref("countryName", "Optimal Location",getApplicationContext());
                Intent intent = new Intent();
                // The choice itself is left in the string preferences just written; the result
                // only signals that it changed.
                intent.putExtra("result",1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        rlReloadServers = findViewById(R.id.rlReloadServers);
        rlReloadServers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });

    }

    private void gettingPing(){
        pingCount = 1;
        // Runs every ping one after another on a single background thread; each Server's ping
        // value is set as its result arrives.
        Runnable runnable = new Runnable(){
            @Override
            public void run(){

                for (int i=0;i<servers.size();i++){
                    Server server = servers.get(i);
                    String speed = ping(server.getIp());
                    server.setPing(speed);
                    // Incremented after ping returns, so the check inside ping sees i+1 for server
                    // i: with 3 servers the refresh fires during the third call, when pingCount is
                    // 3.
                    pingCount ++ ;
                }
            }
        };
        AsyncTask.execute(runnable);

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    private void refreshList(){
        // CheckInternet already shows an alert when offline, so nothing more happens here in that
        // case.
        if (UtilHelper.CheckInternet(ServersActivity.this)){
            progressHUD = KProgressHUD.create(ServersActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f)
                    .show();
            String did = UtilHelper.getStringPref("DeviceID",getApplicationContext());
            String uid = UtilHelper.getStringPref("vpnID",getApplicationContext());
            // The network country ISO code is sent as the carrier argument of the expiry request.
            TelephonyManager tm = (TelephonyManager)  getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String carrierId = tm.getNetworkCountryIso();
            Call<ExpiryResponse> call = mService.expiry(uid,did,"AND","Expiry",carrierId);
            call.enqueue(new Callback<ExpiryResponse>() {
                @Override
                public void onResponse(Call<ExpiryResponse> call, Response<ExpiryResponse> response) {
                    progressHUD.dismiss();
                    if (response.isSuccessful()){
                        ExpiryResponse expiryResponse = response.body();
                        // Status 1 is the only case that replaces the list, updates the cached
                        // expiry data and starts pinging; any other answer just closes the HUD.
                        if (expiryResponse.getStatus()== 1){
                            servers = expiryResponse.getServers();
                            mServerAdapter.updateAdapter(servers);
                            UtilHelper.setStringPref("expiry", expiryResponse.getMsg(),getApplicationContext());
                            // Overwrites the cached response, so prepareUI shows these servers the
                            // next time the screen opens.
                            UtilHelper.setObjectPref("expiryResponse", expiryResponse,getApplicationContext());
                            gettingPing();
                        }else{
                            progressHUD.dismiss();
                        }
                    }else {
                        progressHUD.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ExpiryResponse> call, Throwable t) {
                    progressHUD.dismiss();
                    UtilHelper.showAlert("Opps! Something went wrong. Please try again.",ServersActivity.this);
                }
            });
        }
    }

    //getting server ping
    public String ping(String url) {

        String str = "";
        try {
            // Empty hosts and hosts starting with "-" are refused before exec, so the value cannot
            // be read by ping as an option; the IOException goes to the catch below.
            if (url == null || url.trim().isEmpty() || url.startsWith("-")) {
                throw new IOException("Invalid host: " + url);
            }
            // Passing an argument array runs ping directly with one probe, without a shell parsing
            // the host.
            Process process = Runtime.getRuntime().exec(
                    new String[]{"ping", "-c", "1", url});
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            int i;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((i = reader.read(buffer)) > 0)
                output.append(buffer, 0, i);
            reader.close();
            str = output.toString();
            String[] items = str.split("\n");
            // The second output line is the first reply, and the text after "time=" is kept:
            // "icmp_seq=1 ttl=57 time=12.3 ms" gives "12.3 ms". A missing reply line or time field
            // throws ArrayIndexOutOfBoundsException.
            String[] time = items[1].split("time=");
            str = time[1];
            Log.i("Pinger", "Ping: " + time[1]);

            if (pingCount == servers.size()) {
                // ping runs on the background thread, so the HUD and the adapter are touched only
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressHUD.dismiss();
                        mServerAdapter.updateAdapter(servers);
                    }
                });
            }


        } catch (IOException | ArrayIndexOutOfBoundsException e) {
            // A failed server gets an empty ping, and the HUD is closed and the list redrawn right
            // away, without waiting for the remaining servers.
            str = "";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressHUD.dismiss();
                    mServerAdapter.updateAdapter(servers);
                }
            });
            e.printStackTrace();
        }
        return str;
    }
}
