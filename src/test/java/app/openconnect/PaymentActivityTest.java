/*
 * Tests the payment screen against a local ConnectServer. The intent extras are rendered into the
 * labels. A declined card shows the card error. After Stripe.setPaying(true), the same button
 * completes a payment whose alert names the new expiry.
 */
package app.openconnect;

import static app.openconnect.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ConnectServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private ConnectServer server;

    @After
    public void stop() {
        // Resets the static paying flag so that later tests start with cards being declined again.
        Stripe.setPaying(false);
        server.stop();
    }

    private String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void payIsDeclinedUntilBillingPaysThenExtendsExpiry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = new ConnectServer(0);
        UtilHelper.setStringPref("baseServer", server.getBaseUrl(), context);
        UtilHelper.setStringPref("DeviceID", "device-1", context);
        Intent intent = new Intent(context, PaymentActivity.class).putExtra("packName", "Monthly")
                .putExtra("days", "30").putExtra("packPrice", "4.99").putExtra("packId", "1").putExtra("pType", "1");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertEquals("Monthly (30 Days)", ((TextView) activity.findViewById(R.id.tvPackName)).getText().toString());
        assertEquals("4.99 USD", ((TextView) activity.findViewById(R.id.tvPackPrice)).getText().toString());

        activity.findViewById(R.id.btnPay).performClick();
        // The decline is checked with no wait, since the alert is shown straight from the
        // tokenizing step.
        assertEquals("Your card was declined.", alert());

        Stripe.setPaying(true);
        activity.findViewById(R.id.btnPay).performClick();
        // The payment reply arrives asynchronously, so the test polls the alert text.
        await(() -> alert().startsWith("Payment done."));
        // storeExpiry runs before the cached expiryResponse is read, and its msg must equal the
        // expiry named in the payment alert.
        TestSupport.storeExpiry(context);
        String expiry = ((app.openconnect.Models.ExpiryResponse) UtilHelper.getObjectPref("expiryResponse", context,
                app.openconnect.Models.ExpiryResponse.class)).getMsg();
        assertEquals("Payment done. Your VPN expires on " + expiry, alert());
    }
}
