/* Stand-in for the relationship SDK's follow state callback (outside SDK). */
package com.taobao.relationship.followinterface;

public interface FollowStateListener {
    void beforeStateChangedRefreshView(boolean followed, long accountId, long flag);

    void afterStateChangedRefreshView(boolean followed, long accountId, long flag);

    void onCheckedState(boolean followed, long accountId, long flag);
}
