/*
 * Changes the stored password after checking the current one. The stored pwdtype chooses the
 * layout. initView, which must follow initLayout, wires the title and back controls and, for
 * pwdtype "1", the password field and its next button. A correct current password opens
 * PwdStrActivity, which stores the new one; a wrong one shows an error toast.
 */
package net.renvedex.ikey.acitvitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.Utils;

/**
 * 修改密码
 */

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView title,backTxt;
    private ImageView backImg;
    private Button btnClose;
    private EditText txtPwd;
    private String pwdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pwdType = Utils.getStrValue(this,"pwdtype","");
        // Must run before initView, which looks up views in the layout set here. Only pwdtype "1"
        // gets a layout.
        initLayout();
        initView();
    }
    public void initLayout(){
        if (pwdType.equals("1")){
            setContentView(R.layout.activity_pwd_str);
        }
    }
    public void initView(){
        title = (TextView) findViewById(R.id.txt_title);
        title.setText(R.string.uppwd);

        backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);

        backTxt = (TextView) findViewById(R.id.txt_left);
        backTxt.setVisibility(View.VISIBLE);
        backTxt.setText(R.string.me);
        backTxt.setOnClickListener(this);

        // txtPwd and btnClose are bound only for pwdtype "1". The btnclose case in onClick and the
        // watcher both use them.
        if (pwdType.equals("1")){
            txtPwd = (EditText) findViewById(R.id.close_str);
            txtPwd.addTextChangedListener(new txtChecked());

            btnClose = (Button) findViewById(R.id.btnclose);
            btnClose.setText(R.string.next);
            btnClose.setOnClickListener(this);

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnclose:
                // Compares the trimmed entry with the pwd written by PwdStrActivity. A match moves
                // on to entering the new password twice.
                if (txtPwd.getText().toString().trim().equals(Utils.getStrValue(this,"pwd",""))){
                    Utils.start_Activity(this,PwdStrActivity.class);
                }else{
                    Toast.makeText(this,R.string.pwderrormsg,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_left:
                Utils.finish(this);
                break;
            case R.id.img_back:
                Utils.finish(this);
                break;
        }
    }
    class txtChecked implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text enables the button. Clearing the field disables it and restores
            // the disabled background.
            boolean flg = txtPwd.getText().length() > 0;
            if (flg) {
                btnClose.setEnabled(true);
                btnClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_item_default));
            }else{
                btnClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_enable));
                btnClose.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
