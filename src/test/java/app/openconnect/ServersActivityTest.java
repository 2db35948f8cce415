/*
 * Tests the server list screen against a local ConnectServer, with an expiry already cached.
 * Tapping a row stores its id, country code and label and returns RESULT_OK with result 1. The
 * Optimal Location view stores "auto". Reload fetches the list again, shows "..." until a ping
 * task runs, and shows an alert on server or network failure.
 */
package app.openconnect;

import static app.openconnect.TestSupport.await;
import static app.openconnect.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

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
public class ServersActivityTest {
    private ConnectServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private ServersActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        server = new ConnectServer(0);
        UtilHelper.setStringPref("baseServer", server.getBaseUrl(), context);
        // The expiry is cached before the activity is built.
        TestSupport.storeExpiry(context);
        activity = Robolectric.buildActivity(ServersActivity.class).setup().get();
        list = activity.findViewById(R.id.servers_recycler_view);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String text(int position, int id) throws InterruptedException {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    @Test
    public void tappedServerIsStoredAndReturned() throws Exception {
        assertEquals("New York - United States", text(0, R.id.tvServerCountryNameS));
        // Load is shown with a percent sign, and ping shows "..." before any measurement.
        assertEquals("35%", text(0, R.id.tvLoadServer));
        assertEquals("...", text(0, R.id.tvPingS));
        // Row 2 is the third server: Frankfurt, with id 3 and country code DE.
        row(list, 2, R.id.rlMainServerRow).performClick();
        assertEquals("3", UtilHelper.getStringPref("serverID", context));
        assertEquals("DE", UtilHelper.getStringPref("countryImage", context));
        assertEquals("Frankfurt - Germany", UtilHelper.getStringPref("countryName", context));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optimalLocationStoresAuto() {
        activity.findViewById(R.id.viewAutoServerDefault).performClick();
        assertEquals("auto", UtilHelper.getStringPref("serverID", context));
        assertEquals("Optimal Location", UtilHelper.getStringPref("countryName", context));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void reloadShowsNewListThenPingTimesEachTime() throws Exception {
        List<Runnable> pings = new ArrayList<>();
        // Sending AsyncTask's default executor into a list holds the ping tasks until the test
        // runs one, so the "..." text can be seen before a time appears.
        AsyncTask.setDefaultExecutor(pings::add);
        try {
            for (int round = 0; round < 2; round++) {
                // Clearing expiry lets the wait below notice the end of a reload, which stores a
                // fresh value.
                UtilHelper.setStringPref("expiry", "", context);
                activity.findViewById(R.id.rlReloadServers).performClick();
                await(() -> !UtilHelper.getStringPref("expiry", context).isEmpty());
                assertEquals("...", text(1, R.id.tvPingS));
                // Runs the first queued ping for that round, and the second row then shows a time
                // in ms. The second round checks that a reload queues pings again.
                pings.remove(0).run();
                assertTrue(text(1, R.id.tvPingS).endsWith("ms"));
            }
        } finally {
            // Restores the serial executor so that other tests run their tasks normally.
            AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        // An unresolvable host gives an empty string, not an exception.
        assertEquals("", activity.ping("unknown-host.invalid"));
    }

    @Test
    public void reloadWithServerDownShowsAlert() throws Exception {
        // With the server stopped, the reload request fails and must lead to the "Opps!" alert.
        // The test waits because the failure arrives asynchronously.
        server.stop();
        activity.findViewById(R.id.rlReloadServers).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Opps!"));
    }

    @Test
    public void reloadWithoutNetworkAsksToConnect() {
        // With no active network the connectivity check fails, so the alert appears at once with
        // no wait.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.rlReloadServers).performClick();
        assertEquals("Please connect your device to the internet",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
