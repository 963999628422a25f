/*
 * Tests the network signing, task queue and startup rules of the support framework. Each signing
 * test sends a request through signed(), which puts SignInterceptor ahead of a capturing
 * interceptor, and then checks the rewritten URL or body. In the expected results, common params
 * guid, st and sig are added to every request, and an access_token is added only when a user is
 * logged in. A POST has its query params moved into its form or multipart body. Other tests check
 * that a stale token ends in logout and that TaskQueue runs tasks in order and refuses new ones
 * while running. The last test checks that the managers start without phone-state permission.
 */
package com.selnevo.support.framework;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.selnevo.amaze.AppTestBase;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.digest.Md5Util;
import com.selnevo.support.framework.info.DeviceInfoManager;
import com.selnevo.support.framework.threading.TaskQueue;
import com.selnevo.support.framework.network.SignInterceptor;
import com.selnevo.support.framework.statistics.StatisticsManager;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameworkRulesTest extends AppTestBase {

    /** Sends a request through SignInterceptor and returns what it hands on. */
    private Request signed(Request request) throws IOException {
        // The array lets the anonymous interceptor hand the captured request back to this method.
        final Request[] seen = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(SignInterceptor.getInstance())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        seen[0] = chain.request();
                        // The canned 200 response ends the chain here, so the signed request never
                        // reaches the network.
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                                .code(200).message("OK")
                                .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                    }
                }).build();
        // Closing the response releases its body.
        client.newCall(request).execute().close();
        return seen[0];
    }

    @Test
    public void getRequestCarriesMergedParamsAndTheirSignature() throws IOException {
        // Clearing the saved user makes the request anonymous, so no access_token should be added.
        AccountManager.getInstance().saveUser(null);
        HttpUrl url = signed(new Request.Builder().url("https://api.service.example/search/get_suggest_list?word=abc").build()).url();
        Map<String, String> params = new HashMap<>();
        // queryParameter returns the first value for each name, which is enough here because each
        // name is expected once.
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        assertNotNull(params.get("sig"));
        assertEquals("abc", params.get("word"));
        assertNotNull(params.get("guid"));
        assertNotNull(params.get("st"));
        assertFalse(params.containsKey("access_token"));
    }

    @Test
    public void postMovesQueryParamsIntoFormOrMultipartBody() throws IOException {
        AccountManager.getInstance().saveUser(null);
        Request form = signed(new Request.Builder().url("https://api.backend.example/account/login?phone=1")
                .post(new FormBody.Builder().add("password", "p").build()).build());
        // The query param must leave the URL once it has been moved into the body.
        assertNull(form.url().queryParameter("phone"));
        List<String> names = new ArrayList<>();
        FormBody body = (FormBody) form.body();
        for (int i = 0; i < body.size(); i++) {
            names.add(body.name(i));
        }
        // The body holds the original field, the moved query param and the three common params.
        assertTrue(names.containsAll(java.util.Arrays.asList("phone", "password", "guid", "st", "sig")));

        Request multipart = signed(new Request.Builder().url("https://upload.videoapp.example/image/upload?topic=t")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", "", RequestBody.create(MediaType.parse("image/png"), new byte[]{1})).build()).build());
        assertNull(multipart.url().queryParameter("topic"));
        // One file part plus four form parts, which matches the moved topic and guid, st and sig
        // as in the form case.
        assertEquals(1 + 4, ((MultipartBody) multipart.body()).size());
    }

    @Test
    public void loginAddsAccessTokenAndCodeOneForcesLogout() throws IOException {
        Result<User> login = new Result<>();
        // The password goes in double-MD5 hashed, and the access token checked below comes from
        // this login's result.
        AccountManager.getInstance().loginWithPassword("13800000001", null, Md5Util.doubleMd5("amaze123"), login);
        await(login);
        HttpUrl url = signed(new Request.Builder().url("https://api.backend.example/me/get_user_info").build()).url();
        assertEquals(login.value.getAccessToken(), url.queryParameter("access_token"));

        // The stale user keeps the real user info but carries a token the server should reject.
        User stale = new User();
        stale.setAccessToken("expired-token");
        stale.setUserInfo(login.value.getUserInfo());
        AccountManager.getInstance().saveUser(stale);
        Result<UserInfo> me = new Result<>();
        MeRepository.getInstance().getMyUserInfo(me);
        // The profile request is expected to fail with the rejected token.
        assertNotNull(await(me).error);
        // Logout is polled for, not asserted at once, so it may happen after the error is
        // delivered.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AccountManager.getInstance().isLoggedIn();
            }
        });
    }

    @Test
    public void taskQueueRunsInOrderAndRefusesTasksWhileRunning() {
        final List<String> ran = new ArrayList<>();
        final boolean[] empty = new boolean[1];
        final CountDownLatch refused = new CountDownLatch(1);
        TaskQueue queue = TaskQueue.getInstance();
        // TaskQueue is a shared instance, so the test first waits for any earlier run to finish.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TaskQueue.getInstance().isRunning();
            }
        });
        // The first task waits up to five seconds on the latch, so the queue is still running
        // while the test tries to enqueue.
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // Holds the batch open until the test has tried to enqueue during it.
                    refused.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                ran.add("a");
            }
        });
        queue.enqueue(new Runnable() {
            @Override
            public void run() {
                ran.add("b");
            }
        });
        queue.start(new TaskQueue.TaskQueueListener() {
            @Override
            public void onQueueEmpty() {
                empty[0] = true;
            }

            @Override
            public void onTaskStart(Runnable task) {
            }

            @Override
            public void onTaskEnd(Runnable task) {
            }
        });
        // enqueue returns false for a task offered while the queue is running.
        assertFalse(queue.enqueue(new Runnable() {
            @Override
            public void run() {
            }
        }));
        // Releases the first task so the batch can finish and report that the queue is empty.
        refused.countDown();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty[0];
            }
        });
        // The first task ran before the second even though it blocked.
        assertTrue(ran.indexOf("a") < ran.indexOf("b"));
        assertFalse(queue.isRunning());
    }

    @Test
    public void startManagersInitWithoutPhoneStatePermission() {
        // On a phone where the app may not read the device id, the start goes on without it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Each init call must finish without throwing when the device id cannot be read.
        DeviceInfoManager.getInstance().init(app);
        CommonManager.getInstance().init(app, "https://api.service.example/");
        StatisticsManager.getInstance().init(app, "amaze", "https://statistics.service.example/");
    }
}
