package net.renvedex.ikey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import net.renvedex.ikey.acitvitys.HandActivity;
import net.renvedex.ikey.utils.CreatPwd;
import net.renvedex.ikey.utils.MakeHEX;
import net.renvedex.ikey.utils.Utils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app's tests share: moving from screen to screen as the system does, typing and tapping.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen that the given one started last, or null when it started none. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static String otp(String seed) throws Exception {
        return CreatPwd.gen(seed, "", 6, System.currentTimeMillis() / 1000, 60);
    }

    /** Stores a device key, as the permission step of the activation mode screen does. */
    protected void storeDeviceKey() {
        Utils.setStrValue(app, "istr", "6f1d2c3b4a5968778695a4b3c2d1e0f0");
    }

    /** The seed of the last activation by hand. */
    protected String seed;

    /**
     * Activates by hand as a user does, with a stored device key: types the check code of the
     * serial shown. Returns the screen the app opens next.
     */
    protected Activity activateByHand() throws Exception {
        storeDeviceKey();
        HandActivity hand = open(HandActivity.class);
        type(hand, R.id.pc_security_code, checkCode(hand));
        click(hand, R.id.btn_self);
        return next(hand);
    }

    /** The check code of the serial a manual activation screen shows; keeps its seed. */
    protected String checkCode(HandActivity hand) throws Exception {
        seed = MakeHEX.md5(text(hand, R.id.serno).replace("-", ""));
        return CreatPwd.gen(seed, "", 6, 0, 60);
    }
}
