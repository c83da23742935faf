/*
 * Shows a six-digit one-time password that is refreshed every second. onCreateView inflates the
 * layout once and reuses it afterwards. It runs initData before initView because getPwd needs
 * finalSeed. initData decrypts the stored seed in two DES passes keyed by istr, and getPwd
 * combines that seed with the current time in CreatPwd.gen. The task reposts itself every second
 * to redraw the code and move the progress bar, and onDestroy removes it.
 */
package net.renvedex.ikey.acitvitys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.CreatPwd;
import net.renvedex.ikey.utils.MakeDes;
import net.renvedex.ikey.utils.Str2Byte;
import net.renvedex.ikey.utils.Utils;
import net.renvedex.ikey.views.ProgressView;

public class FragementToken extends Fragment {

    private View layout;

    private Activity ctx;

    private Date time;

    /**
     * Runs the task on the thread that created the fragment. The task reposts itself here, so only
     * onDestroy stops the cycle.
     */
    private Handler handler = new Handler();
    private Runnable task = new Runnable(){
        @Override
        public void run() {
            Date time1 = new Date();
            dPwd = getPwd();
            Pwd.setText(dPwd);

            // The seconds field of the current time, used against the bar maximum of 60. For
            // example, at 12:00:45 the bar shows 45 of 60.
            int pos = time1.getSeconds();

            // Posting the next run before touching the bar keeps the one-second cycle going.
            handler.postDelayed(this,1000);
            bar.setCurrentCount(pos);
        }
    };

    private ProgressView bar;

    private TextView Pwd;

    private String dPwd;

    private long logtime;

    private String finalSeed = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // On later calls the cached view is detached from its old parent. A view can have only one
        // parent, so re-adding it while still attached would throw.
        if (layout == null) {
            ctx = getActivity();
            layout = ctx.getLayoutInflater().inflate(R.layout.fragement_token, null);
            initData();
            initView();


        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(task);
    }

    private void initView() {

        Pwd = (TextView)layout.findViewById(R.id.DPWD);
        Pwd.setTextColor(Color.WHITE);

        time = new Date();
        dPwd = getPwd();
        Pwd.setText(dPwd);

        bar = (ProgressView)layout.findViewById(R.id.bar1);
        bar.setMaxCount(60f);
        logtime = time.getSeconds();
        bar.setCurrentCount(logtime);

        handler.postDelayed(task, 1000);
    }

    private void initData() {

        String istr = Utils.getStrValue(getActivity(),"istr","");
        String encryptSeed = Utils.getStrValue(getActivity(),"encryptSeed","");
        MakeDes des = new MakeDes(istr);
        String publicSeed = new String(des.decryptMode(Str2Byte.hex2byte(encryptSeed,0)));

        // Only the first 32 decoded bytes go through the second DES pass. System.arraycopy throws
        // if fewer than 32 bytes were decoded.
        byte[] by = Str2Byte.hex2byte(publicSeed,0,0);
        byte[] bt = new byte[32];
        System.arraycopy(by,0,bt,0,32);

        finalSeed = new String(des.decryptMode(bt));

    }


    /**
     * Returns an empty string if the hash algorithm is missing, after showing a toast, so the
     * label goes blank rather than the app failing.
     */
    private String getPwd() {
        String pwd = "";

        // Unix time in seconds, with a 60-second step passed to gen.
        long currentSeconds = System.currentTimeMillis()/1000;

        try {
            pwd = CreatPwd.gen(finalSeed,"",6, currentSeconds, 60);
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getActivity(),R.string.initmsg,Toast.LENGTH_SHORT).show();
        }

        return pwd;
    }
}
