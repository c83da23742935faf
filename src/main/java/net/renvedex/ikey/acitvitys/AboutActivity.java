/*
 * Shows an about screen. onCreate sets the layout, then initView fills the version label from a
 * string resource joined with getVersion, sets the title, and shows a back arrow and a left label.
 * Only the arrow registers this activity as click listener, and any click on it ends the screen
 * through Utils.finish.
 */
package net.renvedex.ikey.acitvitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.Utils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView version;

    private TextView title;

    private ImageView backImg;

    private TextView backTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    public void initView() {
        version = (TextView) findViewById(R.id.aboutver);

        String vcode = getString(R.string.version) + getVersion(this);

        version.setText(vcode);

        title = (TextView) findViewById(R.id.txt_title);
        title.setText(R.string.about);

        backImg = (ImageView)findViewById(R.id.img_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);

        backTxt = (TextView)findViewById(R.id.txt_left);
        backTxt.setText(R.string.me);
        backTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Utils.finish(this);
    }
}
