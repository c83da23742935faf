/*
 * Main screen hosting two tabs, a token fragment and a profile fragment, in one container.
 * onCreate sets the layout, registers the activity with App, caches the title views and then
 * builds the tabs. tabOnClicked swaps the visible fragment by hide and show and recolours the tab
 * icons and labels, with currentTabIndex holding the shown tab between calls. Pressing Back twice
 * within three seconds exits, and onStop also exits once the app is no longer in the foreground. A
 * self-reposting runnable is scheduled in onStop and removed in onDestroy.
 */
package net.renvedex.ikey.acitvitys;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.App;

/**
 * 首頁Token
 */

public class TokanMain extends FragmentActivity {
    private FragementToken fragementToken;
    private FragmentMe fragmentMe;
    private TextView txt_title;
    /**
     * currentTabIndex is the tab now shown and index is the one just tapped. Both start at 0,
     * matching the token tab that initTabView shows.
     */
    private int currentTabIndex ,index;
    private TextView[] textView;
    private ImageView[] imageView;
    private View titleBar;
    private Fragment[] fragment;

    /**
     * Same double-press counter as in OpenModelActivity: a timer thread resets it to 0, hence
     * volatile.
     */
    private volatile int keyBackClickCount=0;


    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 1000 ms, so once started it keeps running until removeCallbacks
            // in onDestroy.
            handler.postDelayed(this,1000);
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The tabs' fragments are made anew by initTabView, so none are restored from the saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_token_main);
        App.getInstance().addActivity(this);
        // Must run before initTabView, which hides titleBar.
        findViewById();

        initTabView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flg = true;

        if(keyCode == KeyEvent.KEYCODE_BACK){
            switch (keyBackClickCount++){
                case 0:
                    Toast.makeText(TokanMain.this,R.string.exitmsg,Toast.LENGTH_SHORT).show();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            keyBackClickCount = 0;
                            timer.cancel();
                        }
                    },3000);
                    break;
                case 1:
                    App.getInstance().exit();
                    finish();
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;
            }
        }else
            flg = super.onKeyDown(keyCode,event);
        return flg;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when another activity of this app covers this one. The foreground check
        // keeps that case from exiting.
        if (!isAppOnForeground()){
            handler.postDelayed(runnable,300000);
            App.getInstance().exit();
            finish();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    /**
     * 判断App是否处于前台
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager =
                (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    /**
     * 底部状态栏点击事件
     */

    public void tabOnClicked(View view) {
        switch (view.getId()) {
            case R.id.re_otp:
                index = 0;
                titleBar.setVisibility(View.GONE);
                break;
            case R.id.re_profile:
                index = 1;
                titleBar.setVisibility(View.VISIBLE);
                txt_title.setText(R.string.me);
                break;

        }
        // Tapping the tab already shown skips the transaction but still reapplies the selection
        // styling. For example, tapping re_profile from tab 0 hides fragment[0] and shows
        // fragment[1], then sets currentTabIndex to 1.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragment[currentTabIndex]);
            // initTabView adds both fragments up front, so this add only happens if a fragment is
            // not yet added.
            if (!fragment[index].isAdded()) {
                trx.add(R.id.fragment_container, fragment[index]);
            }
            trx.show(fragment[index]).commit();
        }
        imageView[currentTabIndex].setSelected(false);
        //把当前ImageView设为亮色
        imageView[index].setSelected(true);
        // Opaque ARGB colours: the first for the deselected label, the second for the selected
        // one, the same value initTabView sets on tab 0.
        textView[currentTabIndex].setTextColor(0xff999999);
        textView[index].setTextColor(0xff3271bb);
        currentTabIndex = index;
    }

    public void initTabView() {
        imageView = new ImageView[2];
        imageView[0] = (ImageView) findViewById(R.id.ib_otp);
        imageView[1] = (ImageView) findViewById(R.id.ib_profile);
        imageView[0].setSelected(true);

        textView = new TextView[2];
        textView[0] = (TextView) findViewById(R.id.tv_otp);
        textView[1] = (TextView) findViewById(R.id.tv_profile);
        textView[0].setTextColor(0xff3271bb);

        fragementToken = new FragementToken();
        fragmentMe = new FragmentMe();
        fragment = new Fragment[]{fragementToken,fragmentMe};
        // Adds both fragments at once with the profile one hidden, so switching tabs only toggles
        // visibility and keeps each fragment's state.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragementToken)
                .add(R.id.fragment_container, fragmentMe)
                .hide(fragmentMe).show(fragementToken).commit();

        titleBar.setVisibility(View.GONE);
    }
    /**
     * Takes no arguments, so it overloads rather than overrides Activity.findViewById(int); the
     * calls inside resolve to the framework method.
     */
    private void findViewById() {
        titleBar = findViewById(R.id.titleid);
        txt_title = (TextView) findViewById(R.id.txt_title);

    }

}
