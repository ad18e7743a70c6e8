/*
 * Shows a single-choice popup list for a select component. fillData builds a SelectAdapter over
 * the options with the component's selected id, and it adds a search box when there are at least
 * 15 options. Checking an option records its id, refreshes the adapter, reports the id at once
 * through confirm to the OnSelectListener, and dismisses the panel 250 ms later. Typing in the
 * search box drives the adapter's Filter, and dismiss also hides the soft keyboard when the search
 * box is shown.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.adapter.SelectAdapter;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectBaseComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectPanel<T extends SelectBaseComponent<E>, E extends SelectOption> extends PopupPanel<T>
        implements CompoundButton.OnCheckedChangeListener, SearchView.OnQueryTextListener {
    private SelectAdapter<E>   adapter;
    private ListView           listView;
    private SearchView         searchView;
    private TextView           tvWarning;
    /**
     * Holds the single chosen id; the adapter receives it wrapped in a one-element list by
     * perform.
     */
    private String             selectedId;
    private OnSelectListener   onSelectListener;

    public SingleSelectPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View vContent = View.inflate(activity,
                                     R.layout.w1,
                                     null);
        tvWarning = (TextView) vContent.findViewById(R.id.c0e);
        listView = (ListView) vContent.findViewById(R.id.apx);
        searchView = (SearchView) vContent.findViewById(R.id.b8t);
        return vContent;
    }

    @Override
    public void fillData(T component) {
        this.setTitle(component.getTitle());
        String warning = component.getOptionWarn();
        if (!TextUtils.isEmpty(warning)) {
            tvWarning.setVisibility(View.VISIBLE);
            tvWarning.setText(warning);
        } else {
            tvWarning.setVisibility(View.GONE);
        }
        selectedId = component.getSelectedId();
        List<E> options = component.getOptions();
        adapter = new SelectAdapter<E>(activity,
                                       options,
                                       perform(selectedId));
        listView.setAdapter(adapter);
        adapter.setOnCheckedChangeListener(this);
        // Search is set up only for 15 or more options; with 14 options, or a null list, this
        // block is skipped.
        if (options != null
                &&
                options.size() >= 15) {
            listView.setTextFilterEnabled(true);//需要打开,否则过滤时是不可见state
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(false);//无需submit按钮,键盘enter有效
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard is hidden only when the search box is visible, so short lists skip the
        // input method call.
        if (searchView.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void confirm() {
        // With no listener set, the choice is kept only in selectedId.
        if (onSelectListener != null) {
            onSelectListener.onOptionSelected(selectedId);
        }
    }

    @Override
    public void initTvOK() {
        TextView tvConfirm = (TextView) vContent.findViewById(R.id.bva);
        tvConfirm.setVisibility(View.GONE);
    }

    @Override
    public void initTvCancel() {
        super.initTvCancel();
        TextView tvCancel = (TextView) vContent.findViewById(R.id.bvo);
        tvCancel.setText(activity.getString(R.string.a_p));
    }

    /**
     * isChecked is ignored, and any change event selects the option in the button's tag, which
     * must be a SelectOption. confirm fires immediately, while dismiss waits 250 ms so the
     * refreshed check state stays on screen until then.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SelectOption option = (SelectOption) buttonView.getTag();
        selectedId = option.getId();
        adapter.setSelectedIds(perform(selectedId));
        adapter.notifyDataSetChanged();
        this.confirm();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },
                                  250);
    }

    /**
     * Wraps one id in a new list, so a null id yields a list holding a single null.
     */
    private List<String> perform(String selectedId) {
        List<String> selectedIds = new ArrayList<String>();
        selectedIds.add(selectedId);
        return selectedIds;
    }

    public static interface OnSelectListener {
        public void onOptionSelected(String selectedId);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Returning false leaves submit to the view's default handling; filtering already happens on
     * every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Uses the adapter currently set on the list, which is the one installed in fillData.
        Filter filter = ((SelectAdapter<?>) listView.getAdapter()).getFilter();
        // An empty query passes null instead of an empty string to the filter, and returning true
        // marks the change as handled.
        if (TextUtils.isEmpty(newText)) {
            filter.filter(null);
        } else {
            filter.filter(newText);
        }
        return true;
    }
}
