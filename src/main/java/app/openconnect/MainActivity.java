/*
 * Serves as the home screen. On creation it seeds the default server and device ID preferences,
 * builds two lists and the navigation buttons, then calls refresh. refresh sends the expiry and
 * my-codes requests in parallel, each with the stored device ID, "vpnID", the platform tag "AND"
 * and the network country ISO. A successful expiry reply is shown, fills the package list and is
 * cached for BuyCodeActivity. Tapping a code calls addCode, which posts it and calls refresh again
 * on HTTP success. The servers screen is opened with request code 1, and an OK result makes this
 * screen reload the country label from preferences.
 */
package app.openconnect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Adapters.BuyPackageAdapter;
import app.openconnect.Adapters.MyCodesAdapter;
import app.openconnect.Models.ExpiryResponse;
import app.openconnect.Models.MyCodesResponse;
import app.openconnect.RestClient.RetrofitClientCall;
import app.openconnect.RestClient.ServiceRequest;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private ServiceRequest mService;
    private KProgressHUD progressHUD;
    private TextView tvExpiry, tvCountryName;
    private BuyPackageAdapter mBuyPackageAdapter;
    private MyCodesAdapter mMyCodesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Written only when empty, so a server stored later is not reset to the default on every
        // launch.
        if (UtilHelper.getStringPref("baseServer", getApplicationContext()).isEmpty()) {
            UtilHelper.setStringPref("baseServer", getString(R.string.baseServer), getApplicationContext());
        }
        // Stored once and then reused, so every request from every screen sends the same device
        // ID.
        if (UtilHelper.getStringPref("DeviceID", getApplicationContext()).isEmpty()) {
            UtilHelper.setStringPref("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), getApplicationContext());
        }
        // Must run before refresh, because refresh uses mService, tvExpiry and both adapters,
        // which prepareUI assigns.
        prepareUI();
        refresh();
    }

    private void prepareUI() {
        mService = RetrofitClientCall.getService(getApplicationContext());
        tvExpiry = findViewById(R.id.tvExpiry);
        tvCountryName = findViewById(R.id.tvCountryName);
        tvCountryName.setText(UtilHelper.getStringPref("countryName", getApplicationContext()));

        // Starts empty; the refresh callbacks replace its contents through updateAdapter.
        mBuyPackageAdapter = new BuyPackageAdapter(new ArrayList<>(), MainActivity.this);
        RecyclerView rvPackages = findViewById(R.id.rvPackages);
        rvPackages.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvPackages.setAdapter(mBuyPackageAdapter);

        // A tap passes the code string to addCode, which redeems it and then refreshes this
        // screen.
        mMyCodesAdapter = new MyCodesAdapter(new ArrayList<>(), MainActivity.this, new MyCodesAdapter.OnItemClick() {
            @Override
            public void onClick(String code) {
                addCode(code);
            }
        });
        RecyclerView rvMyCodes = findViewById(R.id.rvMyCodes);
        rvMyCodes.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvMyCodes.setAdapter(mMyCodesAdapter);

        findViewById(R.id.btnServers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the value onActivityResult checks before reloading the country
                // label.
                startActivityForResult(new Intent(MainActivity.this, ServersActivity.class), 1);
            }
        });
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PrivacyPolicy.class));
            }
        });
        findViewById(R.id.btnBuyCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BuyCodeActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the label unchanged. On OK the label is
        // reloaded from the "countryName" preference rather than from the returned intent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tvCountryName.setText(UtilHelper.getStringPref("countryName", getApplicationContext()));
        }
    }

    /**
     * Returns the ISO country code of the registered network, which TelephonyManager reports as
     * empty when there is none. Every request sends it as the carrier value.
     */
    private String carrierId() {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkCountryIso();
    }

    private void refresh() {
        // When offline this returns silently, with no HUD and no alert, and the labels keep their
        // previous values.
        if (!UtilHelper.CheckInternet(MainActivity.this)) {
            return;
        }
        // Kept in a field so the expiry callbacks can dismiss it. The my-codes callbacks never
        // touch it.
        progressHUD = KProgressHUD.create(MainActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        String did = UtilHelper.getStringPref("DeviceID", getApplicationContext());
        String uid = UtilHelper.getStringPref("vpnID", getApplicationContext());
        // Both requests run at the same time and may finish in either order. Each callback updates
        // only its own adapter, so neither relies on the other.
        mService.expiry(uid, did, "AND", "Expiry", carrierId()).enqueue(new Callback<ExpiryResponse>() {
            @Override
            public void onResponse(Call<ExpiryResponse> call, Response<ExpiryResponse> response) {
                progressHUD.dismiss();
                // Only a status of 1 updates the screen. Any other status dismisses the HUD and
                // shows no message.
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    ExpiryResponse expiryResponse = response.body();
                    UtilHelper.setStringPref("expiry", expiryResponse.getMsg(), getApplicationContext());
                    // This saved object is what BuyCodeActivity reads to build its list.
                    UtilHelper.setObjectPref("expiryResponse", expiryResponse, getApplicationContext());
                    tvExpiry.setText("Expiry: " + expiryResponse.getMsg());
                    mBuyPackageAdapter.updateAdapter(expiryResponse.getPackages());
                }
            }

            @Override
            public void onFailure(Call<ExpiryResponse> call, Throwable t) {
                progressHUD.dismiss();
                UtilHelper.showAlert("Opps! Something went wrong. Please try again.", MainActivity.this);
            }
        });
        mService.myCodes(uid, did, "AND", "MyCodes", carrierId()).enqueue(new Callback<MyCodesResponse>() {
            @Override
            public void onResponse(Call<MyCodesResponse> call, Response<MyCodesResponse> response) {
                // Failures and non-1 statuses are ignored silently, so the code list keeps its
                // previous contents.
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    mMyCodesAdapter.updateAdapter(response.body().getCodes());
                }
            }

            @Override
            public void onFailure(Call<MyCodesResponse> call, Throwable t) {
            }
        });
    }

    private void addCode(String code) {
        if (!UtilHelper.CheckInternet(MainActivity.this)) {
            return;
        }
        String did = UtilHelper.getStringPref("DeviceID", getApplicationContext());
        String uid = UtilHelper.getStringPref("vpnID", getApplicationContext());
        mService.addCode(uid, did, "AND", "AddCode", code, carrierId()).enqueue(new Callback<HashMap>() {
            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                // Only the HTTP result is checked here, not a status field. String.valueOf turns a
                // missing "msg" key into the text "null".
                if (response.isSuccessful()) {
                    // Refreshing reloads both the expiry and the code list, so the newly added
                    // code shows up.
                    refresh();
                    UtilHelper.showAlert(String.valueOf(response.body().get("msg")), MainActivity.this);
                } else {
                    UtilHelper.showAlert("Opps! Something went wrong. Please try again.", MainActivity.this);
                }
            }

            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                UtilHelper.showAlert("Opps! Something went wrong. Please try again.", MainActivity.this);
            }
        });
    }
}
