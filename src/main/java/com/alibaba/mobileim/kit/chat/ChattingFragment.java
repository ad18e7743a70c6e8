/*
 * Builds a chat screen in code: a message list that takes all the height left above a text input,
 * with the input wrapped in a ChattingReplayBar. onCreate reads the IM user from the arguments,
 * init creates the presenter for a conversation, and onCreateView creates the views. Each getter
 * returns null or zero until the step that sets its field has run. The list's scroll listener
 * keeps the latest scroll state for getScrollState.
 */
package com.alibaba.mobileim.kit.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.utility.UserContext;

/**
 * The older kit's chat page: the messages of one conversation above a reply bar. The IM user comes from the
 * arguments ("user_context"), the conversation from init(); what the user sends goes to the conversation through
 * the page's presenter.
 */
public class ChattingFragment extends AspectChattingFragment {

    /** The page name the chat page's clicks are reported under. */
    public static String extraUtPageName = "Page_Chat";

    private UserContext mUserContext;
    private NormalChattingDetailPresenter mPresenter;
    private ChattingReplayBar mChattingReplayBar;
    private ListView mMessageListView;
    private int mUnreadMsgCount;
    /**
     * Starts idle and follows the list's scroll listener from then on.
     */
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public void init(YWConversation conversation) {
        mPresenter = new NormalChattingDetailPresenter(conversation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the fragment has no arguments; getIMKit needs it.
            mUserContext = getArguments().getParcelable("user_context");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        mMessageListView = new ListView(getContext());
        mMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Holds one of the AbsListView scroll states: idle, touch scroll or fling.
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Height 0 with weight 1 gives the list every pixel the input does not use.
        page.addView(mMessageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        EditText input = new EditText(getContext());
        page.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mChattingReplayBar = new ChattingReplayBar(input, input);
        return page;
    }

    public void hidKeyBoard() {
        if (mChattingReplayBar != null) {
            mChattingReplayBar.hideKeyBoard();
        }
    }

    public String getExtraUtPageName() {
        return extraUtPageName;
    }

    public ChattingReplayBar getChattingReplyBar() {
        return mChattingReplayBar;
    }

    public EditText getInputEditTextView() {
        // Null until onCreateView has made the reply bar.
        return mChattingReplayBar == null ? null : mChattingReplayBar.getInputEditTextView();
    }

    public NormalChattingDetailPresenter getPresenter() {
        return mPresenter;
    }

    public YWIMKit getIMKit() {
        // The kit is looked up by the user's short id and app key, so the arguments must have held
        // user_context.
        return YWAPI.getIMKitInstance(mUserContext.getShortUserId(), mUserContext.getAppkey());
    }

    /**
     * Sends the message into the page's conversation and shows the newest messages.
     */
    public void sendMessage(YWMessage message) {
        // init must have run first, since the presenter exists only after it.
        mPresenter.sendMessage(message);
        scrollToBottom(true);
    }

    public ListView getMessageListView() {
        return mMessageListView;
    }

    public int getListViewHeight() {
        // Zero before onCreateView, and before the list has been laid out.
        return mMessageListView == null ? 0 : mMessageListView.getHeight();
    }

    /** Whether the page is in front (resumed). */
    public boolean isRunning() {
        return isResumed();
    }

    public int getScrollState() {
        return mScrollState;
    }

    /** How many of the newest messages came while the page was away; the list marks the first of them. */
    public int getUnreadMsgCount() {
        return mUnreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        mUnreadMsgCount = unreadMsgCount;
    }

    public void scrollToBottom(boolean smooth) {
        // Nothing happens before onCreateView or while the list has no adapter.
        if (mMessageListView == null || mMessageListView.getAdapter() == null) {
            return;
        }
        // With five rows, last is 4; with an empty adapter it is -1 and the next check returns.
        int last = mMessageListView.getAdapter().getCount() - 1;
        if (last < 0) {
            return;
        }
        if (smooth) {
            // Smooth scrolling animates to the row, while setSelection jumps there at once.
            mMessageListView.smoothScrollToPosition(last);
        } else {
            mMessageListView.setSelection(last);
        }
    }
}
