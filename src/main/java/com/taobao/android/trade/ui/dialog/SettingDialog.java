/*
 * Builds a plain Dialog that shows settings boards as ViewPager pages under a tab strip, with
 * cancel and OK buttons. The board list is copied at construction, or holds a single
 * TemplateSettingBoard when the caller passes null. The adapter and confirm share that one list.
 * Cancel only dismisses the dialog; OK dismisses it and then posts a call to confirm, which
 * forwards to the board on the currently selected page. All setup happens in the constructor, so
 * show can be called right after it.
 */
package com.taobao.android.trade.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.ui.adapter.SettingPagerAdapter;
import com.taobao.android.trade.ui.board.TemplateSettingBoard;
import com.taobao.android.trade.ui.widget.PagerSlidingTabStrip;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog {

    public static transient volatile IpChange $ipChange;

    public List<SettingBoard> settingBoardList;
    public Activity activity;
    public ViewPager viewPager;
    public Dialog dialog;
    public View contentView;

    public TextView tvCancel;
    public TextView tvOK;

    /**
     * getView should return the same view on every call, because the adapter adds and removes
     * pages by identity; confirm is called only for the page selected when OK is pressed.
     */
    public interface SettingBoard {
        String getTitle();

        View getView();

        void confirm();
    }

    public SettingDialog(Activity activity, @Nullable List<SettingBoard> settingBoardList) {
        this.activity = activity;
        if (settingBoardList != null) {
            // Copies the list, so later changes to the caller's list do not change the pages.
            this.settingBoardList = new ArrayList<>(settingBoardList);
        } else {
            this.settingBoardList = new ArrayList<>();
            // Only null falls back to the template board; an empty non-null list gives a dialog
            // with no pages.
            this.settingBoardList.add(new TemplateSettingBoard(activity));
        }

        contentView = View.inflate(activity, R.layout.a1n, null);
        tvOK = (TextView) contentView.findViewById(R.id.bva);
        tvCancel = (TextView) contentView.findViewById(R.id.bvo);
        dialog = new Dialog(activity, R.style.oi);
        dialog.setContentView(contentView);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    dialog.dismiss();
                }
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                dialog.dismiss();
                // Handler() binds to the looper of the thread running the click, which for click
                // callbacks is the main thread. confirm therefore runs on a later turn of that
                // looper, after dismiss has been issued.
                new Handler().post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        confirm();
                    }
                });
            }
        });

        viewPager = (ViewPager) contentView.findViewById(R.id.c8h);
        // The adapter receives the same list instance that confirm reads, so a page position means
        // the same board in both.
        SettingPagerAdapter adapter = new SettingPagerAdapter(this.settingBoardList);
        viewPager.setAdapter(adapter);

        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.bej);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        dialog.show();
    }


    public void confirm() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("confirm.()V", new Object[]{this});
            return;
        }
        int position = viewPager.getCurrentItem();
        // getCurrentItem returns 0 when there are no pages, so this size check keeps an empty list
        // from being indexed.
        if (position < settingBoardList.size()) {
            settingBoardList.get(position).confirm();
        }
    }


}
