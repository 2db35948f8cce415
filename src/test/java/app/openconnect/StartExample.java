/*
 * Starts MainActivity under Robolectric and prints what its screen shows: the expiry text, the
 * server name, each package row and the number of the user's codes. The only check is
 * TestSupport's timeout. Every row is reached through row(), which waits until that row exists.
 */
package app.openconnect;

import static app.openconnect.TestSupport.await;
import static app.openconnect.TestSupport.row;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part of a start: launches MainActivity, lets its calls finish, prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tvExpiry = activity.findViewById(R.id.tvExpiry);
        // await idles the main looper between checks, so text set by posted work can appear. After
        // about 500 tries 20 ms apart it fails the test.
        await(() -> tvExpiry.getText().length() > 0);
        System.out.println(tvExpiry.getText());
        System.out.println("Server: " + ((TextView) activity.findViewById(R.id.tvCountryName)).getText());
        RecyclerView packages = activity.findViewById(R.id.rvPackages);
        // row() waits until a holder exists for position i, so rows that are not laid out yet do
        // not give null.
        for (int i = 0; i < packages.getAdapter().getItemCount(); i++) {
            System.out.println(((TextView) row(packages, i, R.id.tvPackageNameB)).getText() + "  "
                    + ((TextView) row(packages, i, R.id.tvCodeNameB)).getText() + "  [Subscribe]");
        }
        System.out.println("My codes: " + ((RecyclerView) activity.findViewById(R.id.rvMyCodes)).getAdapter().getItemCount());
    }
}
