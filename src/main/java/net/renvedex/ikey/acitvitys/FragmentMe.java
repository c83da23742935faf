/*
 * Settings page whose items open other screens. The layout is inflated once and reused, and
 * setOnListener runs only on that first inflation. The items therefore reflect whether a pwd was
 * saved at that moment. With a saved pwd, the set-password item is hidden, the remove item is
 * shown and the change item is made clickable. Without one, the set item also gets the listener.
 * The exit item asks for confirmation in an action sheet before clearing all stored values.
 */
package net.renvedex.ikey.acitvitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.renvedex.ikey.R;
import net.renvedex.ikey.utils.Utils;
import net.renvedex.ikey.views.ActionSheetDialog;

public class FragmentMe extends Fragment implements View.OnClickListener{

    private Activity ctx;

    private View layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (layout == null) {
            ctx = getActivity();
            layout = ctx.getLayoutInflater().inflate(R.layout.fragement_me, null);
            setOnListener();
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    /**
     * Does nothing beyond super, so returning from PinActivity or CloseActivity leaves the items
     * as they were first set up.
     */
    @Override
    public void onResume() {

        super.onResume();

    }

    public void setOnListener() {

        // The empty string is the default for a missing pwd key, so any saved, non-empty password
        // takes this branch.
        if(!(Utils.getStrValue(getActivity(),"pwd","").equals(""))){
            layout.findViewById(R.id.txt_usersafe).setVisibility(View.GONE);
            layout.findViewById(R.id.txt_closedpwd).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.txt_uppwd).setClickable(true);
            layout.findViewById(R.id.txt_uppwd).setEnabled(true);
            layout.findViewById(R.id.txt_uppwd).setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_item_selector));

        } else {

            layout.findViewById(R.id.txt_usersafe).setOnClickListener(this);
        }
        // These items get the listener in both branches. setOnClickListener also makes a view
        // clickable, so the change item responds even without a saved password.
        layout.findViewById(R.id.txt_closedpwd).setOnClickListener(this);
        layout.findViewById(R.id.txt_uppwd).setOnClickListener(this);
        layout.findViewById(R.id.txt_language).setOnClickListener(this);

        // The version item has no case in onClick, so its clicks reach the default branch and do
        // nothing.
        layout.findViewById(R.id.txt_version).setOnClickListener(this);
        layout.findViewById(R.id.txt_about).setOnClickListener(this);

        layout.findViewById(R.id.btnexit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_usersafe:

                Utils.start_Activity(getActivity(), PinActivity.class);
                break;
            case R.id.txt_closedpwd:
                Utils.start_Activity(getActivity(),CloseActivity.class);
                break;
            case R.id.txt_uppwd:
                Utils.start_Activity(getActivity(),UpdatePwdActivity.class);
                break;
            case R.id.txt_language:
                Utils.start_Activity(getActivity(),LanguageActivity.class);
                break;
            case R.id.txt_about:
                Utils.start_Activity(getActivity(), AboutActivity.class);
                break;

            case R.id.btnexit:
                ActionSheetDialog dialog = new ActionSheetDialog(ctx);
                // The sheet cannot be dismissed with the back key because setCancelable is false,
                // but a touch outside still closes it because setCanceledOnTouchOutside is true.
                dialog.builder().setTitle(getResources().getString(R.string.activateageninfo)).setCancelable(false).
                        setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.exit), ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Utils.clearValue runs before the next activity starts,
                                        // so that screen begins with nothing stored.
                                        Utils.clearValue(getActivity());
                                        Utils.start_Activity(getActivity(), OpenModelActivity.class);
                                    }
                                }).show();
                break;

            default:
                break;
        }

    }


}
