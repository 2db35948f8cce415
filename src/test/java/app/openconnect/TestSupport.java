/*
 * Test helpers that wait on the app's asynchronous work. await polls a condition while draining
 * the main looper, and row waits for a RecyclerView holder before reaching into it. storeExpiry
 * runs the expiry request synchronously and saves its body under the expiryResponse preference.
 */
package app.openconnect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Models.ExpiryResponse;
import app.openconnect.RestClient.RetrofitClientCall;

import java.util.function.BooleanSupplier;

/** Waits for the app's background calls and finds rows the way a user sees them. */
final class TestSupport {

    /**
     * Makes up to 500 tries, 20 ms apart, idling the main looper after each sleep, so it gives up
     * after about 10 seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static View row(RecyclerView recyclerView, int position, int id) throws InterruptedException {
        await(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void storeExpiry(Context context) throws Exception {
        ExpiryResponse response = RetrofitClientCall.getService(context).expiry("", "device-1", "AND", "Expiry", "").execute().body();
        UtilHelper.setObjectPref("expiryResponse", response, context);
    }
}
