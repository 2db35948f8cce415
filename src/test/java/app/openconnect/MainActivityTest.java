/*
 * Robolectric tests that drive MainActivity against a local ConnectServer, whose URL is stored as
 * baseServer before each activity starts. They check the first-launch preferences and the expiry
 * and package lists. They check that the subscribe and buy-code paths open PaymentActivity with
 * the right extras, that a bought code can be copied and redeemed to extend the expiry, and that
 * picking a server updates the country label.
 */
package app.openconnect;

import static app.openconnect.TestSupport.await;
import static app.openconnect.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import app.openconnect.RestClient.RetrofitClientCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ConnectServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ConnectServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port. Storing its URL before any activity is built
        // means MainActivity's empty check keeps it.
        server = new ConnectServer(0);
        UtilHelper.setStringPref("baseServer", server.getBaseUrl(), context);
        // Fixes ANDROID_ID so that the DeviceID stored on first launch can be asserted as
        // "device-1".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits until the expiry label is not empty, which marks that the expiry reply has been
     * applied.
     */
    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tvExpiry = activity.findViewById(R.id.tvExpiry);
        await(() -> tvExpiry.getText().length() > 0);
        return activity;
    }

    private String text(RecyclerView list, int id) throws InterruptedException {
        return ((TextView) row(list, 0, id)).getText().toString();
    }

    @Test
    public void startStoresSettingsAndShowsExpiryAndPackages() throws Exception {
        MainActivity activity = start();
        String expiry = UtilHelper.getStringPref("expiry", context);
        assertEquals("Expiry: " + expiry, ((TextView) activity.findViewById(R.id.tvExpiry)).getText().toString());
        assertEquals("device-1", UtilHelper.getStringPref("DeviceID", context));
        RecyclerView packages = activity.findViewById(R.id.rvPackages);
        assertEquals("Monthly (30 Days)", text(packages, R.id.tvPackageNameB));
        assertEquals("4.99 USD", text(packages, R.id.tvCodeNameB));
    }

    @Test
    public void subscribeOpensPaymentForThePackage() throws Exception {
        MainActivity activity = start();
        // Row 1 is the second package, Yearly. The subscribe button sends pType 1, while the
        // buy-code screen below sends 2.
        row(activity.findViewById(R.id.rvPackages), 1, R.id.btnSubscribe).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Yearly", intent.getStringExtra("packName"));
        assertEquals("365", intent.getStringExtra("days"));
        assertEquals("39.99", intent.getStringExtra("packPrice"));
        assertEquals("2", intent.getStringExtra("packId"));
        assertEquals("1", intent.getStringExtra("pType"));
    }

    @Test
    public void myCodeCopiesAndUsesAfterConfirming() throws Exception {
        start();
        // Pays for package 1 with pType 2 straight through the service, so the server holds an
        // unused code. The activity is then started again so that refresh fetches it.
        RetrofitClientCall.getService(context).paymentByStripe("", UtilHelper.getStringPref("DeviceID", context),
                "AND", "Payment", "", "tok_test", "1", "2").execute();
        MainActivity activity = start();
        String expiry = UtilHelper.getStringPref("expiry", context);
        RecyclerView codes = activity.findViewById(R.id.rvMyCodes);
        String code = text(codes, R.id.tvCodeNameC);
        assertEquals("Monthly", text(codes, R.id.tvPackageNameC));

        row(codes, 0, R.id.btnCopyCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Using a code first asks for confirmation, and only the positive button goes on to redeem
        // it.
        row(codes, 0, R.id.btnUseCode).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to use this code to increase your VPN expiry date?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Redeeming ends with refresh storing a new expiry string, so the test waits for that
        // string to differ from the one saved before.
        await(() -> !UtilHelper.getStringPref("expiry", context).equals(expiry));
        String extended = UtilHelper.getStringPref("expiry", context);
        assertEquals("Code added. Your VPN expires on " + extended,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Dividing the remaining milliseconds by 86400000 per day truncates, so the 30-day Monthly
        // code reads as 29 whole days once any time has passed.
        assertEquals(29, (UtilHelper.getDateFromString(extended).getTime() - System.currentTimeMillis()) / 86400000L);
        // The used code leaves the list once the refresh after redeeming has loaded the codes
        // again.
        await(() -> codes.getAdapter().getItemCount() == 0);
    }

    @Test
    public void buyCodeOpensPaymentForACodeAndFinishes() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnBuyCode).performClick();
        Intent buyCode = shadowOf(activity).getNextStartedActivity();
        BuyCodeActivity screen = Robolectric.buildActivity(BuyCodeActivity.class, buyCode).setup().get();
        // Buying the first code opens payment with packId 1 and pType 2 and also closes the
        // buy-code screen.
        row(screen.findViewById(R.id.rvBuyCode), 0, R.id.btnBuyCode).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("packId"));
        assertEquals("2", intent.getStringExtra("pType"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chosenServerShowsOnStart() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnServers).performClick();
        // This is the intent MainActivity launched with request code 1. Its result is passed back
        // by hand with receiveResult below.
        Intent servers = shadowOf(activity).getNextStartedActivityForResult().intent;
        ServersActivity screen = Robolectric.buildActivity(ServersActivity.class, servers).setup().get();
        // Row 1 is London. Clicking it stores the choice, sets the result and finishes the screen.
        row(screen.findViewById(R.id.servers_recycler_view), 1, R.id.rlMainServerRow).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(servers, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("London - United Kingdom", ((TextView) activity.findViewById(R.id.tvCountryName)).getText().toString());
        assertNotEquals("", UtilHelper.getStringPref("serverID", context));
    }
}
