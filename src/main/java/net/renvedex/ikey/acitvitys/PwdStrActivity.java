/*
 * Lets the user enter a new password twice and store it. The shared pwdChecked watcher enables the
 * done button only when both fields hold at least six characters. onClick then compares the
 * trimmed entries and, if they are equal, stores pwdtype "1" and the trimmed password before
 * opening TokanMain. LoginActivity and UpdatePwdActivity read those same keys.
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
 * 设置密码
 */

public class PwdStrActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleTxt,leftTxt;
    private ImageView backImg;
    private EditText pwd1,pwd2;
    private Button btnDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strpwd);

        initView();
    }
    public void initView(){
        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(R.string.setpwd);

        btnDown = (Button) findViewById(R.id.btndone);
        btnDown.setOnClickListener(this);

        pwd1 = (EditText) findViewById(R.id.pwdstrid);
        // Separate instances of the same watcher are attached to both fields. Each instance checks
        // both fields, so typing in either one updates the button.
        pwd1.addTextChangedListener(new pwdChecked());
        pwd2 = (EditText) findViewById(R.id.pwdstrid2);
        pwd2.addTextChangedListener(new pwdChecked());

        backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);

        leftTxt = (TextView) findViewById(R.id.txt_left);
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setText(R.string.cancle);
        leftTxt.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btndone:
                // Trimming makes "secret " and "secret" count as equal.
                if (pwd1.getText().toString().trim().equals(pwd2.getText().toString().trim())){
                    // pwdtype is written before pwd. LoginActivity uses "1" together with a
                    // non-empty pwd to pick the password login screen.
                    Utils.setStrValue(PwdStrActivity.this,"pwdtype","1");
                    Utils.setStrValue(PwdStrActivity.this,"pwd",pwd1.getText().toString().trim());
                    Utils.start_Activity(PwdStrActivity.this,TokanMain.class);
                }else{
                    Toast.makeText(PwdStrActivity.this,R.string.pwderrmsg,Toast.LENGTH_SHORT).show();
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

    class pwdChecked implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Lengths count the raw text, before the trim applied in onClick. For example, a
            // 7-character entry ending in a space passes here and is saved as 6 characters.
            boolean pwd1Long = pwd1.getText().length() >= 6;
            boolean pwd2Long = pwd2.getText().length() >= 6;
            boolean flg = pwd1Long && pwd2Long;
            if (flg){
                btnDown.setEnabled(true);
                btnDown.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_item_default));
            }else{
                btnDown.setEnabled(false);
                btnDown.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_enable));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
