/*
 * Shows a pre-use agreement prompt inside the Welcome activity. A confirm area holds an underlined
 * link, a checkbox and yes/no buttons. The link switches to a full agreement area, and that area's
 * close button switches back. The checkbox state lives in the checkbox area's view tag as a
 * Boolean. No finishes the host activity. Yes saves the tag in "pre_agreement" preferences and
 * calls back into Welcome.
 */
package com.taobao.etao;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.start.Welcome;

public class PreAgreementFragment extends Fragment implements View.OnClickListener {

    private View mView;

    private TextView underline;

    private LinearLayout checkboxArea;

    private ImageView checkbox;

    private LinearLayout agreementConfirmArea;

    private LinearLayout agreementArea;

    private TextView noBtn;

    private TextView yesBtn;

    private ImageView closeBtn;

    public static final String SP_PRE_AGREEMENT = "pre_agreement";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_ attributes are not applied.
        mView = inflater.inflate(R.layout.agreement_confirm, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init looks up views through mView, so it runs only after the view exists.
        init();
    }

    private void init() {
        underline = (TextView) mView.findViewById(R.id.underline);
        underline.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        checkboxArea = (LinearLayout) mView.findViewById(R.id.checkboxarea);
        checkbox = (ImageView) mView.findViewById(R.id.checkbox);
        checkboxArea.setTag(false);
        agreementConfirmArea = (LinearLayout) mView.findViewById(R.id.agreementConfirmArea);
        agreementArea = (LinearLayout) mView.findViewById(R.id.agreementArea);
        noBtn = (TextView) mView.findViewById(R.id.nobtn);
        yesBtn = (TextView) mView.findViewById(R.id.yesbtn);
        closeBtn = (ImageView) mView.findViewById(R.id.closebtn);

        underline.setOnClickListener(this);
        checkboxArea.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        yesBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.underline:
            // The two areas are swapped rather than layered: exactly one of them is visible after
            // each click.
            agreementConfirmArea.setVisibility(View.GONE);
            agreementArea.setVisibility(View.VISIBLE);
            break;
        case R.id.checkboxarea:
            changeCheck();
            break;
        case R.id.nobtn:
            doExit();
            break;
        case R.id.yesbtn:
            todoContinue();
            break;
        case R.id.closebtn:
            agreementArea.setVisibility(View.GONE);
            agreementConfirmArea.setVisibility(View.VISIBLE);
            break;
        }
    }

    private void changeCheck() {
        Boolean isChecked = (Boolean) checkboxArea.getTag();
        // Example: tag true switches to the plain image and stores false; false or null switches
        // to the selected image and stores true.
        if (isChecked != null && isChecked == true) {
            checkbox.setImageResource(R.drawable.ic_checkbox);
            checkboxArea.setTag(false);
        } else {
            checkbox.setImageResource(R.drawable.ic_checkbox_selected);
            checkboxArea.setTag(true);
        }
    }

    private void doExit() {
        getActivity().finish();
    }

    private void todoContinue() {
        SharedPreferences sp = getActivity().getSharedPreferences(SP_PRE_AGREEMENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores whether the box was ticked, under a key that has the same name as the preferences
        // file.
        editor.putBoolean(SP_PRE_AGREEMENT, (Boolean) checkboxArea.getTag());
        // commit writes synchronously, so the value is stored before Welcome is called.
        editor.commit();
        // The cast requires this fragment to be hosted by Welcome; any other activity throws
        // ClassCastException.
        Welcome act = (Welcome) getActivity();
        act.checkPreNetworkAgreement();

    }
}
