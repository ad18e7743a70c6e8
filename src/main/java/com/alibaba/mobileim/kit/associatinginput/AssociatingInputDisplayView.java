/*
 * Shows up to three suggested questions above the chat input for the chat partner's main account,
 * and sends the one the user taps as a text message. The constructor registers this object as the
 * manager's request callback and as the reply bar's send listener, then may start an async
 * request. The reply reaches onAssociatingInputRequestRsp, which first triggers the one-time guide
 * and then builds rows only if the reply's keyword equals the current input and its seller equals
 * the main account. The shared hasInputNotifyShow flag links a shown list to the next send, so one
 * usage event is logged.
 */
package com.alibaba.mobileim.kit.associatinginput;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputDataCache;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputManager;
import com.alibaba.mobileim.gingko.presenter.associatinginput.AssociatingInputRequestCallback;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.kit.selfhelpmenu.TBSMenuEvent;
import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputBean;
import com.alibaba.mobileim.ui.AssociatingInputGuideFragment;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utils.YWDnickUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;

import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the receiver of suggestion replies and of reply-bar send events; onDestroy must be
 * called to drop the manager's reference to it.
 */
public class AssociatingInputDisplayView implements AssociatingInputRequestCallback, ChattingReplayBar.OnMessageSendListener {
    public ChattingFragment chattingFragment;
    public final UserContext userContext;
    /**
     * Main account id derived from the constructor's target id; used for the request, for matching
     * replies and as the nick in logged events.
     */
    public final String mainAccountToChat;
    public LinearLayout associatingInputContainer;
    public ChattingReplayBar chattingReplayBar;
    /**
     * When false, only the guide fragment's show call is skipped; hiding the reply bar and
     * keyboard in showAssociatingInputGuide still happens.
     */
    private boolean showGuide = true;
    /**
     * A single instance serves every row; the row's position and source bean come from its view
     * tags, not from the listener.
     */
    TextOnClickListener textOnClickListener = new TextOnClickListener();
    public String pageName;
    /**
     * Set when a suggestion list is built, cleared on the next non-empty send or on send cancel,
     * so the HasTips event fires at most once per shown list.
     */
    private boolean hasInputNotifyShow;

    /**
     * The callback is registered before the request is made, so a reply to that first request can
     * reach this object.
     */
    public AssociatingInputDisplayView(final ChattingFragment chattingFragment, View topView, UserContext userContext, String targetId) {
        this.chattingFragment = chattingFragment;
        this.chattingReplayBar = chattingFragment.getChattingReplyBar();
        this.userContext = userContext;
        this.mainAccountToChat = AccountUtils.getMainAccouintId(targetId);
        associatingInputContainer = (LinearLayout) topView.findViewById(R.id.j3);
        AssociatingInputManager.getInstance().setRequestCallback(this);
        requestForShowAssociatingInputGuide();
        chattingReplayBar.initAssociatingInput(targetId, this);
        this.chattingReplayBar.setOnMessageSendListener(this);
    }

    /**
     * Requests only for main accounts that pass one of the two AccountUtils id checks. Among those
     * it sends an empty-keyword request when this user's guide flag is still unset or the data
     * cache has no item for the account; with the flag set and the cache filled, no request is
     * made.
     */
    private void requestForShowAssociatingInputGuide() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(chattingFragment.getContext());
        // Per-user key, the long user id followed by "_AssociatingInputGuide";
        // showAssociatingInputGuide reads the same key.
        String key = this.userContext.getLongUserId() + "_" + "AssociatingInputGuide";
        if (AccountUtils.isCnhHupanUserId(this.mainAccountToChat)||AccountUtils.isCnTaobaoUserId(this.mainAccountToChat)) {
            if (!preferences.getBoolean(key, false) || AssociatingInputDataCache.getInstance().getItem(mainAccountToChat) == null) {
                AssociatingInputManager.getInstance().asyncRequest(mainAccountToChat, "");
            }
        }
    }

    @Override
    public void onAssociatingInputRequestRsp(AssociatingInputBean associatingInputBean) {
        // A null reply hides any list that is showing.
        if (associatingInputBean == null) {
            associatingInputContainer.setVisibility(View.GONE);
            return;
        }
        // Runs for every non-null reply, before the keyword check, so a stale reply can still
        // bring up the guide.
        showAssociatingInputGuide();
        String inputStr = chattingReplayBar.getInputEditTextView().getText().toString();
        // only show results that match the current input text
        if (TextUtils.equals(associatingInputBean.getKeyword(), inputStr) && TextUtils.equals(associatingInputBean.getSellerNick(), mainAccountToChat)) {
            // A matching reply with no questions hides the list instead of showing an empty
            // container.
            if (associatingInputBean.getAssociatingInputList() == null || associatingInputBean.getAssociatingInputList().size() == 0) {
                associatingInputContainer.setVisibility(View.GONE);
                return;
            }
            int padding = DensityUtil.dip2px(chattingFragment.getContext(), 10);
            int top = DensityUtil.dip2px(chattingFragment.getContext(), 15);
            associatingInputContainer.setVisibility(View.VISIBLE);
            // Clears the rows of the previous reply so new rows don't stack under them.
            associatingInputContainer.removeAllViews();
            associatingInputContainer.setBackgroundColor(Color.parseColor("#f4ffffff"));
            hasInputNotifyShow = true;
            // count is the number of rows added; index is the position in the full list, including
            // skipped empty entries, so the tag points into the original list. Example: [A, "", B,
            // C, D] gives rows A (index 0), B (2), C (3), with dividers after A and B, and stops
            // at C because count reaches 3.
            int count = 0;
            int index = -1;
            for (AssociatingInputBean.Question question : associatingInputBean.getAssociatingInputList()) {
                index++;
                if (TextUtils.isEmpty(question.getContent())) {
                    continue;
                }
                TextView textView = new TextView(chattingFragment.getContext());
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setText(generateHilightText(associatingInputBean, question.getContent()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setPadding(padding, top, padding, top);
                textView.setOnClickListener(textOnClickListener);
                // tag keys: question position and the bean it belongs to
                textView.setTag(305419896, index);
                textView.setTag(305419897, associatingInputBean);
                associatingInputContainer.addView(textView);
                count++;
                // Stops at three rows. Otherwise a divider follows each row that has a question
                // with content after it.
                if (count == 3) {
                    break;
                }
                // Prevents a trailing divider. For [A, B, ""], after B the scan finds only empty
                // content, so the loop ends with no divider under B.
                if (!hasContentAfter(associatingInputBean.getAssociatingInputList(), index)) {
                    break;
                }
                View line = new View(chattingFragment.getContext());
                line.setBackgroundColor(Color.parseColor("#19000000"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lp.leftMargin = padding;
                associatingInputContainer.addView(line, lp);
            }
            // Logs the show event once per built list.
            TBSMenuEvent.doCustomClickEvent(pageName, "Page_Message_Button-Smartinput-Show", AccountUtils.getShortSnick(mainAccountToChat));
        }
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    /**
     * Shows the guide only while this user's flag is false; the flag is not written here. An
     * existing fragment found by tag is reused and dismissed if already added, so at most one
     * tagged instance is shown. It ends by re-running the reply bar's initAssociatingInput with
     * the main account instead of the target id.
     */
    private void showAssociatingInputGuide() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
        String key = this.userContext.getLongUserId() + "_" + "AssociatingInputGuide";
        boolean associatingInputGuideShown = preferences.getBoolean(key, false);
        if (!associatingInputGuideShown) {
            // Fragment-manager work needs an attached fragment and an activity that is not
            // finishing.
            if (chattingFragment != null && !chattingFragment.getActivity().isFinishing() && chattingFragment.isAdded()) {
                final AssociatingInputGuideFragment associatingInputGuideFragment = (AssociatingInputGuideFragment) chattingFragment.getActivity().getSupportFragmentManager().findFragmentByTag("AssociatingInputGuideFragment");
                AssociatingInputGuideFragment newFragment;
                if (associatingInputGuideFragment == null) {
                    newFragment = AssociatingInputGuideFragment.newInstance(this.userContext);
                } else {
                    newFragment = associatingInputGuideFragment;
                }
                newFragment.setPageName(pageName);
                if (newFragment.isAdded()) {
                    newFragment.dismiss();
                }
                this.chattingReplayBar.hideReplyBar();
                this.chattingReplayBar.hideKeyBoard();
                newFragment.setSellerNick(AccountUtils.getShortSnick(mainAccountToChat));
                newFragment.setPageName(chattingFragment.getExtraUtPageName());
                if (showGuide) {
                    newFragment.show(chattingFragment.getActivity().getSupportFragmentManager(), "AssociatingInputGuideFragment");
                }
                chattingReplayBar.initAssociatingInput(mainAccountToChat,this);
            }
        }
    }

    @Override
    public void onMessageSend(String input) {
        if (hasInputNotifyShow&&!TextUtils.isEmpty(input)){
            hasInputNotifyShow = false;
            Properties extProperty = new Properties();
            extProperty.put("sellerNick", YWDnickUtil.getDnickIfCan(userContext.getLongUserId(), mainAccountToChat));
            extProperty.put("userId", userContext.getShortUserId());
            extProperty.put("msgContent", input);
            TBSMenuEvent.doCustomClickEvent(pageName, "Page_Message_Button-Smartinput-HasTips", extProperty);
        }
    }

    @Override
    public void onMessageSendingCancel() {
        // Cancelling a send drops the link to the shown list, so a later send does not log
        // HasTips.
        hasInputNotifyShow = false;
    }

    /**
     * On a row tap, the typed text is read before the edit text is cleared, so inputText in the
     * events is what the user typed, not the suggestion that was sent.
     */
    class TextOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                String inputStr = chattingFragment.getInputEditTextView().getText().toString();
                associatingInputContainer.setVisibility(View.GONE);
                YWMessage ywTextMessage = YWMessageChannel.createTextMessage(((TextView) v).getText().toString());
                chattingReplayBar.getEditText().setText("");
                chattingFragment.sendMessage(ywTextMessage);
                // The index tag is a position in the full list, so selID names the tapped question
                // even when empty entries were skipped.
                int whichQuestion = (int) v.getTag(305419896);
                AssociatingInputBean associatingInputBean = (AssociatingInputBean) v.getTag(305419897);

                Properties extProperty = new Properties();
                extProperty.put("nick", AccountUtils.getShortSnick(mainAccountToChat));
                extProperty.put("inputText", inputStr);
                // msgIDs covers every question in the bean, shown or not. Ids 7, 8, 9 give
                // "[7;8;9]", a single id 7 gives "[7]" and an empty list gives "[]".
                StringBuilder msgIds = new StringBuilder();
                msgIds.append("[");
                for (int i = 0; i < associatingInputBean.getAssociatingInputList().size(); i++) {
                    AssociatingInputBean.Question question = associatingInputBean.getAssociatingInputList().get(i);
                    if (i < associatingInputBean.getAssociatingInputList().size() - 1) {
                        msgIds.append(question.getMsgId() + ";");
                    } else {
                        msgIds.append(question.getMsgId());
                    }
                }
                msgIds.append("]");
                extProperty.put("msgIDs", msgIds.toString());
                extProperty.put("selID", "" + associatingInputBean.getAssociatingInputList().get(whichQuestion).getMsgId());
                TBSMenuEvent.doCustomClickEvent(pageName, "Page_Message_Button-Smartinput-Click", extProperty);

                // HasTips is also logged on a tap, with the typed text as msgContent.
                Properties ut_extProperty = new Properties();
                ut_extProperty.put("sellerNick", AccountUtils.getShortSnick(mainAccountToChat));
                ut_extProperty.put("userId", userContext.getShortUserId());
                ut_extProperty.put("msgContent", inputStr);
                TBSMenuEvent.doCustomClickEvent(pageName, "Page_Message_Button-Smartinput-HasTips", ut_extProperty);
            }
        }
    }

    public void hideAssociatingInputContainer() {
        // Guards against a layout that lacked the container view.
        if (associatingInputContainer != null) {
            associatingInputContainer.setVisibility(View.GONE);
        }
    }

    public void onDestroy() {
        // Drops this object from the manager so later replies don't reach a destroyed chat.
        AssociatingInputManager.getInstance().setRequestCallback(null);
    }

    /**
     * Joins each analysis term, quoted with Pattern.quote so regex characters match literally,
     * into one alternation. Terms "ab" and "c" give \Qab\E|\Qc\E, and in "abc" both matches get
     * the style span. With an empty analysis list the pattern is empty, so every match has zero
     * length and no character is styled.
     */
    private SpannableString generateHilightText(AssociatingInputBean bean, String searchText) {
        SpannableString spannableString = new SpannableString(searchText);
        String patternStr = "";
        for (int i = 0; i < bean.getAnalysis().size(); i++) {
            if (i < bean.getAnalysis().size() - 1) {
                patternStr += Pattern.quote(bean.getAnalysis().get(i)) + "|";
            } else {
                patternStr += Pattern.quote(bean.getAnalysis().get(i));
            }
        }
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(searchText);
        while (matcher.find()) {
            spannableString.setSpan(new TextAppearanceSpan(chattingFragment.getContext(), R.style.u6), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Returns true at the first entry after index whose content is non-empty; returns false when
     * index is the last position.
     */
    private boolean hasContentAfter(List<AssociatingInputBean.Question> list, int index) {
        for (int i = index + 1; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getContent())) {
                return true;
            }
        }
        return false;
    }
}
