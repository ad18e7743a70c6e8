/*
 * Builds the previously used accounts drop-down on the login screen from a list handed in by the
 * caller. When the list is non-empty, it prefills the nickname field with the account at index 0
 * and moves focus to the password. A non-selectable header row at the top of the list closes the
 * drop-down when tapped. Picking an account fills its nickname, clears the password and hides the
 * check-code row it shares with CheckCodeModule by view id. The adapter reports through a callback
 * when deletions leave the list empty.
 */
package com.cyrarex.mobile.login.module;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.login.adapter.HistoryAccountsAdapter;
import com.cyrarex.mobile.login.data.UserDO;
import com.cyrarex.mobile.login.util.AccountsListViewAdjustUtil;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

import java.util.List;

/**
 * 历史账户
 * 
 */
public class HistoryAccountsModule {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private View mCheckCodeLine;
    private List<UserDO> mHistoryAccounts;

    // 历史账户
    private View mNickSelect;
    private View mHistoryAccountsLayout;
    private EditText mNickEdit;
    private EditText mPasswordEdit;
    private View mSecondSeperator;
    private ListView mHistoryAccountsView;
    private TextView mCleanHintView;
    private View mSelectHintView;

    private View.OnClickListener historyAccountsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mSelectHintView) {
                mHistoryAccountsLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The list is stored even when the context is not an Activity, but then no views are bound and
     * init does nothing.
     */
    public HistoryAccountsModule(Context context, List<UserDO> historyAccounts) {
        if ((context != null) && (context instanceof Activity)) {
            mActivity = (Activity) context;
            mInflater = LayoutInflater.from(context);
        }
        mHistoryAccounts = historyAccounts;
        init();
    }

    private void init() {
        if (mActivity != null) {
            mNickSelect = mActivity.findViewById(R.id.nick_select);
            mNickSelect.setVisibility(View.GONE);

            mHistoryAccountsLayout = mActivity.findViewById(R.id.history_accounts_layout);
            mNickEdit = (EditText) mActivity.findViewById(R.id.nick_edit);
            mPasswordEdit = (EditText) mActivity.findViewById(R.id.password_edit);
            mSecondSeperator = mActivity.findViewById(R.id.second_seperator);
            mCheckCodeLine = mActivity.findViewById(R.id.checkcode_line);
            mHistoryAccountsView = (ListView) mActivity.findViewById(R.id.history_accounts);

            mHistoryAccountsView.setOnItemClickListener(new AccountItemClickListener());
            // The header is added before displayAccounts sets the adapter, the order that older
            // ListView versions require.
            addHeaderView();
            displayAccounts();
        }
    }

    private void displayAccounts() {
        // A null or empty list leaves the nickname field untouched and sets no adapter.
        if ((mHistoryAccounts != null) && (mHistoryAccounts.size() > 0)) {
            UserDO firstAccount = mHistoryAccounts.get(0);
            if (firstAccount != null) {
                mNickEdit.setText(firstAccount.getNick());
                mPasswordEdit.requestFocus();
            }

            HistoryAccountsAdapter adapter = new HistoryAccountsAdapter(mActivity,
                    mHistoryAccounts);
            adapter.setAccountsView(mHistoryAccountsView);
            adapter.setAccountDeleteListener(new AccountDeleteListenerImpl());
            mHistoryAccountsView.setAdapter(adapter);
            // Runs after setAdapter because the height is measured from the adapter's rows.
            AccountsListViewAdjustUtil.setListViewHeightBasedOnChildren(mHistoryAccountsView);
        }
    }

    public void showHistoryAccounts() {
        mHistoryAccountsLayout.setVisibility(View.VISIBLE);
    }

    private void addHeaderView() {
        // Reuses the account item layout and shows its nick_select view to mark it as the hint
        // row. Because it is inflated without a parent, layout params are set explicitly below.
        mSelectHintView = mInflater.inflate(R.layout.login_account_item, null);
        mSelectHintView.findViewById(R.id.nick_select).setVisibility(View.VISIBLE);
        mSelectHintView.setOnClickListener(historyAccountsClickListener);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(45));
        mSelectHintView.setLayoutParams(lp);
        // Added as not selectable, so the list does not treat it as an item, and taps reach the
        // click listener attached to the view itself.
        mHistoryAccountsView.addHeaderView(mSelectHintView, null, false);
    }

    private class AccountItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The header occupies position 0, so account i sits at position i + 1; for example,
            // position 1 maps to mHistoryAccounts.get(0).
            if (position > 0) {
                UserDO user = mHistoryAccounts.get(position - 1);
                mHistoryAccountsLayout.setVisibility(View.GONE);
                mNickEdit.setText(user.getNick());
                mPasswordEdit.setText("");
                mPasswordEdit.requestFocus();
                // Hiding the check-code row also makes CheckCodeModule.checkUserInput stop
                // requiring a code for the newly chosen nickname.
                mSecondSeperator.setVisibility(View.GONE);
                mCheckCodeLine.setVisibility(View.GONE);
            }
        }

    }

    private class AccountDeleteListenerImpl implements HistoryAccountsAdapter.AccountDeleteListener {

        @Override
        public void onAccountListEmpty() {
            // Called by the adapter once its list is empty, hiding both the drop-down and its
            // trigger.
            mNickSelect.setVisibility(View.GONE);
            mHistoryAccountsLayout.setVisibility(View.GONE);
        }

    }

    public void setHistoryAccounts(List<UserDO> historyAccounts) {
        // Only swaps the stored reference: the adapter and prefilled nickname are not rebuilt, and
        // later item clicks index into this new list.
        mHistoryAccounts = historyAccounts;
    }
}
