/*
 * Checks the Retrofit clients that ApiClient.createRetrofit builds, run against a local
 * MockWebServer, and ApiClient's response checks. The server is started before and shut down after
 * each test, so every test begins with an empty queue; a response must be enqueued before a call,
 * and takeRequest returns requests in arrival order. The tests pin headers, request lines, paths
 * and bodies, and the code and text a failed response becomes.
 */
package app.network;

import static org.junit.Assert.*;

import android.accounts.Account;

import app.network.exception.ServerException;
import com.network.client.core.AuthenticationManager;
import com.network.client.core.api.*;
import com.videoshow.maker.tasks.model.CrafterStats;

import okhttp3.*;
import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final MockWebServer server = new MockWebServer();

    @Before public void start() throws IOException { server.start(); }
    @After public void stop() throws IOException { server.shutdown(); }

    /**
     * Sends one migration call and returns what the server received. The enqueued "{}" gives the
     * call a body, so body() is non-null; the flag goes to createRetrofit as its second argument,
     * which the first test shows turns the client headers on or off.
     */
    private RecordedRequest migrate(boolean headers) throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        MigrationApi api = ApiClient.createRetrofit(server.url("/").toString(), headers, false).create(MigrationApi.class);
        assertNotNull(api.migrateVideos("Bearer a", "tok").execute().body());
        return server.takeRequest();
    }

    @Test public void headersOnlyWithInterceptorAndUserIdOnlyWhenKnown() throws Exception {
        AuthenticationManager auth = AuthenticationManager.getInstance(null);
        // Puts the shared manager into a signed-out state first, so the first request must carry
        // the other headers but no X-User-Id.
        auth.onFailure("none");
        RecordedRequest r = migrate(true);
        for (String h : new String[]{"X-Client-Id", "Accept-Language", "X-App-Id", "X-App-Version"})
            assertNotNull(r.getHeader(h));
        assertNull(r.getHeader("X-User-Id"));
        auth.onSuccess(new Account("ann", "t"), "token");
        assertEquals("ann", migrate(true).getHeader("X-User-Id"));
        // With the flag off no client header is sent, not even X-User-Id while "ann" is still
        // signed in.
        r = migrate(false);
        assertNull(r.getHeader("X-Client-Id"));
        assertNull(r.getHeader("X-User-Id"));
        auth.onFailure("gone");
        assertNull(migrate(true).getHeader("X-User-Id"));
    }

    @Test public void apis() throws Exception {
        server.enqueue(new MockResponse().setBody("file-bytes"));
        server.enqueue(new MockResponse());
        String url = server.url("/files/a.bin").toString();
        // The base URL points at a port nothing listens on, so the request reaching the server
        // shows that downloadFile uses its full URL argument, not the base.
        ResponseBody file = ApiClient.createRetrofit("http://127.0.0.1:1/", false, false).create(DownloadApi.class).downloadFile(url).execute().body();
        assertEquals("file-bytes", file.string());
        assertEquals("/files/a.bin", server.takeRequest().getPath());
        LogApi log = ApiClient.createRetrofit(server.url("/").toString(), false, false).create(LogApi.class);
        assertTrue(log.postStats(new CrafterStats()).execute().isSuccessful());
        RecordedRequest r = server.takeRequest();
        // Pins the method, the fixed path with its trailing slash and the protocol; a new
        // CrafterStats is sent as the JSON "{}".
        assertEquals("POST /log/qUs9Q4atjY2civUO/ HTTP/1.1", r.getRequestLine());
        assertTrue(r.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{}", r.getBody().readUtf8());
        r = migrate(false);
        assertEquals("/api/v3/migrate-videos-to-plus", r.getPath());
        assertEquals("Bearer a", r.getHeader("Authorization"));
        // The first argument becomes the Authorization header and the second a form-encoded field
        // in the body.
        assertEquals("gopro_access_token=tok", r.getBody().readUtf8());
    }

    @Test public void checkResponsePassesTwoHundredsAndThrowsOtherwise() throws Exception {
        ApiClient.checkResponse(Response.success(204, null));
        ApiClient.checkResponseForUrl("u", Response.success("ok"));
        for (int i = 0; i < 2; i++) {
            // Built afresh on each pass, since an OkHttp ResponseBody can be read only once.
            Response<?> bad = Response.error(404, ResponseBody.create(MediaType.get("text/plain"), "missing"));
            try {
                if (i == 0) ApiClient.checkResponse(bad); else ApiClient.checkResponseForUrl("/x", bad);
                fail();
            } catch (ServerException e) {
                assertEquals(404, e.getCode());
                assertTrue(e.getMessage().contains("error : missing"));
                assertEquals(i == 1, e.getMessage().contains("/x"));
            }
        }
    }

    /**
     * The error body has unknown length (-1) and fails on its first read; the check must still
     * throw with the response code, only without the "error :" text.
     */
    @Test public void unreadableErrorBodyStillThrowsWithCode() {
        ResponseBody body = ResponseBody.create(MediaType.get("text/plain"), -1, okio.Okio.buffer(okio.Okio.source(new InputStream() {
            @Override public int read() throws IOException { throw new IOException("cut"); }
        })));
        try {
            ApiClient.checkResponse(Response.error(500, body));
            fail();
        } catch (ServerException e) {
            assertEquals(500, e.getCode());
            assertFalse(e.getMessage().contains("error :"));
        }
    }
}
