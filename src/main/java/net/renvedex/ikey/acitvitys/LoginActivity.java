/*
 * Decides what to show when the app is opened, based on stored values. If no encryptSeed is stored
 * it sends the user to OpenModelActivity. Otherwise the stored pwdtype and pwd pick one of three
 * outcomes: the password screen, the sign screen, or a direct jump to TokanMain. On the password
 * screen, the pwdChecked watcher keeps the login button disabled while the field is empty, and
 * onClick compares the trimmed input with the stored pwd.
 */
package net.renvedex.ikey.acitvitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.Utils;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText strPwd;
    /**
     * Loaded in onCreate before initView, which branches on both values.
     */
    private String pwdType;
    private String pwd;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pwdType = Utils.getStrValue(LoginActivity.this, "pwdtype", "");
        pwd = Utils.getStrValue(LoginActivity.this, "pwd", "");

        // Must run after pwdType and pwd are loaded, because every branch reads them.
        initView();
    }
    public void initView(){
        if (isOpen()){
            //通过密码登录的
            if(pwdType.equals("1") && !pwd.equals("")){
                setContentView(R.layout.activity_str_login);
                strPwd = (EditText) findViewById(R.id.loginpwd);
                strPwd.addTextChangedListener(new pwdChecked());
                btnLogin = (Button) findViewById(R.id.btnlogin);
                btnLogin.setOnClickListener(this);
            }
            // TODO: 通过指纹的，需要获取指纹的同时也要布局
            if(pwdType.equals("2") && !pwd.equals("")){
                setContentView(R.layout.activity_sign);

            }
            //没有设置密码的
            if (pwdType.equals("") && pwd.equals("")){
                Utils.start_Activity(LoginActivity.this, TokanMain.class);
            }
        }else{
            Utils.start_Activity(LoginActivity.this, OpenModelActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Re-reads the stored pwd rather than using the field, and trims only the typed text, so
        // "abc " matches a stored "abc".
        if (strPwd.getText().toString().trim().equals(Utils.getStrValue(LoginActivity.this,"pwd",""))){
            Utils.start_Activity(LoginActivity.this, TokanMain.class);
        }else{
            Toast.makeText(LoginActivity.this,R.string.pwderrormsg,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否开通了服务
     */
    public boolean isOpen(){
       String encryptSeed =  Utils.getStrValue(LoginActivity.this,"encryptSeed","");
       boolean flg = false;
        if (!encryptSeed.equals("")){
            flg = true;
        }
        return flg;
    }

    class pwdChecked implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s. Any non-empty text, even a single space,
            // enables the button.
            boolean flg = strPwd.getText().length() > 0;
            if (flg) {
                btnLogin.setEnabled(true);
                btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_item_default));
            }else{
                btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_enable));
                btnLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
