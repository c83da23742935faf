/*
 * Checks where the app goes when it starts, under Robolectric. The launcher is found through the
 * package manager's launch intent and built the way the host would start it, and `next` gives the
 * activity it routed to. A new install is routed to OpenModelActivity. After activation,
 * LoginActivity routes to TokanMain, either at once or once the stored password is typed. The
 * "pwdtype" and "pwd" values are written before LoginActivity is opened, because they decide what
 * it does.
 */
package net.renvedex.ikey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.renvedex.ikey.acitvitys.LoginActivity;
import net.renvedex.ikey.acitvitys.OpenModelActivity;
import net.renvedex.ikey.acitvitys.TokanMain;
import net.renvedex.ikey.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: the launcher that the manifest names, launched as the host launches it.
 * Run alone, `mvn -B test -Dtest=StartTest#newInstallOpensActivationMode`, it prints the screen a
 * new install opens on.
 */
public class StartTest extends AppTest {

    @Test
    public void newInstallOpensActivationMode() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so the test follows whatever the
        // manifest names. asSubclass fails at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();

        Activity routed = next(first);
        System.out.println("started " + launcher.getSimpleName() + ", routed to " + routed.getClass().getSimpleName());
        assertEquals(OpenModelActivity.class, routed.getClass());
    }

    @Test
    public void activatedTokenOpensDirectlyOrBehindItsPassword() throws Exception {
        activateByHand();
        assertEquals(TokanMain.class, next(open(LoginActivity.class)).getClass());

        // With "pwdtype" set to "1" and a password stored, login asks for the password. A wrong
        // entry shows pwderrormsg as a toast and starts no activity.
        Utils.setStrValue(app, "pwdtype", "1");
        Utils.setStrValue(app, "pwd", "secret1");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.loginpwd, "secret2");
        click(login, R.id.btnlogin);
        assertEquals(app.getString(R.string.pwderrormsg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same screen accepts the stored password on a second try and then opens TokanMain.
        type(login, R.id.loginpwd, "secret1");
        click(login, R.id.btnlogin);
        assertEquals(TokanMain.class, next(login).getClass());
    }
}
