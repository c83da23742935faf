/*
 * Tests the token screen TokanMain after activation: the code in DPWD and the seconds bar being
 * renewed, the switch between the OTP and profile tabs, recreation and destruction, CreatPwd
 * against known vectors, and when back presses or going to the background finish screens. Time
 * passes by idling Robolectric's main looper. The process's foreground state is faked through the
 * shadow ActivityManager.
 */
package net.renvedex.ikey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.renvedex.ikey.acitvitys.LoginActivity;
import net.renvedex.ikey.acitvitys.TokanMain;
import net.renvedex.ikey.utils.CreatPwd;
import net.renvedex.ikey.views.ProgressView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The token screen, its tabs, and leaving the app.
 */
public class TokenTest extends AppTest {

    @Test
    public void tokenIsRenewedWithItsSecondsBarAndTabsSwitch() throws Exception {
        TokanMain main = (TokanMain) activateByHand();
        TextView digits = (TextView) main.findViewById(R.id.DPWD);
        ProgressView bar = (ProgressView) main.findViewById(R.id.bar1);
        // Both widgets are cleared first, so anything they show after the idle can only come from
        // a renewal during that second.
        digits.setText("");
        bar.setCurrentCount(0);
        // The seconds are read on both sides of the one-second idle because the clock may cross
        // into the next second, and the bar may show either value.
        int before = new Date().getSeconds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int after = new Date().getSeconds();
        assertEquals(otp(seed), digits.getText().toString());

        Bitmap drawn = Bitmap.createBitmap(600, 1, Bitmap.Config.ARGB_8888);
        bar.layout(0, 0, 600, 1);
        bar.draw(new Canvas(drawn));
        // Counts the white pixels from the left of the 600-pixel bar. The assertion expects 10
        // pixels per second of the minute: at second 25 the bar fills 250 pixels, and 250 / 10 =
        // 25.
        int filled = 0;
        while (filled < 600 && drawn.getPixel(filled, 0) == 0xffffffff) {
            filled++;
        }
        assertTrue(filled / 10 == before || filled / 10 == after);

        // The profile tab shows txt_language, hides DPWD and sets the title to the "me" string.
        // The OTP tab brings DPWD back and hides titleid.
        click(main, R.id.re_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.txt_language).isShown());
        assertFalse(main.findViewById(R.id.DPWD).isShown());
        assertEquals(app.getString(R.string.me), text(main, R.id.txt_title));
        click(main, R.id.re_otp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.DPWD).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.titleid).getVisibility());
    }

    @Test
    public void recreatedMainScreenHoldsEachTabOnceAndADestroyedOneStopsRenewing() throws Exception {
        activateByHand();
        // After recreate, fragment_container must hold exactly two children, so recreating the
        // screen does not add the tabs a second time.
        ActivityController<TokanMain> main = Robolectric.buildActivity(TokanMain.class).setup().recreate();
        assertEquals(2, ((ViewGroup) main.get().findViewById(R.id.fragment_container)).getChildCount());
        TextView digits = (TextView) main.get().findViewById(R.id.DPWD);
        // Once the screen is destroyed, the cleared text must stay empty through two idle seconds,
        // which shows the renewal has stopped.
        main.pause().stop().destroy();
        digits.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", digits.getText().toString());
    }

    @Test
    public void creatPwdMatchesTheRfc6238Vectors() throws Exception {
        // The 20-byte SHA-1 seed from RFC 6238, checked at times 59, 1111111109 and 1234567890
        // with 30-second steps and 8 digits.
        String seed = "12345678901234567890";
        assertEquals("94287082", CreatPwd.gen(seed, "", 8, 59, 30));
        assertEquals("07081804", CreatPwd.gen(seed, "", 8, 1111111109, 30));
        assertEquals("89005924", CreatPwd.gen(seed, "", 8, 1234567890, 30));
    }

    @Test
    public void backTwiceClosesEveryScreen() throws Exception {
        activateByHand();
        LoginActivity login = open(LoginActivity.class);
        TokanMain main = (TokanMain) next(login);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press leaves the screen open. The second finishes TokanMain and also the
        // LoginActivity that opened it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void goingToTheBackgroundClosesTheAppButAnotherOwnScreenDoesNot() throws Exception {
        activateByHand();
        // A single fake process entry for this package lets the test choose the app's importance
        // when the screen stops. While it is foreground, which is the case when another of the
        // app's own screens covers it, the screen stays open. Once it is cached, stopping the
        // screen finishes it.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        ActivityController<TokanMain> covered = Robolectric.buildActivity(TokanMain.class).setup().pause().stop();
        assertFalse(covered.get().isFinishing());

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityController<TokanMain> hidden = Robolectric.buildActivity(TokanMain.class).setup().pause().stop();
        assertTrue(hidden.get().isFinishing());
    }
}
