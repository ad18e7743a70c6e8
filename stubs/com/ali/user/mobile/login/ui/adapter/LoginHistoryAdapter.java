/* Stand-in for the sign-in SDK's login history drop-down list (outside SDK, sign-in): one row a history
 * account, showing its masked name; the row carries the account as its tag and the app's "name" id,
 * and clicks and long clicks go to the given listeners. Its filter keeps the accounts whose name starts
 * with the typed text (all of them for none). */
package com.ali.user.mobile.login.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginHistoryAdapter<T> extends BaseAdapter implements Filterable {

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private final View.OnLongClickListener mOnLongClickListener;
    private List<T> mAll;
    private List<T> mShown;

    public LoginHistoryAdapter(Context context, View.OnClickListener onClickListener,
                               View.OnLongClickListener onLongClickListener, List<T> list) {
        mContext = context;
        mOnClickListener = onClickListener;
        mOnLongClickListener = onLongClickListener;
        afterDeleteHistory(list);
    }

    /** Takes the history as it is after a removal; the list shows all of it again. */
    public void afterDeleteHistory(List<T> list) {
        mAll = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mShown = mAll;
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public T getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int nameId = mContext.getResources().getIdentifier("name", "id", mContext.getPackageName());
        if (nameId != 0) {
            view.setId(nameId);
        }
        view.setPadding(24, 16, 24, 16);
        T item = getItem(position);
        view.setText(nameOf(item, true));
        view.setTag(item);
        view.setOnClickListener(mOnClickListener);
        view.setOnLongClickListener(mOnLongClickListener);
        return view;
    }

    private static String nameOf(Object item, boolean masked) {
        if (item instanceof HistoryAccount) {
            String name = ((HistoryAccount) item).userInputName;
            return masked ? AccountUtil.hideAccount(name) : name;
        }
        return String.valueOf(item);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                List<T> kept = new ArrayList<T>();
                for (T item : mAll) {
                    String name = nameOf(item, false);
                    if (prefix == null || prefix.length() == 0
                            || (name != null && name.startsWith(prefix.toString()))) {
                        kept.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mShown = (List<T>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return AccountUtil.hideAccount(nameOf(resultValue, false));
            }
        };
    }
}
