package com.dorrofen.arya.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.base.http.OkHttpClientBuilderCreate;
import com.dorrofen.base.utils.expired.ExpiredBean;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Both HTTP stacks: common headers and signature, failure codes, response parsing, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    /**
     * Header names whose values enter the signature. A header the request lacks is skipped, not
     * added as an empty value.
     */
    private static final String[] SIGNED = {"app_id", "app_version", "app_version_code", "timestamp", "imei",
            "device_type", "device_name", "os_version", "user_id", "channel", "location"};

    private final MockWebServer server = new MockWebServer();
    /**
     * Counts the ExpiredBean events that onExpired receives while this test is registered.
     */
    private final AtomicInteger expired = new AtomicInteger();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void legacyGetIsSignedWithTheAppSecret() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"1000\",\"msg\":\"ok\"}"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "10");
        String[] result = call(server.url("/arya/x").toString(), params);
        assertEquals("{\"code\":\"1000\",\"msg\":\"ok\"}", result[0]);

        RecordedRequest request = server.takeRequest();
        List<String> values = signedHeaderValues(request);
        // The signature covers the signed header values and the parameter values together. The
        // parameter names are not included.
        values.add("2");
        values.add("10");
        // The values are sorted as strings, so "10" comes before "2". They are joined with "&",
        // and APP_SECRET is appended before the MD5 is taken.
        assertEquals(md5(sortedJoin(values) + OkHttpManager.APP_SECRET), request.getHeader("signature"));
        assertEquals("1", request.getHeader("device_type"));
        assertEquals("YOUR_APP_ID", request.getHeader("app_id"));
    }

    @Test
    public void legacyFailuresGiveTheirCodes() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String url = server.url("/arya/x").toString();
        // The URL is taken before shutdown, so the call has an address it cannot connect to, and
        // it must end with ERROR_CODE.
        server.shutdown();
        assertEquals(OkHttpManager.ERROR_CODE, call(url, null)[1]);

        // The server is still down, yet the code is NOT_NETWORK_CODE. The missing network is
        // reported ahead of the connect failure.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(OkHttpManager.NOT_NETWORK_CODE, call(url, null)[1]);
    }

    @Test
    public void responseCodesSetTheResponseFlags() {
        // Only code "1000" counts as success. Any other code, or a body that is not JSON, is an
        // error.
        assertFalse(new BaseResponse("{\"code\":\"1000\"}").isError());
        assertTrue(new BaseResponse("{\"code\":\"2000\",\"msg\":\"no\"}").isError());
        assertTrue(new BaseResponse("not json").isError());
        BaseResponse failure = new BaseResponse();
        failure.setCode("-10001");
        assertTrue(failure.isFailure());
        BaseResponse offline = new BaseResponse();
        offline.setCode("-10002");
        assertTrue(offline.isNotNetWork());
        // A no-network answer is not also counted as a failure.
        assertFalse(offline.isFailure());
    }

    @Test
    public void retrofitStackSignsQueryValuesWithTheSalt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"1000\"}"));
        OkHttpClient client = client();
        // Name a appears twice, but only its first value "1" is signed. The signed values are
        // therefore "1" and "2", with no "9".
        client.newCall(new Request.Builder().url(server.url("/arya/x?b=2&a=1&a=9")).build()).execute().close();

        RecordedRequest request = server.takeRequest();
        List<String> values = signedHeaderValues(request);
        values.add("1");
        values.add("2");
        // This stack appends its own salt, not OkHttpManager.APP_SECRET.
        assertEquals(md5(sortedJoin(values) + "YOUR_SIGNATURE_SALT"), request.getHeader("signature"));
    }

    @Test
    public void sessionExpiryIsPostedOnceUntilAnAnswerIsValid() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        EventBus.getDefault().register(this);
        OkHttpClient client = client();
        // The first two 2101 answers post one event. The 1000 answer resets that, so the last 2101
        // posts again, which gives 2 in all.
        String[] bodies = {"{\"code\":\"2101\"}", "{\"code\":\"2101\"}", "{\"code\":\"1000\"}", "{\"code\":\"2101\"}"};
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
            try {
                client.newCall(new Request.Builder().url(server.url("/arya/x")).build()).execute().close();
            } catch (Exception expected) {
                // an expired answer becomes an error of the call
            }
        }
        EventBus.getDefault().unregister(this);
        assertEquals(2, expired.get());
    }

    @Subscribe
    public void onExpired(ExpiredBean bean) {
        expired.incrementAndGet();
    }

    private static OkHttpClient client() {
        // Called only for its effect, ahead of getBuilder.
        OkHttpClientBuilderCreate.getInstances();
        return OkHttpClientBuilderCreate.getBuilder().build();
    }

    /** [body, failure code] of one signed GET through OkHttpManager. */
    private static String[] call(String url, HashMap<String, Object> params) throws Exception {
        // result[0] holds the body on success and result[1] the code on failure. The other slot
        // stays null.
        final String[] result = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        OkHttpManager.getInstance().doGetRequest(url, params, new HttpListener() {
            @Override
            public void onSuccess(String content) {
                result[0] = content;
                done.countDown();
            }

            @Override
            public void onFailure(String code, Throwable error) {
                result[1] = code;
                done.countDown();
            }
        });
        // The test fails if neither callback arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    private static List<String> signedHeaderValues(RecordedRequest request) {
        List<String> values = new ArrayList<>();
        for (String name : SIGNED) {
            if (request.getHeader(name) != null) {
                values.add(request.getHeader(name));
            }
        }
        return values;
    }

    private static String sortedJoin(List<String> values) {
        // Sorts the caller's list in place, in string order.
        Collections.sort(values);
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            // No "&" goes before the first value.
            joined.append(joined.length() == 0 ? "" : "&").append(value);
        }
        return joined.toString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // The digest is read as unsigned, and %032x keeps leading zeros, so the result is always
        // 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
