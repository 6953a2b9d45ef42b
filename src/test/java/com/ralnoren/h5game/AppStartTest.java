/*
 * Drives the whole start-up under Robolectric: the app's creation, the splash screen's permission
 * request and countdown, the hand-off to MainActivity, and the real server answering HTTP on port
 * 8080. Robolectric records started services but never runs them, so startServer builds
 * CoreService from the recorded Intent. The server answers on its own thread, so awaitLoadedUrl
 * and stop poll with real sleeps. Every test ends with stop to free port 8080 for the next one.
 */
package com.ralnoren.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralnoren.h5game.service.CoreService;

import game.h5.core.AdConfig;
import game.h5.core.util.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** The app as Android starts it, from the launcher to the game page that its own server serves. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesTheGamePageFromItsOwnServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // App's creation initialised the ad SDK before anything else logged under that tag; the
        // stub logs "init " plus the id.
        assertEquals("init " + AdConfig.APP_ID, ShadowLog.getLogsForTag("AdSDK").get(0).msg);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAdActivity.class.getName(), launch.getComponent().getClassName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, launch).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A result of 0 is PackageManager.PERMISSION_GRANTED, one result for each requested
        // permission.
        splash.onRequestPermissionsResult(100, asked.requestedPermissions, new int[] {0, 0});
        assertEquals("跳过 | 5", splash.skipButton.getText().toString());
        // The stub ticked 5000 ms on creation and then ticks each second. After 1 s the label
        // shows 4, and five more seconds bring 3, 2, 1 and then the close at 0 that finishes the
        // splash.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 | 4", splash.skipButton.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());

        // The Intent that the splash started is replayed to build the game screen, which in turn
        // asks for CoreService.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ServiceController<CoreService> service = startServer(game);
        String url = awaitLoadedUrl(game);
        System.out.println("The WebView loads " + url);
        // The announced host equals NetworkUtils' pick, whether that is a LAN address or loopback.
        assertEquals("http://" + NetworkUtils.getLocalIpAddress().getHostAddress() + ":8080/index.html", url);
        assertTrue(new Scanner(get("index.html").getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("Game"));
        stop(service);
    }

    @Test
    public void serverAnnouncesItselfAgainAnswersMissingFilesWith404AndClosesOnDestroy() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<CoreService> service = startServer(game);
        String url = awaitLoadedUrl(game);
        assertEquals(404, get("missing.html").getResponseCode());

        // about:blank does not start with "http", so only a fresh load lets awaitLoadedUrl
        // succeed.
        game.webView.loadUrl("about:blank");
        // A second start command, with startId 2, to the running service must announce the same
        // URL again.
        service.startCommand(0, 2);
        assertEquals(url, awaitLoadedUrl(game));

        stop(service);
        // Connecting to a closed port throws, which is the pass; an open connection means the
        // server outlived destroy.
        try (Socket socket = new Socket("127.0.0.1", 8080)) {
            throw new AssertionError("the port is still open");
        } catch (IOException expected) {
            // closed
        }
    }

    private static ServiceController<CoreService> startServer(MainActivity game) {
        Intent started = shadowOf(game).getNextStartedService();
        return Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
    }

    private static String awaitLoadedUrl(MainActivity game) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s in all. Each round drains the main looper so that
        // the server thread's broadcast reaches the activity.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(game.webView).getLastLoadedUrl();
            if (url != null && url.startsWith("http")) {
                return url;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the game page was not loaded");
    }

    private static void stop(ServiceController<CoreService> service) throws InterruptedException {
        // Kept before destroy so that isRunning can still be polled while the server shuts down on
        // its own thread.
        CoreService coreService = service.get();
        service.destroy();
        for (int i = 0; i < 200 && coreService.server.isRunning(); i++) {
            Thread.sleep(50);
        }
        assertFalse(coreService.server.isRunning());
    }

    private static HttpURLConnection get(String path) throws IOException {
        // Goes to loopback rather than the announced address. Nothing is sent until the caller
        // reads the code or the body.
        return (HttpURLConnection) new URL("http://127.0.0.1:8080/" + path).openConnection();
    }
}
