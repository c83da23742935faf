/*
 * Lets the user choose between Chinese and English. initAdapter lists the two names, pre-checks
 * the row that matches the saved language key, and records the code of the tapped row in the
 * language field. The done label passes that field to switchLanguage, closes this screen and
 * starts TokanMain. The back arrow and left label only close the screen.
 */
package net.renvedex.ikey.acitvitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.ItemCheckedAdapter;
import net.renvedex.ikey.utils.Utils;

public class LanguageActivity extends BaseActivity implements View.OnClickListener{

    private View layout;

    private ListView listView;

    /**
     * The row order is fixed: index 0 is zh and index 1 is en. Both the initial check and the
     * onItemClick switch rely on this order.
     */
    private List<String> data;

    private ItemCheckedAdapter adapter;

    /**
     * Stays null until a row is tapped, so pressing done without a tap passes null to
     * switchLanguage.
     */
    private String language;

    private ImageView img_back;

    private TextView txt_left;

    private TextView txt_title;

    private TextView txt_right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_language);
        super.onCreate(savedInstanceState);
        initView();
        initAdapter();
    }

    public void initView() {

        listView = (ListView) findViewById(R.id.languagelist);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(R.string.language);


        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);

        txt_left = (TextView)findViewById(R.id.txt_left);
        txt_left.setVisibility(View.VISIBLE);
        txt_left.setText(R.string.me);
        txt_left.setOnClickListener(this);

        txt_right = (TextView)findViewById(R.id.txt_right);
        txt_right.setText(R.string.done);
        txt_right.setOnClickListener(this);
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

            case R.id.txt_right:
                switchLanguage(language);
                Utils.finish(this);
                Utils.start_Activity(this, TokanMain.class);
                break;
        }

    }

    public void initAdapter() {

        String local = Utils.getStrValue(LanguageActivity.this,"language","");
        data = new ArrayList<String>();
        data.add(getString(R.string.zh));
        data.add(getString(R.string.en));

        adapter = new ItemCheckedAdapter(LanguageActivity.this, data);

        // A saved value other than "zh" or "en", including the empty default, leaves no row
        // checked.
        switch (local) {
            case "zh":
                adapter.setChecked(0);
                break;
            case "en":
                adapter.setChecked(1);
                break;
        }

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                adapter.setChecked(position);
                // Makes the list rebind its rows, so the checked state set just before is drawn
                // and the mark moves to the tapped row.
                adapter.notifyDataSetInvalidated();

                switch (position) {
                    case 0:
                        language = "zh";
                        break;
                    case 1:
                        language = "en";
                        break;
                }
            }
        });
    }
}
