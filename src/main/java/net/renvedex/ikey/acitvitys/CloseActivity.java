/*
 * Turns off the stored password after the user re-enters it. onCreate reads the saved pwdtype
 * first, because initLayout and initView both branch on it. Only type "1" sets a content view and
 * gets the password field and close button. On a match with the saved pwd, both the pwd and
 * pwdtype keys are removed and TokanMain is started. Otherwise a toast reports the error.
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

public class CloseActivity extends BaseActivity implements View.OnClickListener{

    private TextView title;

    private TextView backTxt;

    private ImageView backImg;

    private Button btnClose;

    private EditText txtPwd;

    /**
     * Loaded in onCreate from the pwdtype key, with an empty string when nothing is saved. It is
     * compared as a string, so "1" is the only value that enables the text-password branch.
     */
    private String pwdType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pwdType = Utils.getStrValue(this,"pwdtype","");
        initLayout();
        initView();
    }

    public void initLayout() {

        if (pwdType.equals("1")) {    //明文密码
            setContentView(R.layout.activity_pwd_str);

        }

    }

    public void initView() {

        title = (TextView)findViewById(R.id.txt_title);
        title.setText(R.string.closedpwd);

        backImg = (ImageView)findViewById(R.id.img_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);

        backTxt = (TextView)findViewById(R.id.txt_left);
        backTxt.setVisibility(View.VISIBLE);
        backTxt.setText(R.string.me);
        backTxt.setOnClickListener(this);

        if (pwdType.equals("1")){   //字符串模式
            txtPwd = (EditText) findViewById(R.id.close_str);
            txtPwd.addTextChangedListener(new txtChecked());

            btnClose = (Button) findViewById(R.id.btnclose);
            btnClose.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txt_left:
                Utils.finish(this);
                break;
            case R.id.img_back:
                Utils.finish(this);
                break;
            case R.id.btnclose:
                String _pwd = txtPwd.getText().toString().trim();
                String pwd = Utils.getStrValue(this, "pwd","");

                // Compares the trimmed input, case-sensitively, with the saved pwd. Both keys are
                // removed together, so no password type is left behind without its password.
                if (_pwd.equals(pwd)) {
                    Utils.removeValue(this, "pwd");
                    Utils.removeValue(this,"pwdtype");
                    Utils.start_Activity(this, TokanMain.class);
                } else {
                    Toast.makeText(this,R.string.pwderrormsg,Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    class txtChecked implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables the close button only while the field holds at least one character,
            // switching between the default and disabled drawables to match.
            if (txtPwd.getText().length() > 0) {
                btnClose.setEnabled(true);
                btnClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_item_default));
            } else {
                btnClose.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_enable));
                btnClose.setEnabled(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    }

}
