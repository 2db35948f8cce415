/*
 * Runs under Robolectric and checks that a timestamp string survives a parse-then-format round
 * trip unchanged. It also checks that decryption returns an empty string for the given input.
 */
package app.openconnect;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilHelperTest {

    @Test
    public void datesRoundTripAndHiddenStringsStayHidden() throws Exception {
        Date date = UtilHelper.getDateFromString("02/29/2024 23:59:58");
        assertEquals("02/29/2024 23:59:58", UtilHelper.getStringFromDate(date));
        assertEquals("", UtilHelper.decryption("c2VjcmV0"));
    }
}
