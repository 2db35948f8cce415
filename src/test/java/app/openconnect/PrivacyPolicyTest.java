/*
 * Checks the privacy screen's WebView. It loads the policy URL and keeps link navigation inside
 * the view. It answers an SSL error with a dialog whose positive button is hidden, so cancel is
 * the only choice offered. It finishes when the back image is tapped.
 */
package app.openconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void loadsPolicyAndCancelsOnSslError() {
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView webView = activity.findViewById(R.id.webViewPrivatePolicy);
        assertEquals("https://privacy.example/policy", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://privacy.example/terms");
        assertEquals("https://privacy.example/terms", shadowOf(webView).getLastLoadedUrl());

        // answer[0] records proceed and answer[1] records cancel, so the last assert proves that
        // cancel ran and proceed did not.
        boolean[] answer = new boolean[2];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = true;
            }

            @Override
            public void cancel() {
                answer[1] = true;
            }
        };
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler,
                new SslError(SslError.SSL_EXPIRED, (SslCertificate) null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The certificate has expired.", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the negative button's handling has run before the flags are
        // read.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(answer[1] && !answer[0]);

        activity.findViewById(R.id.imgPrivacyPolicyBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
