/*
 * Shows the purchasable packages in a vertical list, using the expiry response that the main
 * screen saved to preferences. It makes no network call itself, so it depends on an earlier
 * successful expiry fetch.
 */
package app.openconnect;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Adapters.BuyCodeAdapter;
import app.openconnect.Models.ExpiryResponse;

public class BuyCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_code);

        // Read from the cached "expiryResponse" object rather than fetched, so the list matches
        // the last successful refresh.
        ExpiryResponse expiryResponse = (ExpiryResponse) UtilHelper.getObjectPref("expiryResponse", getApplicationContext(), ExpiryResponse.class);
        RecyclerView recyclerView = findViewById(R.id.rvBuyCode);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(new BuyCodeAdapter(expiryResponse.getPackages(), getApplicationContext(), BuyCodeActivity.this));
    }
}
