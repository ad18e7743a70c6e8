/*
 * A non-cancelable dialog with a title, content shown as HTML or plain text, and up to two
 * buttons. The DialogData constructor turns each button into a label plus an action: a page-router
 * jump when the button has a url, otherwise nothing. It then passes these through setActionName
 * and setAction. Both calls index the two-slot button array that initView fills, so initView must
 * run first. Every button click ends in dismiss, which also notifies the optional
 * ISComDialogInterface.
 */
package com.taobao.sns.views.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

/**
 * Desc 打开弹窗
 */
public class ISCommonDialog extends ISDialog {

    private TextView titleView;
    private TextView contentView;
    /**
     * Exactly two slots: index 0 is the first button and index 1 the second. Name and action
     * arrays are matched to these slots by position.
     */
    private TextView[] Btn;
    private List<IISDialogAction> mActionList = null;
    private ISComDialogInterface mISComDialogInterface = null;
    private Context context;
    public ISCommonDialog(Context context) {
        super(context, R.style.uk);
        this.context = context;
        initView();
    }

    public ISCommonDialog(Context context,DialogData data){
        super(context, R.style.uk);
        this.context = context;
        initView();
        setTitle(data.mTitle);
        setContent(data.mContent);
        // Names and actions are built as parallel arrays of equal length, so button i gets both
        // its label and its action from the same DialogData entry.
        List<DialogData.Button> mButtons=data.mButtons;
        String names[]=new String[mButtons.size()];
        IISDialogAction iisDialogAction[]=new IISDialogAction[mButtons.size()];
        for(int i=0;i<mButtons.size();i++){
            DialogData.Button button =mButtons.get(i);
            names[i]=button.name;
            // A button without a url gets a null action, which setAction turns into a listener
            // that only dismisses.
            if(button.url!=null){
                iisDialogAction[i]=new IISDialogAction() {
                    @Override
                    public void act() {
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(button.url);
                    }
                };
            }else {
                iisDialogAction[i]=null;
            }

        }
        setActionName(names);
        setAction(iisDialogAction);

    }
    private void initView() {
        // The layout is inflated with no parent and then made the dialog's content. Because of
        // that, later findViewById calls on the dialog, such as the one in setActionName, can find
        // views in it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pr, null);
        titleView = (TextView) view.findViewById(R.id.zf);
        contentView = (TextView) view.findViewById(R.id.ze);
        Btn = new TextView[2];
        Btn[0] = (TextView) view.findViewById(R.id.zc);
        Btn[1] = (TextView) view.findViewById(R.id.zd);
        setContentView(view);
        // With cancel disabled, back or outside taps do not close the dialog, so a button click is
        // the normal way out.
        setCancelable(false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        setContent(content, true);
    }

    public void setContent(String content, boolean richable) {
        if (richable) {
            // With richable set, content is parsed as HTML markup; with it cleared, tags show
            // literally.
            contentView.setText(Html.fromHtml(content));
        } else {
            contentView.setText(content);
        }
    }

    public void setActionName(String... names) {
        for (int i = 0; i < names.length; i++) {
            Btn[i].setText(names[i]);
        }
        View clickArr = findViewById(R.id.b7q);
        Resources resources = context.getResources();
        // Fewer than two names, including zero, takes the single-button layout: the second button
        // is hidden and the first is restyled. The click area is sized to screen width minus
        // 120dp, for example a 1080px screen at density 3 gives 1080 - 360 = 720px.
        if (names.length < 2) {
            ColorStateList selector = resources.getColorStateList(R.color.t2);
            if (selector != null) {
                Btn[0].setTextColor(selector);
                // The background is swapped only when the color selector resolves.
                Btn[0].setBackgroundDrawable(resources.getDrawable(R.drawable.iy));
            }
            Btn[1].setVisibility(View.GONE);
            clickArr.getLayoutParams().width = LocalDisplay.getScreenWidthPixels(clickArr.getContext()) - LocalDisplay.dp2px(60 * 2);
        } else if (names.length == 2) {
            Btn[1].setVisibility(View.VISIBLE);
            Btn[0].setTextColor(resources.getColor(R.color.se));
            Btn[0].setBackgroundDrawable(resources.getDrawable(R.drawable.ix));
            clickArr.getLayoutParams().width = LocalDisplay.getScreenWidthPixels(clickArr.getContext()) - LocalDisplay.dp2px(35 * 2);
        }
    }

    /**
     * action 不能为空
     *
     * @param actions
     */
    public void setAction(final IISDialogAction... actions) {
        // A null entry gives a dismiss-only listener. A non-null entry runs act() first and then
        // dismisses.
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == null) {
                Btn[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ISCommonDialog.this.dismiss();
                    }
                });
            } else {
                final IISDialogAction action = actions[i];
                Btn[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        action.act();
                        ISCommonDialog.this.dismiss();
                    }
                });
            }
        }
    }

    public void setISComDialogInterface(ISComDialogInterface mISComDialogInterface) {
        this.mISComDialogInterface = mISComDialogInterface;
    }

    @Override
    public void dismiss() {
        // The listener fires after the window closes, on every dismiss path including button
        // clicks.
        super.dismiss();
        if (mISComDialogInterface != null) {
            mISComDialogInterface.onDismiss();
        }
    }
}
