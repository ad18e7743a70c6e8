package com.taobao.sns.views;

import android.text.TextUtils;
import android.view.View;

import com.taobao.sns.app.individual.IndividualActivity;

/**
 * Click handling set up on views as they are bound: a view bound to a user opens that user's page when
 * clicked; a view bound to no user (empty id) is not clickable.
 */
public class LazyClickHandler {

    public static void bindToUserProfile(View view, final String userId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            view.setOnClickListener(null);
            view.setClickable(false);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndividualActivity.startForClick(userId);
            }
        });
    }
}
