/*
 * Robolectric tests of the banner ad and the update check once consent is stored. The banner tests
 * read Main's bannerView and adContainer for absence without consent, removal by the close child,
 * and a click count held in preferences up to AdClickCounter.CLICK_LIMIT. The update test sends
 * HTTPS through a MockWebServer tunnelling proxy with a generated certificate, then checks the
 * dialog, its link, a relaunch, the offline case and a version that is not newer.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;

import net.uuapps.ad.AdClickCounter;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A launch with consent stored: the Application reads it as it starts. */
    static Main launchWithConsent() {
        // commit, not apply, writes both flags before onCreate runs again and reads them.
        Start.prefs().edit().putBoolean("ysxy", true).putBoolean("ysxyQX", true).commit();
        Start.app().onCreate();
        return Start.launch();
    }

    @Test
    public void bannerLoadsOnlyAfterConsent() {
        assertNull(Start.launch().bannerView);
        Main main = launchWithConsent();
        assertEquals(main.bannerView, main.adContainer.getChildAt(0));
        assertEquals("广告", ((TextView) main.bannerView.getChildAt(0)).getText().toString());
    }

    @Test
    public void clicksAreCountedToTheLimitAndCloseRemovesTheBanner() {
        Main main = launchWithConsent();
        // Child 1 is the close control; child 0, clicked in the loop below, is the ad label.
        main.bannerView.getChildAt(1).performClick();
        assertEquals(0, main.adContainer.getChildCount());
        // A fresh launch shows the banner again, so closing it is not remembered between launches.
        main = Start.launch();
        for (int i = 0; i < AdClickCounter.CLICK_LIMIT; i++) {
            assertEquals(1, main.adContainer.getChildCount());
            main.bannerView.getChildAt(0).performClick();
        }
        assertEquals(0, main.adContainer.getChildCount());
        // The count is kept in ad_click_counter, so after the loop it equals CLICK_LIMIT and the
        // next launch shows no banner.
        assertEquals(AdClickCounter.CLICK_LIMIT, Start.app().getSharedPreferences("ad_click_counter", 0).getInt("clickCount", 0));
        assertNull(Start.launch().bannerView);
    }

    /**
     * The first %d is the version code and the second the version name's minor part: format(INFO,
     * 2, 1) gives code 2 and name 1.1.
     */
    static final String INFO = "<update><versionCode>%d</versionCode><versionName>1.%d</versionName><notes>新牌面</notes></update>";

    static AlertDialog updateDialog() {
        AlertDialog dialog = Start.showing();
        return dialog != null && "freecellking".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
    }

    /** Launches, then lets the update check that start posts from its thread run. */
    static Main launchAndCheck() throws InterruptedException {
        Main main = Start.launch();
        // Sleeping first gives the thread time to post; idling at once could drain a queue that is
        // still empty.
        Thread.sleep(500);
        Start.idle();
        return main;
    }

    /** Answers a proxy CONNECT, then the request that comes through the tunnel. */
    static void enqueueThroughTunnel(MockWebServer server, String body) {
        // The first response ends the CONNECT and turns the socket to TLS, so the second is read
        // inside the tunnel; each tunnelled fetch therefore counts as two requests.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        server.enqueue(new MockResponse().setBody(body));
    }

    @Test
    public void dailyUpdateCheckOffersANewerVersionAndKeepsACopyForOffline() throws Exception {
        // The certificate is written to a PKCS12 trust store and the JVM is pointed at it, so the
        // app's HTTPS connection accepts the mock server.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("updates.example").build();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("updates", certificate.certificate());
        File trustStore = File.createTempFile("trusted", ".p12");
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        MockWebServer server = new MockWebServer();
        // true makes the server answer as a tunnelling proxy.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        server.start();
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        ConnectivityManager network = (ConnectivityManager) Start.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        try {
            Start.prefs().edit().putBoolean("ysxy", true).putBoolean("ysxyQX", true).commit();
            enqueueThroughTunnel(server, String.format(INFO, 2, 1));
            Main main = Start.launch();
            Start.await(() -> updateDialog() != null);
            assertEquals("CONNECT updates.example:443 HTTP/1.1", server.takeRequest().getRequestLine());
            assertEquals("GET /update/up_freecellking.xml HTTP/1.1", server.takeRequest().getRequestLine());
            Start.click(updateDialog(), AlertDialog.BUTTON_POSITIVE);
            assertEquals("https://updates.example/update/freecellking.apk", shadowOf(main).getNextStartedActivity().getDataString());
            launchAndCheck();
            // Still two requests: the relaunch fetched nothing and, as the null dialog shows,
            // offered nothing.
            assertEquals(2, server.getRequestCount());
            assertNull(updateDialog());
            // With no active network and nothing queued, the dialog still appears, from the copy
            // kept of the descriptor.
            shadowOf(network).setActiveNetworkInfo(null);
            Start.launch();
            Start.await(() -> updateDialog() != null);
            updateDialog().dismiss();
            shadowOf(network).setActiveNetworkInfo(online);
            Start.prefs().edit().remove("softupdate").commit();
            enqueueThroughTunnel(server, String.format(INFO, 1, 0));
            launchAndCheck();
            // Version code 1 replaces the stored descriptor, and after that no dialog may show.
            Start.await(() -> Start.prefs().getString("up_freecellking.xml", "").contains(">1<"));
            Thread.sleep(200);
            Start.idle();
            assertNull(updateDialog());
        } finally {
            // System properties outlive this test in the JVM, so they are reset here along with
            // the server and the temp file.
            System.setProperty("https.proxyPort", "9");
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            server.shutdown();
            trustStore.delete();
        }
    }
}
