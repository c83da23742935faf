/*
 * Offers two ways to enable the service, automatic and manual, and lets either proceed only once
 * device setup has succeeded. onCreate sets initFlg if READ_PHONE_STATE is already granted.
 * onResume launches PermissionsActivity whenever any entry of PERMISSIONS is missing.
 * onActivityResult either exits the app on refusal or builds a device identifier with initMainKey,
 * and whether that identifier was saved becomes the new initFlg. Pressing Back twice within three
 * seconds exits the app.
 */
package net.renvedex.ikey.acitvitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.App;
import net.renvedex.ikey.utils.PermissionsChecker;
import net.renvedex.ikey.utils.Utils;

/**
 * 选择开通方式
 */

public class OpenModelActivity extends BaseActivity implements View.OnClickListener {

    private Button autobtn,selfbtn;
    private TextView title;
    /**
     * Gate for both buttons in onClick. It stays false until the permission is found granted or
     * initMainKey saves its identifier.
     */
    private boolean initFlg = false;
    /**
     * Counts Back presses since the last reset. A Timer thread writes it and the UI thread reads
     * it, hence volatile.
     */
    private volatile int keyBackClickCount = 0;

    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.INTERNET
    };
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openmodel);

        mPermissionsChecker = new PermissionsChecker(this);


        // Checks the permission for the fixed package name given here, not for getPackageName().
        boolean flg = getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,"net.renvedex.ikey")== PackageManager.PERMISSION_GRANTED;
        if (flg) {
            initFlg = true;
        }
        initView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flg = true;

        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Post-increment: the first press sees 0 and arms a 3000 ms timer that resets the
            // count. A second press before the timer fires sees 1 and exits. For example, presses
            // at 0 s and 2 s exit the app, while presses at 0 s and 4 s only show the toast twice.
            switch (keyBackClickCount++){
                case 0:
                    Toast.makeText(OpenModelActivity.this,R.string.exitmsg,Toast.LENGTH_SHORT).show();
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
    public void initView(){
        autobtn = (Button) findViewById(R.id.autobtn);
        autobtn.setOnClickListener(this);
        selfbtn = (Button) findViewById(R.id.selfbtn);
        selfbtn.setOnClickListener(this);

        title = (TextView) findViewById(R.id.txt_title);
        title.setText(R.string.open);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.autobtn:
                if (initFlg) {
                    Utils.start_Activity(OpenModelActivity.this, AutoActivity.class);
                }else {
                    Toast.makeText(OpenModelActivity.this, R.string.initmsg, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.selfbtn:
                if (initFlg) {
                    Utils.start_Activity(OpenModelActivity.this, HandActivity.class);
                }else {
                    Toast.makeText(OpenModelActivity.this, R.string.initmsg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 取手机唯一标识并保存
     */
    private boolean initMainKey(){
        String tmDevice = "", tmSerial = "", androidId = "";
        try {
            // Read first, so a phone whose telephony refuses still keys on its own Android ID.
            androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
        } catch (Exception e){
        }
        // Builds 128 bits from string hash codes. The Android ID hash forms the high half, and the
        // device ID and SIM serial hashes form the low half. If a read threw, the strings not yet
        // read stay empty and hash to 0. A null value becomes the text "null" through the string
        // concatenation above.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        // UUID.toString gives 36 characters including four hyphens; removing the hyphens leaves 32
        // hex digits, which are stored under istr.
        String uniqueId = deviceUuid.toString().replace("-", "");
        boolean flg = Utils.setStrValue(OpenModelActivity.this,"istr", uniqueId);
        if (!flg){
            Toast.makeText(OpenModelActivity.this,R.string.initmsg,Toast.LENGTH_SHORT).show();
        }
        return flg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from PermissionsActivity, so the request
        // repeats until all three permissions are held.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            App.getInstance().exit();//退出app
            finish();
        } else {
            //取手机唯一标识
            initFlg = initMainKey();
        }
    }

}
