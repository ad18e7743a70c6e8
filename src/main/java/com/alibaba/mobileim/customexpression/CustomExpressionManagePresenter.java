package com.alibaba.mobileim.customexpression;

import android.content.Context;

import com.alibaba.mobileim.utility.UserContext;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom expression screen's logic for the IM kit's page: the message kit's presenter (the copy the program
 * uses), for the kit's user, whose expressions are those of the signed-in account's message store. The kit's page
 * shows no progress bar and hands picked pictures over as file paths.
 */
public class CustomExpressionManagePresenter
        extends com.taobao.message.chat.component.expression.oldwangxin.customexpression.CustomExpressionManagePresenter {

    /** The IM kit page's side of the screen. */
    public interface ActivityView {
        void dismissPopupWindow();

        void updateExpressionCount();
    }

    public CustomExpressionManagePresenter(Context context, UserContext userContext, long packageId) {
        super(context, new Account(userContext.getLongUserId(), TaoIdentifierProvider.getIdentifier(), "cntaobao"), packageId);
    }

    public void init(final ActivityView activityView, AdapterView adapterView) {
        super.init(new com.taobao.message.chat.component.expression.oldwangxin.customexpression.CustomExpressionManagePresenter.ActivityView() {
            @Override
            public void dismissProgressBar() {
            }

            @Override
            public void showProgressBar(int pct) {
            }

            @Override
            public void dismissPopupWindow() {
                activityView.dismissPopupWindow();
            }

            @Override
            public void updateExpressionCount() {
                activityView.updateExpressionCount();
            }
        }, adapterView);
    }

    public void saveLocalPicsAsExpressions(ArrayList<String> paths) {
        List<ImageItem> images = new ArrayList<>();
        for (String path : paths) {
            ImageItem image = new ImageItem();
            image.setImagePath(path);
            images.add(image);
        }
        saveLocalPicsAsExpressions(images);
    }
}
