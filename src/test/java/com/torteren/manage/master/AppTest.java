package com.torteren.manage.master;

import com.torteren.manage.master.app.ThunderApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import util.ConfigStore;

/**
 * Base of the app's tests: a host to run the screens, the reporting server as a MockWebServer,
 * and the process state cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppHost host;
    protected ThunderApplication app;
    protected MockWebServer server;
    /** The reporting server's answers by path; any other path answers 200 "ok". */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        app = ThunderApplication.instance;
        // The start page is its own job; other tests open their screen directly.
        app.startPageEnabled = false;
        // The user gave VPN consent before.
        ShadowVpnService.setPrepareResult(null);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answers.getOrDefault(request.getRequestUrl().encodedPath(), new MockResponse().setBody("ok"));
            }
        });
        server.start();
        System.setProperty("adreport.url", server.url("/").toString());
    }

    @After
    public void resetProcess() throws Exception {
        host.closeAll();
        AppHost.reset();
        server.shutdown();
    }

    /** Switches placements on, as the splash does from remote config: each gets a unit id. */
    protected static void enableAds(String... entities) {
        for (String entity : entities) {
            ConfigStore.putString(entity, "{\"id\":\"unit-" + entity + "\"}");
        }
    }

    protected static void storeServer(String name, int type) {
        ConfigStore.putString("Relax_Current_Name", name);
        ConfigStore.putInt("Relax_Current_Type", type);
        ConfigStore.putString("Relax_Current_Host", "localhost");
        ConfigStore.putString("Relax_Current_Pwd", "secret");
        ConfigStore.putString("Relax_Current_Proto", "aes-256-gcm");
    }
}
