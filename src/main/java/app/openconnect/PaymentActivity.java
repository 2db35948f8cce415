/*
 * Runs a card payment for one package, described by the intent extras. On tapping pay, the card
 * fields are turned into a token with createCardToken. If that succeeds and the device is online,
 * the token, "packId", "pType" and the stored device identity are sent to paymentByStripe. The
 * server's "msg" or a generic error is then shown, and the screen stays open either way.
 */
package app.openconnect;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.openconnect.RestClient.RetrofitClientCall;
import app.openconnect.RestClient.ServiceRequest;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.stripe.android.Stripe;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity {
    private ServiceRequest mService;
    private KProgressHUD progressHUD;
    private EditText etCardNumber, etCardExpiry, etCardCvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // The launching intent is expected to carry "packName", "days" and "packPrice". Any
        // missing extra appears as "null" in the labels, because of string concatenation.
        mService = RetrofitClientCall.getService(getApplicationContext());
        ((TextView) findViewById(R.id.tvPackName)).setText(getIntent().getStringExtra("packName") + " (" + getIntent().getStringExtra("days") + " Days)");
        ((TextView) findViewById(R.id.tvPackPrice)).setText(getIntent().getStringExtra("packPrice") + " USD");
        etCardNumber = findViewById(R.id.etCardNumber);
        etCardExpiry = findViewById(R.id.etCardExpiry);
        etCardCvc = findViewById(R.id.etCardCvc);
        findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    private void pay() {
        String token;
        try {
            // Any exception from tokenizing shows its message and stops here, so no network
            // request is made.
            token = new Stripe().createCardToken(etCardNumber.getText().toString(), etCardExpiry.getText().toString(), etCardCvc.getText().toString());
        } catch (Exception e) {
            UtilHelper.showAlert(e.getMessage(), PaymentActivity.this);
            return;
        }
        // When offline, the token is created but nothing is sent and no message is shown.
        if (UtilHelper.CheckInternet(PaymentActivity.this)) {
            progressHUD = KProgressHUD.create(PaymentActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f)
                    .show();
            String did = UtilHelper.getStringPref("DeviceID", getApplicationContext());
            String uid = UtilHelper.getStringPref("vpnID", getApplicationContext());
            // Same network country ISO value that MainActivity.carrierId sends, computed inline
            // here.
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String carrierId = tm.getNetworkCountryIso();
            Call<HashMap> call = mService.paymentByStripe(uid, did, "AND", "Payment", carrierId, token,
                    getIntent().getStringExtra("packId"), getIntent().getStringExtra("pType"));
            call.enqueue(new Callback<HashMap>() {
                @Override
                public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                    progressHUD.dismiss();
                    // Only HTTP success is checked. The server's "msg" is shown as-is, or as
                    // "null" if the key is missing.
                    if (response.isSuccessful()) {
                        UtilHelper.showAlert(String.valueOf(response.body().get("msg")), PaymentActivity.this);
                    } else {
                        UtilHelper.showAlert("Opps! Something went wrong. Please try again.", PaymentActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<HashMap> call, Throwable t) {
                    progressHUD.dismiss();
                    UtilHelper.showAlert("Opps! Something went wrong. Please try again.", PaymentActivity.this);
                }
            });
        }
    }
}
