/*
 * Exercises the Me tab after a manual activation: setting, removing and changing the password,
 * choosing the language, the About version and the exit sheet. Each test starts from me(), which
 * activates by hand and opens the tab. It then moves between screens with nextFrom, which taps a
 * view and opens whatever that tap started. Stored values are read back through Utils, so the
 * tests check the preference keys directly.
 */
package net.renvedex.ikey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import net.renvedex.ikey.acitvitys.AboutActivity;
import net.renvedex.ikey.acitvitys.CloseActivity;
import net.renvedex.ikey.acitvitys.LanguageActivity;
import net.renvedex.ikey.acitvitys.OpenModelActivity;
import net.renvedex.ikey.acitvitys.PwdStrActivity;
import net.renvedex.ikey.acitvitys.TokanMain;
import net.renvedex.ikey.acitvitys.UpdatePwdActivity;
import net.renvedex.ikey.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab of an activated token and the screens it opens.
 */
public class MeTest extends AppTest {

    /** The token screen of an activated token, on its Me tab. */
    private Activity me() throws Exception {
        Activity main = activateByHand();
        click(main, R.id.re_profile);
        // Runs the work the tab tap posted to the main looper before any of the tab's views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private Activity setPassword(String password) throws Exception {
        // Reaches the password setter through the safety entry and then the text password row, the
        // same path a user takes.
        Activity pin = nextFrom(me(), R.id.txt_usersafe);
        PwdStrActivity set = (PwdStrActivity) nextFrom(pin, R.id.laystrpwd);
        type(set, R.id.pwdstrid, password);
        type(set, R.id.pwdstrid2, password);
        click(set, R.id.btndone);
        // Returns the screen opened after a successful save, which callers expect to be TokanMain.
        return next(set);
    }

    private static Activity nextFrom(Activity screen, int id) throws Exception {
        click(screen, id);
        return next(screen);
    }

    @Test
    public void setPasswordFromMe() throws Exception {
        Activity main = me();
        assertEquals(View.GONE, main.findViewById(R.id.txt_closedpwd).getVisibility());
        assertFalse(main.findViewById(R.id.txt_uppwd).isEnabled());

        assertEquals(TokanMain.class, setPassword("secret1").getClass());
        assertEquals("secret1", Utils.getStrValue(app, "pwd", ""));
        assertEquals("1", Utils.getStrValue(app, "pwdtype", ""));
    }

    @Test
    public void unequalOrShortPasswordsAreNotSaved() throws Exception {
        PwdStrActivity set = (PwdStrActivity) nextFrom(nextFrom(me(), R.id.txt_usersafe), R.id.laystrpwd);
        type(set, R.id.pwdstrid, "secret1");
        // A five-character confirmation keeps Done disabled. Text of equal length but different
        // content reaches the comparison and its toast.
        type(set, R.id.pwdstrid2, "secre");
        assertFalse(set.findViewById(R.id.btndone).isEnabled());
        type(set, R.id.pwdstrid2, "secret2");
        click(set, R.id.btndone);
        assertEquals(app.getString(R.string.pwderrmsg), ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.getStrValue(app, "pwd", ""));
    }

    @Test
    public void removePasswordWithTheRightOne() throws Exception {
        Activity main = setPassword("secret1");
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_closedpwd).getVisibility());
        // Removal asks for the current password. On success both password keys are cleared and the
        // app goes back to the token screen.
        CloseActivity close = (CloseActivity) nextFrom(main, R.id.txt_closedpwd);
        type(close, R.id.close_str, "secret1");
        click(close, R.id.btnclose);
        assertEquals(TokanMain.class, next(close).getClass());
        assertEquals("", Utils.getStrValue(app, "pwd", ""));
        assertEquals("", Utils.getStrValue(app, "pwdtype", ""));
    }

    @Test
    public void changePasswordWithTheRightOne() throws Exception {
        Activity main = setPassword("secret1");
        assertTrue(main.findViewById(R.id.txt_uppwd).isEnabled());
        // Change checks the current password first and then opens the setter for the new one.
        UpdatePwdActivity update = (UpdatePwdActivity) nextFrom(main, R.id.txt_uppwd);
        type(update, R.id.close_str, "secret1");
        click(update, R.id.btnclose);
        assertEquals(PwdStrActivity.class, next(update).getClass());
    }

    @Test
    public void wrongCurrentPasswordNeitherRemovesNorChanges() throws Exception {
        Activity main = setPassword("secret1");
        // Both entries use the same ids for the field and the button, so one loop checks that a
        // wrong password is refused on each.
        for (int entry : new int[] {R.id.txt_closedpwd, R.id.txt_uppwd}) {
            Activity screen = nextFrom(main, entry);
            type(screen, R.id.close_str, "secret2");
            click(screen, R.id.btnclose);
            assertEquals(app.getString(R.string.pwderrormsg), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        assertEquals("secret1", Utils.getStrValue(app, "pwd", ""));
    }

    private static boolean checked(ListView list, int row) {
        // Asks the adapter for a fresh view instead of the list's visible child, so the check
        // state comes straight from the adapter's checked position.
        return ((CheckedTextView) list.getAdapter().getView(row, null, list)).isChecked();
    }

    @Test
    public void pickedLanguageComesBackOnTheMainScreen() throws Exception {
        Utils.setStrValue(app, "language", "en");
        LanguageActivity language = (LanguageActivity) nextFrom(me(), R.id.txt_language);
        ListView list = (ListView) language.findViewById(R.id.languagelist);
        assertEquals(2, list.getAdapter().getCount());
        // A stored "en" checks row 1, so the list is expected to hold Chinese first and English
        // second.
        assertTrue(checked(list, 1));
        shadowOf(list).performItemClick(0);
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));

        // Done on the title bar saves the pick and opens the main screen, whose tab label must now
        // be in Chinese.
        Activity main = nextFrom(language, R.id.txt_right);
        assertEquals("zh", Utils.getStrValue(app, "language", ""));
        assertEquals("令牌", text(main, R.id.tv_otp));
    }

    @Test
    public void doneWithNothingPickedKeepsTheLanguage() throws Exception {
        Utils.setStrValue(app, "language", "en");
        // With no row tapped, Done keeps the stored language and the English label.
        Activity main = nextFrom(nextFrom(me(), R.id.txt_language), R.id.txt_right);
        assertEquals("en", Utils.getStrValue(app, "language", ""));
        assertEquals("Token", text(main, R.id.tv_otp));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AboutActivity about = (AboutActivity) nextFrom(me(), R.id.txt_about);
        // The version name follows the version label, and "1.0" is the name the build is expected
        // to carry.
        assertEquals(app.getString(R.string.version) + "1.0", text(about, R.id.aboutver));
    }

    @Test
    public void exitDeactivates() throws Exception {
        Activity main = me();
        click(main, R.id.btnexit);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's rows are children of the layout ActionSheetDialog sets as content: the title
        // row at 0, then the items in the order they were added.
        ViewGroup items = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.activateageninfo), ((TextView) items.getChildAt(0)).getText().toString());
        TextView exit = (TextView) items.getChildAt(1);
        assertEquals(app.getString(R.string.exit), exit.getText().toString());
        // Checks the red item color loosely, with the red channel more than twice the green,
        // instead of an exact value.
        assertTrue(Color.red(exit.getCurrentTextColor()) > 2 * Color.green(exit.getCurrentTextColor()));

        exit.performClick();
        assertFalse(sheet.isShowing());
        // Tapping exit dismisses the sheet first, then clears the seed and the device key and
        // returns to activation mode.
        assertEquals("", Utils.getStrValue(app, "encryptSeed", ""));
        assertEquals("", Utils.getStrValue(app, "istr", ""));
        assertEquals(OpenModelActivity.class, next(main).getClass());
    }
}
