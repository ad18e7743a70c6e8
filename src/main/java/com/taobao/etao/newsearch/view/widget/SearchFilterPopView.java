/*
 * Builds a right-side filter panel by hand from LinearLayouts each time it is shown, seeding every
 * control from the SearchFilterStatusManager singleton, and writes the controls back into that
 * singleton only when OK is pressed. showPopWin calls buildContent, which fills the view fields
 * and the two checkbox lists; the reset and confirm handlers and save read those same fields, so
 * they act on the controls of the latest build. Selected services and categories are kept as sets
 * of value strings, and each checkbox carries its value in its tag so save can rebuild the sets
 * from the boxes alone.
 */
package com.taobao.etao.newsearch.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.newsearch.manager.SearchFilterStatusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The filter panel of the search result page, from the right edge: price range, personalised
 * results, and the services and categories the last result offered. "Reset" clears the panel's
 * choices on screen; "OK" stores them in SearchFilterStatusManager, closes the panel and calls
 * the listener, which reloads the results.
 */
public class SearchFilterPopView {

    private final Activity mActivity;
    private final View.OnClickListener mConfirmListener;
    private PopupWindow mPopupWindow;

    private EditText mMinPrice;
    private EditText mMaxPrice;
    private CheckBox mPersonalized;
    /**
     * Filled by buildContent in the order of the manager's entries; store reads them back by their
     * tags, not by their positions.
     */
    private final List<CheckBox> mServiceBoxes = new ArrayList<>();
    private final List<CheckBox> mNavigatorBoxes = new ArrayList<>();

    public SearchFilterPopView(Activity activity, View.OnClickListener confirmListener) {
        mActivity = activity;
        mConfirmListener = confirmListener;
    }

    /**
     * Converts dp to pixels with the activity's display metrics and truncates the result: at
     * density 2.75, dp(16) gives 44 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Builds the panel from the current filters and shows it; nothing happens when the activity
     * is finishing.
     */
    public void showPopWin() {
        // Nothing is built when the activity is null or finishing, so the fields keep the controls
        // of the previous build.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A panel that is still open is closed first, so this object shows at most one popup; its
        // controls are replaced by the rebuild below without being saved.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        View content = buildContent();
        // The panel takes 85% of the screen width and the full height: 918 px on a 1080 px wide
        // display, with the cast truncating any fraction.
        int width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.85f);
        // The last argument makes the popup focusable so the price boxes can take keyboard input;
        // with a background set and outside touches enabled, a tap outside closes the panel
        // without saving.
        mPopupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        // Anchored to the decor view at the top-end corner with no offset, which puts it against
        // the right edge in a left-to-right layout.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.END | Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private TextView title(String text) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#333333"));
        view.setPadding(0, dp(16), 0, dp(8));
        return view;
    }

    /**
     * The scroll view gets zero height and a weight of 1, so it takes all the height the button
     * row leaves and the buttons stay at the bottom. This method also assigns mMinPrice, mMaxPrice
     * and mPersonalized and refills both checkbox lists, and the handlers and save depend on all
     * of them.
     */
    private View buildContent() {
        SearchFilterStatusManager manager = SearchFilterStatusManager.getInstance();
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(mActivity);
        LinearLayout body = new LinearLayout(mActivity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(16), dp(24), dp(16), dp(16));
        scrollView.addView(body);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        body.addView(title("价格区间"));
        LinearLayout priceRow = new LinearLayout(mActivity);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);
        mMinPrice = priceBox("最低价", manager.getMinPrice());
        mMaxPrice = priceBox("最高价", manager.getMaxPrice());
        priceRow.addView(mMinPrice, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView dash = new TextView(mActivity);
        dash.setText(" - ");
        priceRow.addView(dash);
        priceRow.addView(mMaxPrice, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        body.addView(priceRow);

        mPersonalized = new CheckBox(mActivity);
        mPersonalized.setText("个性化推荐");
        mPersonalized.setChecked(manager.getPersonalized());
        body.addView(mPersonalized);

        // The lists are cleared before they are refilled, so a rebuild keeps no boxes from an
        // earlier panel that save would still read.
        mServiceBoxes.clear();
        addChoices(body, "服务", manager.getServiceList(), manager.getSelectedServices(), mServiceBoxes);
        mNavigatorBoxes.clear();
        addChoices(body, "分类", manager.getNavigatorList(), manager.getSelectedNavigators(), mNavigatorBoxes);

        LinearLayout buttons = new LinearLayout(mActivity);
        Button reset = new Button(mActivity);
        reset.setText("重置");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset changes only the controls: the manager keeps its values until OK, so
                // closing the panel after a reset throws the reset away. Personalised results go
                // back to checked, not unchecked.
                mMinPrice.setText("");
                mMaxPrice.setText("");
                mPersonalized.setChecked(true);
                for (CheckBox box : mServiceBoxes) {
                    box.setChecked(false);
                }
                for (CheckBox box : mNavigatorBoxes) {
                    box.setChecked(false);
                }
            }
        });
        Button confirm = new Button(mActivity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save runs before dismiss and before the listener, so the listener reloads while
                // the manager already holds the new choices.
                save();
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
            }
        });
        buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The value goes in as the text the manager supplied; the input type only limits the keyboard
     * to digits and a decimal point.
     */
    private EditText priceBox(String hint, String value) {
        EditText box = new EditText(mActivity);
        box.setHint(hint);
        box.setText(value);
        box.setSingleLine(true);
        box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return box;
    }

    /**
     * Adds nothing, not even the title, when there are no entries, so a result without services or
     * categories shows no such section. Each label is the entry's name field, or the manager's
     * value when the name is missing. The value goes into the tag and decides the checked state,
     * so an entry with a null value is shown but never starts checked and is never saved.
     */
    private void addChoices(LinearLayout body, String name, List<JSONObject> entries, Set<String> selected, List<CheckBox> boxes) {
        if (entries.isEmpty()) {
            return;
        }
        body.addView(title(name));
        for (JSONObject entry : entries) {
            String value = SearchFilterStatusManager.valueOf(entry);
            CheckBox box = new CheckBox(mActivity);
            box.setText(entry.getString("name") != null ? entry.getString("name") : value);
            box.setTag(value);
            box.setChecked(value != null && selected.contains(value));
            boxes.add(box);
            body.addView(box);
        }
    }

    private void save() {
        SearchFilterStatusManager manager = SearchFilterStatusManager.getInstance();
        manager.setPriceRange(mMinPrice.getText().toString(), mMaxPrice.getText().toString());
        manager.setPersonalized(mPersonalized.isChecked());
        store(mServiceBoxes, manager.getSelectedServices());
        store(mNavigatorBoxes, manager.getSelectedNavigators());
    }

    /**
     * Clears and refills the very set the manager handed out, so the choices reach the manager
     * only through that set object. Any earlier selection that has no box on the panel is dropped.
     * Tags are turned into strings, and boxes without a tag are skipped.
     */
    private static void store(List<CheckBox> boxes, Set<String> selected) {
        selected.clear();
        for (CheckBox box : boxes) {
            if (box.isChecked() && box.getTag() != null) {
                selected.add(String.valueOf(box.getTag()));
            }
        }
    }
}
