/* Stand-in for the relationship SDK's follow button click callback (outside SDK). */
package com.taobao.relationship.followinterface;

import android.view.View;

public interface FollowClickListener {
    void onFollowBtnClick(boolean followed, View view);
}
