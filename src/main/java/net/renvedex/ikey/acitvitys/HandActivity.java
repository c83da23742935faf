/*
 * Offline activation. Shows a random serial and asks for a six-character check code derived from
 * it. onCreate builds the serial with getSerNO, which also loads istr, then calls initView. On
 * submit, the expected code comes from CreatPwd.gen over the MD5 of the dash-free serial. If the
 * codes match, a seed made from istr and the serial is DES-encrypted with istr, hex-encoded and
 * saved as encryptSeed, and then TokanMain starts. The button is enabled only when exactly six
 * characters are typed.
 */
package net.renvedex.ikey.acitvitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.Byte2Str;
import net.renvedex.ikey.utils.CreatPwd;
import net.renvedex.ikey.utils.CreateSerial;
import net.renvedex.ikey.utils.MakeDes;
import net.renvedex.ikey.utils.MakeHEX;
import net.renvedex.ikey.utils.Utils;

public class HandActivity extends BaseActivity implements View.OnClickListener {

    private TextView serTxt;

    private Button btnComm;

    private EditText checkTxt;

    /**
     * The formatted serial in upper case. It is 19 characters long when well formed: 16 characters
     * plus three dashes.
     */
    private String checkSum;

    /**
     * Loaded by getSerNO. It serves as the seed input and as the DES key, which FragementToken
     * later uses to decrypt encryptSeed.
     */
    private String istr = "";

    private TextView titleTxt;

    private ImageView backImg;

    private TextView backTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand);
        // getSerNO also loads istr, so it must run before onClick uses istr for the seed and key.
        checkSum = getSerNO().toUpperCase();
        initView();
    }

    public void initView() {
        //检测本机序列号

        if (checkSum.length() != 19) {
            Toast.makeText(this,R.string.initmsg,Toast.LENGTH_SHORT).show();
        }

        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(R.string.hand);

        backImg = (ImageView)findViewById(R.id.img_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);

        backTxt = (TextView) findViewById(R.id.txt_left);
        backTxt.setVisibility(View.VISIBLE);
        backTxt.setText(R.string.open);
        backTxt.setOnClickListener(this);

        btnComm = (Button) findViewById(R.id.btn_self);
        btnComm.setOnClickListener(this);

        serTxt = (TextView) findViewById(R.id.serno);
        serTxt.setText(checkSum);
        serTxt.setTextColor(Color.WHITE);

        checkTxt = (EditText) findViewById(R.id.pc_security_code);
        checkTxt.addTextChangedListener(new TextChanges());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_self:
                try {
                    if (checkSum.length() == 19) {
                        String checkNo = checkTxt.getText().toString();
                        // The dashes are removed, so the hash covers only the 16 serial
                        // characters. A fixed time of 0L is passed with step 60. The comparison is
                        // exact, so the typed text must match gen's output character for
                        // character.
                        String localCheckCode = CreatPwd.gen(MakeHEX.md5(checkSum.replace("-", "")), "", 6, 0L, 60);
                        if (localCheckCode.equals(checkNo)) {
                            // The public seed is stored only in DES-encrypted hex form, under the
                            // key that FragementToken's initData reads back.
                            String publicSeed = CreateSerial.createseed(istr, checkSum.replace("-", ""));
                            String encryptSeed = Byte2Str.byte2hex(new MakeDes(istr).encryptMode(publicSeed.getBytes()));
                            Utils.setStrValue(this, "encryptSeed", encryptSeed);
                            Utils.start_Activity(this, TokanMain.class);
                        } else {
                            Toast.makeText(this, R.string.checkmsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.initmsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (NoSuchAlgorithmException e) {
                    Toast.makeText(this, R.string.initmsg, Toast.LENGTH_SHORT).show();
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

    private String getSerNO() {
        String str = "";

        istr = Utils.getStrValue(this, "istr", "");

        // The hash input joins istr, the current milliseconds and a random double below 10000, so
        // each screen opening normally shows a different serial.
        String serialStr = MakeHEX.md5(istr + System.currentTimeMillis()+ new SecureRandom().nextDouble()*10000);
        String subStr = serialStr.substring(0, 16);//取前16位
        //每四位用"-"分割，去掉末尾多余的分隔符
        int count = 0;
        char[] ch = subStr.toCharArray();

        // A dash follows every fourth character. For example, abcdefghijklmnop becomes
        // "abcd-efgh-ijkl-mnop-", which is 20 characters. The trailing dash is cut next, leaving
        // 19.
        for (char ch1 : ch) {
            count++;
            str = str + ch1;
            if (count % 4 == 0) {
                str = str + "-";
            }

        }
        str = str.substring(0, str.length() - 1);

        return str;
    }

    class TextChanges implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Enabled at exactly six characters, the length gen is asked to produce, so shorter or
            // longer entries cannot be submitted.
            if (checkTxt.getText().toString().length() == 6) {
                btnComm.setEnabled(true);
                btnComm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_item_default));
            } else {
                btnComm.setEnabled(false);
                btnComm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_enable));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
