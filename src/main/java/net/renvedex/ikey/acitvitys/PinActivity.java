/*
 * Screen for choosing how to set a password. Its back arrow and left text both close it through
 * Utils.finish, and tapping the string-password row opens PwdStrActivity.
 */
package net.renvedex.ikey.acitvitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.Utils;

/**
 * 设置密码的方式
 */

public class PinActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText, backText;
    private ImageView backImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd);

        initView();
    }
    private void initView(){
        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText(R.string.setpwd);
        backText = (TextView) findViewById(R.id.txt_left);
        backText.setVisibility(View.VISIBLE);
        backText.setText(R.string.account);
        backText.setOnClickListener(this);
        backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both back controls share the same action.
            case R.id.txt_left:
                Utils.finish(this);
                break;
            case R.id.img_back:
                Utils.finish(this);
                break;
        }
    }

    /**
     * Public, takes a single View and dispatches on the tapped view's id. Only laystrpwd is
     * handled; any other id does nothing.
     */
    public void layoutCilcked(View view){
        switch (view.getId()){
            //通过密码设置
            case R.id.laystrpwd:
                Utils.start_Activity(this,PwdStrActivity.class);
                break;
        }
    }
}
