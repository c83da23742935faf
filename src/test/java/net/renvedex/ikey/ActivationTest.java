/*
 * Drives the activation mode screen through its permission round trip and the manual activation
 * screen through its check code, then checks what gets stored under "istr" and "encryptSeed".
 * answerPermissions plays the system's part: it takes the request the mode screen started, runs
 * PermissionsActivity on that intent, answers for all three permissions and hands the result code
 * back. The manual tests derive the right code from the shown serial the way AppTest does, so they
 * pass only while the app and AppTest agree on that derivation.
 */
package net.renvedex.ikey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import net.renvedex.ikey.acitvitys.AutoActivity;
import net.renvedex.ikey.acitvitys.HandActivity;
import net.renvedex.ikey.acitvitys.OpenModelActivity;
import net.renvedex.ikey.acitvitys.PermissionsActivity;
import net.renvedex.ikey.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing how to activate, and manual activation.
 */
public class ActivationTest extends AppTest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET};

    /** Opens the activation mode screen and answers its permission request as the user would. */
    private OpenModelActivity answerPermissions(boolean grant) {
        OpenModelActivity open = open(OpenModelActivity.class);
        // The mode screen is expected to ask through startActivityForResult as soon as it is
        // created.
        ShadowActivity.IntentForResult ask = shadowOf(open).getNextStartedActivityForResult();
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(permissions).getLastRequestedPermission().requestedPermissions);

        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            // The shadow grants the permissions as well, so later checkSelfPermission calls by the
            // app agree with the answer given.
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        permissions.onRequestPermissionsResult(0, PERMISSIONS, new int[] {answer, answer, answer});
        assertTrue(permissions.isFinishing());
        // Hands the result code back the way the system would, keyed by the request's intent, so
        // the mode screen reacts to the grant or refusal.
        shadowOf(open).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), null);
        return open;
    }

    @Test
    public void grantedPermissionsStoreTheDeviceKeyAndOpenBothModes() throws Exception {
        OpenModelActivity open = answerPermissions(true);
        assertNotEquals("", Utils.getStrValue(app, "istr", ""));

        click(open, R.id.autobtn);
        assertEquals(AutoActivity.class, next(open).getClass());
        click(open, R.id.selfbtn);
        assertEquals(HandActivity.class, next(open).getClass());
    }

    @Test
    public void devicesWhoseTelephonyRefusesStillGetKeysOfTheirOwn() {
        // With telephony refusing phone state reads, the key has to come from something else. Each
        // pass sets a different ANDROID_ID, and the two keys must differ.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        String[] keys = new String[2];
        for (int device = 0; device < 2; device++) {
            // Revoked on each pass so the mode screen goes through the request again.
            shadowOf(app).denyPermissions(PERMISSIONS);
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-" + device);
            answerPermissions(true);
            keys[device] = Utils.getStrValue(app, "istr", "");
        }
        assertNotEquals(keys[0], keys[1]);
    }

    @Test
    public void refusedPermissionsOrBackTwiceCloseTheApp() {
        assertTrue(answerPermissions(false).isFinishing());
        assertEquals("", Utils.getStrValue(app, "istr", ""));

        OpenModelActivity open = open(OpenModelActivity.class);
        open.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.exitmsg), ShadowToast.getTextOfLatestToast());
        assertFalse(open.isFinishing());
        open.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(open.isFinishing());
    }

    @Test
    public void rightCheckCodeActivatesByHand() throws Exception {
        Activity main = activateByHand();
        assertEquals(otp(seed), text(main, R.id.DPWD));
    }

    @Test
    public void wrongOrShortCheckCodeIsRefused() throws Exception {
        storeDeviceKey();
        HandActivity hand = open(HandActivity.class);
        // The serial shows as four dash-separated groups of four uppercase hex digits, and
        // checkCode strips the dashes before hashing.
        assertTrue(text(hand, R.id.serno).matches("[0-9A-F]{4}(-[0-9A-F]{4}){3}"));
        type(hand, R.id.pc_security_code, "12345");
        // Five digits keep the button disabled, because the check code has six.
        assertFalse(hand.findViewById(R.id.btn_self).isEnabled());

        String code = checkCode(hand);
        // Any six digits other than the real code; the ternary keeps the right code from being
        // typed by chance.
        type(hand, R.id.pc_security_code, code.equals("000000") ? "000001" : "000000");
        click(hand, R.id.btn_self);
        assertEquals(app.getString(R.string.checkmsg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hand).getNextStartedActivity());
        // A refused code must leave no seed behind.
        assertEquals("", Utils.getStrValue(app, "encryptSeed", ""));
    }
}
