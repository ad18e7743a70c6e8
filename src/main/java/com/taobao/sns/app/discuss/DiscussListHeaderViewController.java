/*
 * Builds and drives the header shown above a discussion's list: author info, site name, discussion
 * detail and the row of users who dug it. displayDiscussDataEvent fills every part from the first
 * page of data and records the discussion id, and the event handler bound in the constructor then
 * uses that id to apply dig and set-top events to this header only. updatePos forwards the list's
 * scroll position to the detail view, offset by the author view's height. getView returns the
 * inflated root to be added to the list.
 */
package com.taobao.sns.app.discuss;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.admin.SetTopDiscussDataEvent;
import com.taobao.sns.app.discuss.event.DiscussDataEvent;
import com.taobao.sns.app.discuss.event.DiscussDiggDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.views.UserInfoView;
import com.taobao.sns.views.detail.DiscussDetailView;

public class DiscussListHeaderViewController {

    private DiscussDetailView mDiscussDetailView;
    private UserInfoView mAuthorView;
    private TextView mDiscussSiteName;
    private View mDiggerViewSP;
    private DiggerView mDiggerView;
    private View mView;
    private String mTopicId;
    private String mDiscussId;
    private DiscussData mDiscussData;

    /**
     * Scroll position from the previous updatePos call, kept so each call can compare against it.
     */
    private int mLastPos;

    public DiscussListHeaderViewController(Context context) {
        View view = View.inflate(context, R.layout.is_views_discuss_detail_header_view, null);
        mAuthorView = (UserInfoView) view.findViewById(R.id.discuss_detail_author);
        mDiscussSiteName = (TextView) view.findViewById(R.id.discuss_site_name);
        mDiscussDetailView = (DiscussDetailView) view.findViewById(R.id.discuss_detail_topic_detail);
        mDiggerViewSP = view.findViewById(R.id.discuss_detail_digger_sp);
        mDiggerView = (DiggerView) view.findViewById(R.id.discuss_detail_digger);
        mView = view;

        EventCenter.bindContainerAndHandler(context, new SimpleEventHandler() {
            @SuppressWarnings("unused")
            public void onEvent(DiscussDiggDataEvent event) {
                // An empty id means no first page has been displayed yet, so events are dropped;
                // after that only events for this discussion are applied.
                if(TextUtils.isEmpty(mDiscussId)) return;
                if (event.discussId.equals(mDiscussId) ) {
                    mDiggerView.processDiggEvent(event);
                    // The digger row and its separator are always shown or hidden together,
                    // visible only while the dig count is above zero.
                    if(mDiggerView.getDigNum() > 0){
                        mDiggerViewSP.setVisibility(View.VISIBLE);
                        mDiggerView.setVisibility(View.VISIBLE);
                    }else{
                        mDiggerViewSP.setVisibility(View.GONE);
                        mDiggerView.setVisibility(View.GONE);
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEvent(SetTopDiscussDataEvent event) {
                if(TextUtils.isEmpty(mDiscussId)) return;
                if (event.discussId.equals(mDiscussId) ) {
                    // A cancel event clears the top flag; the author view's tag holds the pop-up
                    // string only while the discussion is on top, and null otherwise.
                    mDiscussData.top = !event.cancel;
                    mAuthorView.setTag(mDiscussData.top? ISApplication.context.getString(R.string.is_pop_up): null);
                }
            }
        });
    }

    public void displayDiscussDataEvent(DiscussDataEvent event) {
        // Only the first page rebuilds the header; later pages of the same discussion leave it
        // unchanged.
        if(event.isFirstPage) {
            mDiscussData = event.discussData;
            mTopicId = event.discussData.topicId;
            mDiscussId = event.discussData.discussId;
            mDiscussSiteName.setText(event.discussData.siteName);

            // The ids are handed to the detail view before it receives the event itself.
            mDiscussDetailView.setDiscussData(mTopicId, mDiscussId);
            mAuthorView.display(event.discussData.userInfo, event.discussData.userDes);
            mAuthorView.setTag(event.discussData.top ? ISApplication.context.getString(R.string.is_pop_up) : null);
            mDiscussDetailView.displayDiscussDataEvent(event);
            // With zero diggers the digger view is not given the user list at all, only hidden.
            if(event.discussData.diggerNum > 0) {
                mDiggerView.displayDiscussDataEvent(event.digestUserList, event.discussData.diggerNum);
                mDiggerViewSP.setVisibility(View.VISIBLE);
                mDiggerView.setVisibility(View.VISIBLE);
            }else{
                mDiggerViewSP.setVisibility(View.GONE);
                mDiggerView.setVisibility(View.GONE);
            }
        }
    }

    public void updatePos(int pos) {
        if(mDiscussDetailView != null) {
            boolean toTop = false;
            boolean fast = false;
            if(mLastPos <= pos) {
                toTop = true;
            }
            if(mLastPos - pos < 10 ) {
                fast = true;
            }
            mLastPos = pos;

            // The position is negated and shifted up by the author view's height, so for a
            // position of 30 and an author height of 100 the detail view gets -130.
            pos = 0 - pos - mAuthorView.getHeight();
            mDiscussDetailView.updatePos(pos);
        }
    }

    public View getView() {
        return mView;
    }
}
