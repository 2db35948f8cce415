/*
 * Tests the REST client directly. With MockWebServer it shows that a cookie set by one response is
 * sent by the service from a second getService call. With ConnectServer it shows that connect
 * answers status 0 until a tokenized payment, then status 1 with the server data. It also shows
 * the text-file client reading back baseServer.
 */
package app.openconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.openconnect.Models.ConnectVPNResponse;
import app.openconnect.RestClient.RetrofitClientCall;
import app.openconnect.RestClient.RetrofitClientInstance;
import app.openconnect.RestClient.ServiceRequest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ConnectServer;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cookieComesBackFromAFreshClient() throws Exception {
        MockWebServer web = new MockWebServer();
        // The first reply sets sid with a Max-Age of an hour, and the second reply sets nothing,
        // so any cookie on the second request must be the stored one.
        web.enqueue(new MockResponse().setBody("{\"status\":1}").addHeader("Set-Cookie", "sid=abc123; Max-Age=3600"));
        web.enqueue(new MockResponse().setBody("{\"status\":1}"));
        web.start();
        UtilHelper.setStringPref("baseServer", web.url("/").toString(), context);
        RetrofitClientCall.getService(context).sendEmail("", "d", "AND", "SendEmail", "", "a@b.c", "hi").execute();
        RetrofitClientCall.getService(context).sendEmail("", "d", "AND", "SendEmail", "", "a@b.c", "hi").execute();
        // The first request carries no cookie. The second sends only the name=value pair, without
        // the Max-Age attribute.
        assertNull(web.takeRequest().getHeader("Cookie"));
        assertEquals("sid=abc123", web.takeRequest().getHeader("Cookie"));
        web.shutdown();
    }

    @Test
    public void connectIsRefusedUntilPaidThenParsesData() throws Exception {
        ConnectServer server = new ConnectServer(0);
        UtilHelper.setStringPref("baseServer", server.getBaseUrl(), context);
        ServiceRequest service = RetrofitClientCall.getService(context);
        assertEquals(0, (int) service.connectVPN("", "d", "AND", "Connect", "2", "").execute().body().getStatus());
        // Gson reads a JSON number in a raw HashMap as a Double, hence 0.0. An empty token gets
        // status 0.
        assertEquals(0.0, service.paymentByStripe("", "d", "AND", "Payment", "", "", "1", "1").execute().body().get("status"));
        service.paymentByStripe("", "d", "AND", "Payment", "", "tok_test", "1", "1").execute();
        // Once the token payment is made, connect for server id 2 succeeds, and its expiry equals
        // the msg from the expiry endpoint.
        ConnectVPNResponse answer = service.connectVPN("", "d", "AND", "Connect", "2", "").execute().body();
        assertEquals(1, (int) answer.getStatus());
        assertEquals("127.0.0.2", answer.getData().getIp());
        assertEquals(answer.getData().getExpiry(), service.expiry("", "d", "AND", "Expiry", "").execute().body().getMsg());

        // Points the text-file client at the local server. The file it serves gives that same URL
        // as baseServer.
        RetrofitClientInstance.getTxtFile(server.getBaseUrl());
        assertEquals(server.getBaseUrl(), RetrofitClientCall.getTxtFile().getTextFile().execute().body().get("baseServer"));
        server.stop();
    }
}
