/*
 * Runs the app from its launcher activity against a ReportServer on port 8089, for at most 40 s,
 * then for 2 s more. It asserts nothing: the printed screens are its output. The server lives for
 * the whole class.
 */
package com.torteren.manage.master;

import com.torteren.manage.master.home.HomeActivity;
import com.torteren.manage.master.start.StartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import reportserver.ReportServer;

/**
 * The start command (see README): the launcher activity under Robolectric as the host, with the
 * local reporting server, run until the home screen; each screen shown is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static ReportServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReportServer(8089);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() {
        AppHost host = new AppHost();
        host.launch(StartActivity.class);
        Activity shown = null;
        long end = System.currentTimeMillis() + 40_000;
        // Reaching the 40 s deadline without a home screen ends the loop but does not fail the
        // test.
        while (System.currentTimeMillis() < end && !(shown instanceof HomeActivity)) {
            host.step();
            // Prints only when the top screen changes, so a screen that stays up across many steps
            // is printed once.
            if (host.top() != shown) {
                shown = host.top();
                print(shown);
            }
        }
        host.run(2000);
        print(host.top());
        // Closing every screen and resetting static state stops the app's timers, so nothing
        // carries into later runs in the process.
        host.closeAll();
        AppHost.reset();
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + AppHost.texts(activity));
    }
}
