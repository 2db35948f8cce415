/*
 * Shows the privacy policy page inside a WebView with JavaScript and DOM storage turned on, and a
 * back image that acts like the system back button. Navigation is handled by the inner
 * WebViewClient. It keeps followed links in the same WebView and, on a TLS certificate problem,
 * shows a dialog describing the error.
 */
package app.openconnect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {

    /**
     * Back arrow in the layout; tapping it runs onBackPressed, the same as the hardware button.
     */
    private ImageView imgPrivacyPolicyBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView webView = findViewById(R.id.webViewPrivatePolicy);
        webView.loadUrl("https://privacy.example/policy");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // With no client set, link taps would be handed to an outside browser; this client keeps
        // them in this view.
        webView.setWebViewClient(new MyWebViewClient());

        imgPrivacyPolicyBack = findViewById(R.id.imgPrivacyPolicyBack);

        imgPrivacyPolicyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private class MyWebViewClient extends WebViewClient{
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            // Returning true tells WebView that this URL was handled here, after it has been
            // loaded into the same view.
            return true;
        }
        //for ssl certificate error
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error){
            AlertDialog.Builder builder = new AlertDialog.Builder(PrivacyPolicy.this);
            String message = "SSL Certificate error.";
            // Error codes not listed below keep the generic message set above.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            // The only button cancels the request through the handler, so the page with the
            // certificate problem is not loaded.
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {handler.cancel();}
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
