/*
 * Checks that each Retrofit client built by RetrofitFactory reaches the endpoint set on Plotline,
 * reads text and JSON bodies, and carries the expected timeouts. Before each test, setUp clears
 * both cached static clients and points the endpoint at the loopback server, because the factory
 * keeps whichever client it built first.
 */
package so.plotline.insights.Network;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import so.plotline.insights.Plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * Tests both Retrofit clients against a loopback server
 */
public class RetrofitFactoryTest {
    // Calls under the endpoint, read by the scalars and the Gson converter
    interface Api {
        @GET("text")
        Call<String> text();

        @GET("json")
        Call<Map<String, String>> json();
    }

    @Rule
    public MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        RetrofitFactory.defaultRetrofit = null;
        RetrofitFactory.longTimeoutRetrofit = null;
        // The trailing slash lets relative paths such as "text" resolve under /v1/, giving
        // /v1/text.
        Plotline.getInstance().setEndpoint(server.url("/v1/").toString());
    }

    @Test
    public void defaultClientCallsEndpoint() throws Exception {
        // 30 is the read and write timeout, in seconds, expected of the default client.
        assertCalls(RetrofitFactory.getDefaultRetrofit(), 30);
    }

    @Test
    public void longTimeoutClientCallsEndpoint() throws Exception {
        assertCalls(RetrofitFactory.getLongTimeoutRetrofit(), 120);
    }

    @Test
    public void cachesUntilFieldIsCleared() {
        Retrofit first = RetrofitFactory.getDefaultRetrofit();
        // The endpoint changes after the first build, so getting the same instance back shows the
        // cached client is reused.
        Plotline.getInstance().setEndpoint("http://localhost:1/v2/");
        assertSame(first, RetrofitFactory.getDefaultRetrofit());
        assertNotSame(first, RetrofitFactory.getLongTimeoutRetrofit());
        // Clearing the field makes the next call build a new client from the current endpoint.
        RetrofitFactory.defaultRetrofit = null;
        assertEquals("http://localhost:1/v2/", RetrofitFactory.getDefaultRetrofit().baseUrl().toString());
    }

    // Two real calls, then the client's timeouts
    private void assertCalls(Retrofit retrofit, int readWriteSeconds) throws Exception {
        server.enqueue(new MockResponse().setBody("plain text"));
        server.enqueue(new MockResponse().setBody("{\"name\":\"value\"}"));
        Api api = retrofit.create(Api.class);
        assertEquals("plain text", api.text().execute().body());
        assertEquals("value", api.json().execute().body().get("name"));
        // takeRequest returns requests in arrival order, so the text call comes first.
        assertEquals("/v1/text", server.takeRequest().getPath());
        assertEquals("/v1/json", server.takeRequest().getPath());
        OkHttpClient client = (OkHttpClient) retrofit.callFactory();
        // Connect timeout is 30000 ms for both clients, while read and write vary, e.g. 120 s
        // gives 120000.
        assertEquals(30000, client.connectTimeoutMillis());
        assertEquals(readWriteSeconds * 1000, client.readTimeoutMillis());
        assertEquals(readWriteSeconds * 1000, client.writeTimeoutMillis());
    }
}
