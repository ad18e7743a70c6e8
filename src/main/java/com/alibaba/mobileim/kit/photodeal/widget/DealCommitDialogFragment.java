/*
 * A borderless confirmation dialog with yes and no buttons and an image toggle for a save choice.
 * The toggle is read from default preferences when the view is built, flipped and written back on
 * every tap, and handed to the registered listener only when yes is pressed. If no listener is set
 * by then, the choice is still stored but nobody is told.
 */
package com.alibaba.mobileim.kit.photodeal.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.etao.R;

public class DealCommitDialogFragment extends DialogFragment implements View.OnClickListener{
    private SaveYesListener mSaveYesListener;
    /**
     * Kept in step with the stored preference; reads as true when nothing has been stored yet.
     */
    private boolean isSave=false;
    private ImageButton saveBtn;
    private Button yesBtn;
    private Button noBtn;
    /**
     * Preference key under which the toggle survives from one dialog to the next.
     */
    private final static String saveTag="phtot_deal_is_saved";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog's content is set from the
        // returned view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fy, container);
        // Views must be looked up first, because setupSaveBtn and the listener wiring below use
        // them.
        allFindViewById(view);
        setupSaveBtn();
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // The fixed 280 by 170 dp size is converted to pixels for the current density and set on
        // the window here rather than in onCreateView.
        window.setLayout(DensityUtil.dip2px(getActivity(), 280), DensityUtil.dip2px(getActivity(), 170));
        window.setGravity(Gravity.CENTER);
    }

    private void setupSaveBtn() {
        isSave = IMPrefsTools.getDefaultPreferences(getActivity()).getBoolean(saveTag,true);
        if (isSave){
            saveBtn.setImageResource(R.drawable.a65);
        }else{
            saveBtn.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
        saveBtn.setOnClickListener(this);
    }

    private void allFindViewById(View view) {
        saveBtn = (ImageButton) view.findViewById(R.id.b8u);
        yesBtn = (Button) view.findViewById(R.id.fyn);
        noBtn = (Button) view.findViewById(R.id.aww);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.b8u:
                handleSaveBtnClick();
                break;
            case R.id.aww:
                // No only closes the dialog; the toggle was already saved when tapped, so nothing
                // is lost.
                getDialog().cancel();
                break;
            case R.id.fyn:
                // The dialog is cancelled before the callback, and the listener receives the
                // toggle state as it stood at the moment yes was pressed.
                getDialog().cancel();
                if (mSaveYesListener!=null){
                    mSaveYesListener.onSave(isSave);
                }
                break;
        }
    }

    private void handleSaveBtnClick() {
        isSave = !isSave;
        if(isSave){
            saveBtn.setImageResource(R.drawable.a65);
        }else{
            saveBtn.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
        // apply() writes in the background, and the value is stored on each tap no matter which
        // button later closes the dialog.
        IMPrefsTools.getDefaultPreferences(getActivity()).edit().putBoolean(saveTag,isSave).apply();
    }

    public interface SaveYesListener{
        void onSave(boolean isCheckSave);
    }
    public void setSaveYesListener(SaveYesListener saveYesListener){
        this.mSaveYesListener=saveYesListener;
    }
}
