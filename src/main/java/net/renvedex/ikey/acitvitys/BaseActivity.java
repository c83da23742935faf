package net.renvedex.ikey.acitvitys;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import net.renvedex.ikey.utils.App;
import net.renvedex.ikey.utils.Utils;
import net.renvedex.ikey.views.FlippingLoadingDialog;

/**
 * The screens' common base: registers each screen with App so that exit() closes it.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(this);
    }

    public FlippingLoadingDialog getLoadingDialog(String message) {
        return new FlippingLoadingDialog(this, message);
    }

    /**
     * The app's version name, or "" when the package manager does not know the app.
     */
    public String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Stores "zh" or "en" and applies it to the app; null, when nothing was picked, changes nothing.
     */
    public void switchLanguage(String language) {
        if (language != null) {
            Utils.setStrValue(this, "language", language);
            App.getInstance().setLanguage(language);
        }
    }
}
