/*
 * Collects a server host, port, user name and password and hands them to an AsyncConnect task.
 * onCreate builds the views, wires the listeners, then checks connectivity once. The four
 * TextChange watchers keep the open button enabled only while every field has text. The
 * isConnected flag is written by isNetwork and read by onClick, so isNetwork must run before the
 * flag is read. The back arrow and the left label both close the screen.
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
import net.renvedex.ikey.utils.AsyncConnect;
import net.renvedex.ikey.utils.Utils;

/**
 * 在线状态打开
 */

public class AutoActivity extends BaseActivity implements View.OnClickListener {

    private Button btn;

    private EditText editIp;
    private EditText editPort;

    private EditText editUser;

    private EditText editPwd;

    /**
     * Starts false and only reflects the network after isNetwork has run, which both onCreate and
     * the open button do.
     */
    private boolean isConnected = false;

    private TextView title;

    private ImageView backImg;

    private TextView backTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);
        initView();
        setOnClickListener();
        isNetwork();
    }

    /**
     * Fills every view field, so it must run before setOnClickListener, which would otherwise hit
     * null fields. The left label gets its listener here, while the arrow and button get theirs
     * later.
     */
    public void initView() {
        title = (TextView)findViewById(R.id.txt_title);
        title.setText(R.string.auto);

        backImg = (ImageView) findViewById(R.id.img_back);
        backImg.setVisibility(View.VISIBLE);

        backTxt = (TextView)findViewById(R.id.txt_left);
        backTxt.setVisibility(View.VISIBLE);
        backTxt.setText(R.string.open);
        backTxt.setOnClickListener(this);

        btn = (Button)findViewById(R.id.btnopen);

        editIp = (EditText) findViewById(R.id.serip);
        editPort = (EditText) findViewById(R.id.porttxtid);

        editUser = (EditText) findViewById(R.id.usertxtid);

        editPwd = (EditText) findViewById(R.id.pwdtxtid);


    }

    /**
     * Attaches a separate TextChange to each field. Each instance checks all four fields, not just
     * its own, so the button always follows the combined state after any edit.
     */
    public void setOnClickListener() {
        backImg.setOnClickListener(this);
        btn.setOnClickListener(this);
        editIp.addTextChangedListener(new TextChange());
        editPort.addTextChangedListener(new TextChange());
        editUser.addTextChangedListener(new TextChange());
        editPwd.addTextChangedListener(new TextChange());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnopen:
                // Connectivity is checked again on each press because it may have changed since
                // onCreate; a failed check shows its toast in isNetwork.
                isNetwork();
                if (isConnected) {
                    String host = editIp.getText().toString().trim();
                    String port = editPort.getText().toString().trim();
                    String name = editUser.getText().toString().trim();
                    String pwd = editPwd.getText().toString().trim();

                    // The port field takes digits only (inputType number) and the text watcher
                    // keeps it non-empty, so Integer.parseInt gets a number. The last argument,
                    // 10000, is passed to AsyncConnect unchanged.
                    AsyncConnect asyn = new AsyncConnect(this, getLoadingDialog(getString(R.string.content)), host, Integer.parseInt(port), name, pwd, 10000);
                    asyn.execute();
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

    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean sign1 = editIp.getText().length() > 0;
            boolean sign2 = editPort.getText().length() > 0;
            boolean sign3 = editUser.getText().length() > 0;
            boolean sign4 = editPwd.getText().length() > 0;

            // The button is enabled only when all four fields hold at least one character. For
            // example, clearing the password disables it even with the other three filled. A field
            // holding only spaces still counts as filled here, although onClick trims it.
            if (sign1 && sign2 && sign3 && sign4) {
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.btn_item_default);
            } else {
                btn.setBackgroundResource(R.drawable.btn_enable);
                btn.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Stores the result in isConnected, which onClick reads right after calling this.
     */
    private void isNetwork() {

        isConnected = Utils.isNetworkAvailable(this);
        // The toast is the only feedback on failure. onClick then sees false and starts no
        // connection.
        if (!isConnected) {
            Toast.makeText(this, R.string.netmsg, Toast.LENGTH_SHORT).show();
        }

    }
}
