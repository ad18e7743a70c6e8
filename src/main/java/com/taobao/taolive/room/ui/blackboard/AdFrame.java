/*
 * Hosts a blackboard list inside a view built at construction time and ties that list to the
 * room's global scrolling layout. The constructor inflates the container, creates the list
 * fragment over one of its child groups, and registers the fragment's recycler view as an inner
 * scrollable view. onDestroy unregisters that same view before destroying the fragment. The
 * enter-time setter and getter double as visibility switches for the list.
 */
package com.taobao.taolive.room.ui.blackboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.ScrollableLayout;

public class AdFrame extends BaseFrame {
    public BlackboardListFragment mBlackboardlistFrag;
    private long mEnterTime;
    private ScrollableLayout mScrollableLayout;

    public AdFrame(Context context) {
        super(context);
        this.mContainer = LayoutInflater.from(this.mContext).inflate(R.layout.wy, (ViewGroup) null);
        this.mBlackboardlistFrag = new BlackboardListFragment(context, (ViewGroup) this.mContainer.findViewById(R.id.b7u));
        this.mScrollableLayout = TBLiveGlobals.findGlobalRootLayout(this.mContext);
        if (!(this.mScrollableLayout == null || this.mBlackboardlistFrag == null)) {
            // Registration is skipped when no global root layout is found, and onDestroy checks
            // the same condition before removing.
            this.mScrollableLayout.addInnerScrollableView(this.mBlackboardlistFrag.getRecyclerView());
        }
    }

    public View getView() {
        return this.mContainer;
    }

    public void onDestroy() {
        super.onDestroy();
        if (!(this.mScrollableLayout == null || this.mBlackboardlistFrag == null)) {
            this.mScrollableLayout.removeInnerScrollableView(this.mBlackboardlistFrag.getRecyclerView());
        }
        BlackboardListFragment blackboardListFragment = this.mBlackboardlistFrag;
        if (blackboardListFragment != null) {
            blackboardListFragment.onDestroy();
        }
    }

    public boolean isNoContent() {
        BlackboardListFragment blackboardListFragment = this.mBlackboardlistFrag;
        if (blackboardListFragment != null) {
            return blackboardListFragment.isNoContent();
        }
        // Without a fragment the frame reports that it has content.
        return false;
    }

    public void setEnterTime(long enterTime) {
        this.mEnterTime = enterTime;
        BlackboardListFragment blackboardListFragment = this.mBlackboardlistFrag;
        if (blackboardListFragment != null) {
            // Storing an enter time marks the list visible; getEnterTime later marks it hidden, so
            // the two calls are expected in pairs.
            blackboardListFragment.setVisible(true);
        }
    }

    public long getEnterTime() {
        // Reading the enter time also marks the list as no longer visible
        BlackboardListFragment blackboardListFragment = this.mBlackboardlistFrag;
        if (blackboardListFragment != null) {
            blackboardListFragment.setVisible(false);
        }
        return this.mEnterTime;
    }

    /**
     * Nothing to inflate here, since the container already exists from the constructor.
     */
    public void onCreateView(ViewStub viewStub) {
    }
}
