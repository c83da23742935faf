/*
 * Runs online activation against a separate server process, started once per class on a free port
 * with one known user and password. Each test stores a device key, opens AutoActivity, fills in
 * the form and waits on the loading dialog while idling the main looper. The server prints one
 * line per request, which the tests read to learn the seed it issued or to skip past a refusal.
 */
package net.renvedex.ikey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import net.renvedex.ikey.acitvitys.AutoActivity;
import net.renvedex.ikey.acitvitys.TokanMain;
import net.renvedex.ikey.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Online activation against the activation server stand-in of stubs/, started as the README does.
 */
public class OnlineActivationTest extends AppTest {

    private static Process server;

    private static BufferedReader serverOut;

    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = freePort();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the server's single source file directly with the test JVM's own java launcher.
        // Stderr is merged into stdout so one reader sees all the output.
        server = new ProcessBuilder(java, "stubs/ActivationServer.java", String.valueOf(port), "alice:wonderland")
                .redirectErrorStream(true).start();
        serverOut = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the first line arrives, so no test connects before the server is listening.
        assertTrue(serverOut.readLine().startsWith("activation server ready"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Binding port 0 lets the system pick a free port, which is released at once, so nothing
     * listens there unless the server takes it.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private AutoActivity auto;

    @Before
    public void openOnlineActivation() {
        storeDeviceKey();
        auto = open(AutoActivity.class);
    }

    /** Fills in the form, Open enabled only once all four fields are, and presses Open. */
    private void fillAndOpen(int port, String user, String password) {
        // Clearing the password first makes the disabled check below meaningful even when an
        // earlier call left the field filled.
        type(auto, R.id.pwdtxtid, "");
        type(auto, R.id.serip, "127.0.0.1");
        type(auto, R.id.porttxtid, String.valueOf(port));
        type(auto, R.id.usertxtid, user);
        assertFalse(auto.findViewById(R.id.btnopen).isEnabled());
        type(auto, R.id.pwdtxtid, password);
        click(auto, R.id.btnopen);
    }

    /** Activates online and waits, with the loading dialog showing, until the connection is over. */
    private void activate(int port, String user, String password) throws Exception {
        fillAndOpen(port, user, password);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Up to 300 rounds of 50 ms, about 15 seconds, let the background connection post its
        // result to the main thread.
        for (int i = 0; i < 300 && loading.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void knownUserIsActivated() throws Exception {
        activate(port, "alice", "wonderland");
        String line = serverOut.readLine();
        assertTrue(line, line.startsWith("alice: activated, seed "));

        TokanMain main = (TokanMain) next(auto);
        // The seed is the last word of the server's line, and the token screen must show the
        // current OTP for it.
        assertEquals(otp(line.substring(line.lastIndexOf(' ') + 1)), text(main, R.id.DPWD));
    }

    @Test
    public void refusalsAndUnreachableServerAreToldApart() throws Exception {
        activate(port, "alice", "looking-glass");
        assertEquals(app.getString(R.string.activity_pc_307), ShadowToast.getTextOfLatestToast());
        // Reads the server's refusal line so that a later readLine sees its own request's line.
        serverOut.readLine();

        // A fresh free port has no server behind it, so the connection fails with a toast that
        // differs from the refusal.
        activate(freePort(), "alice", "wonderland");
        assertEquals(app.getString(R.string.outTime), ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.getStrValue(app, "encryptSeed", ""));
    }

    @Test
    public void noNetworkIsToldOnce() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        fillAndOpen(port, "alice", "wonderland");
        // Exactly one toast appears, because the missing network stops the attempt before any
        // connection message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.netmsg), ShadowToast.getTextOfLatestToast());
    }
}
