/*
 * Shows a dialog that walks a user through turning associating input on or off, and records both
 * the choice and the fact that the guide was seen. Callers create it through newInstance, which
 * stores the UserContext in a static field shared by every instance. Without that context, clicks
 * only dismiss the dialog and onPause records nothing. The first step's OK and close buttons each
 * write a per-user switch flag to the default SharedPreferences and log a click event, then either
 * dismiss the dialog or reveal the second step. The privacy-protection text becomes one link that
 * opens PrivacyProtectionActivity.
 */
package com.alibaba.mobileim.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.kit.selfhelpmenu.TBSMenuEvent;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.etao.R;

public class AssociatingInputGuideFragment extends DialogFragment implements View.OnClickListener {
    private View guide1Ok, guide1Close;
    private View guide2Ok;
    private View guide1, guide2;
    private View addIcon;
    public TextView showPrivacyProtection;
    private RelativeLayout rootLayout;
    /**
     * Static, so newInstance can hand it over without fragment arguments; every instance shares
     * it, and the last newInstance call replaces it for instances already showing.
     */
    private static UserContext userContext;
    private String pageName;
    private String sellerNick;

    public AssociatingInputGuideFragment() {
    }

    public static AssociatingInputGuideFragment newInstance(UserContext userContext) {
        AssociatingInputGuideFragment.userContext = userContext;
        return new AssociatingInputGuideFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar and applies a light, title-less platform theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ha, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Color 0 is fully transparent, so only the inflated layout draws over what lies
            // behind the dialog.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.b8h);
        showPrivacyProtection = (TextView) view.findViewById(R.id.bcf);
        guide1Ok = view.findViewById(R.id.abe);
        guide1Close = view.findViewById(R.id.abc);
        guide2Ok = view.findViewById(R.id.abb);
        guide1 = view.findViewById(R.id.ab_);
        guide2 = view.findViewById(R.id.aba);
        addIcon = view.findViewById(R.id.ci);
        // findViewById returns null for an id the layout lacks, so listeners go only on views that
        // were found.
        if (guide1Ok != null) {
            guide1Ok.setOnClickListener(this);
        }
        if (guide1Close != null) {
            guide1Close.setOnClickListener(this);
        }
        if (guide2Ok != null) {
            guide2Ok.setOnClickListener(this);
        }

        // Builds a spannable copy of the layout's text; len is its full length, so both spans
        // cover every character and the whole text acts as one link.
        SpannableString s = new SpannableString(showPrivacyProtection.getText());
        int len = showPrivacyProtection.getText().length();
        s.setSpan(new TextAppearanceSpan(getContext(), R.style.u5),
                0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), PrivacyProtectionActivity.class);
                getContext().startActivity(intent);
                showPrivacyProtection.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        }
                , 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        showPrivacyProtection.setText(s);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would do nothing.
        showPrivacyProtection.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing, which includes being dismissed, counts as having seen the guide; without a user
        // context there is no id to build the key from.
        if (userContext == null) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The key is per user: user id 12345 gives "12345_AssociatingInputGuide". It is only ever
        // set to true here.
        String key = userContext.getLongUserId() + "_AssociatingInputGuide";
        sharedPreferences.edit().putBoolean(key, true).apply();
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Falls back to "Page_Message" when no page name was set or it is empty, so the click event
     * always carries a page.
     */
    private String getPageName() {
        if (TextUtils.isEmpty(pageName)) {
            return "Page_Message";
        } else {
            return pageName;
        }
    }

    @Override
    public void onClick(View v) {
        // No user id means no preference key can be built, so any click just closes the dialog.
        if (userContext == null) {
            dismiss();
            return;
        }
        if (v.equals(guide1Ok)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Enabling stores true under the per-user switch key, for example
            // "12345_AssociatingInputSwitch".
            String key = userContext.getLongUserId() + "_AssociatingInputSwitch";
            sharedPreferences.edit().putBoolean(key, true).apply();

            //联想输入开启埋点
            TBSMenuEvent.doCustomClickEvent(getPageName(), "Page_Message_Button-Smartinput-Enabled", sellerNick);
            // With app id 3 the flow ends after the first step; any other app id goes on to the
            // second step.
            if (IMChannel.getAppId() == 3) {
                dismiss();
            } else {
                showGuide2();
            }
        } else if (v.equals(guide1Close)) {
            // Closing stores false under the same switch key, so a choice is recorded either way.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String key = userContext.getLongUserId() + "_AssociatingInputSwitch";
            sharedPreferences.edit().putBoolean(key, false).apply();

            //联想输入关闭埋点
            TBSMenuEvent.doCustomClickEvent(getPageName(), "Page_Message_Button-Smartinput-Disable", sellerNick);
            if (IMChannel.getAppId() == 3) {
                dismiss();
            } else {
                showGuide2();
            }
        } else if (v.equals(guide2Ok)) {
            dismiss();
        }
        // This runs after every click, including guide2Ok after dismiss(), so the guide is marked
        // as seen as soon as the user reacts; onPause writes the same flag.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String key = userContext.getLongUserId() + "_AssociatingInputGuide";
        sharedPreferences.edit().putBoolean(key, true).apply();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing, such as an IllegalStateException after the host has saved
        // its state, is swallowed, and the guide simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the first step, shows the second and reveals the add icon; any view the layout lacks
     * is skipped.
     */
    private void showGuide2() {
        if (guide1 != null) {
            guide1.setVisibility(View.GONE);
        }
        if (guide2 != null) {
            guide2.setVisibility(View.VISIBLE);
        }
        if (addIcon != null) {
            addIcon.setVisibility(View.VISIBLE);
        }
    }
}
