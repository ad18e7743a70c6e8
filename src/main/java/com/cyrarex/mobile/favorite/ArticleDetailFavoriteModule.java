/*
 * Drives the favorite toggle for one article, either as a bottom bar area that it shows and
 * restyles itself, or as a menu item whose view is handed to doFavorite. displayFavorite must run
 * first: it stores the liked flag and the article and app ids, and in bottom mode it also styles
 * the area and installs the click listener. Each click goes through doFavorite, which asks for
 * login when needed and then sends a like or dislike request chosen from the current liked flag.
 * The response handler sets liked from the request type on success and restyles the bottom area.
 */
package com.cyrarex.mobile.favorite;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章详情模块：“我要收藏”功能
 *
 */
public class ArticleDetailFavoriteModule {

    /**
     * Mode values passed to the constructor; any value other than MODEL_BOTTOM skips the bottom
     * view lookups and restyling.
     */
    public static final int MODEL_BOTTOM = 0;
    public static final int MODEL_MENUITEM = 1;
    private int mModel = MODEL_BOTTOM;
    private Activity mActivity;
    /**底部添加收藏*/
    private View favoriteArea;
    private IconFontTextView favoriteStatusImage;
    private TextView favoriteText;
    /**更多菜单图标*/
    private TextView mIcon;
    /**更多菜单文字*/
    private TextView mMenuName;
    /**是否已经收藏*/
    public boolean liked;
    /**
     * Both ids must be non-empty, or clickFavoriteButton sends nothing.
     */
    private String articleId;
    private String appId;

    public ArticleDetailFavoriteModule(Activity activity) {
        this(activity, MODEL_BOTTOM);
    }

    /**
     *
     * @param activity
     * @param model：底部添加收藏or右上角更多菜单
     */
    public ArticleDetailFavoriteModule(Activity activity, int model) {
        mActivity = activity;
        mModel = model;
        // Only bottom mode looks up these views, so in menu mode they stay null and changeStyle is
        // reached only behind a MODEL_BOTTOM check.
        if (model == MODEL_BOTTOM) {
            favoriteArea = mActivity.findViewById(R.id.favorite_area);
            favoriteArea.setVisibility(View.VISIBLE);
            favoriteStatusImage = (IconFontTextView) favoriteArea.findViewById(R.id.favorite_status_image);
            favoriteText = (TextView) favoriteArea.findViewById(R.id.favorite_text);
        }
    }

    /**
     * 显示收藏状态以及响应用户收藏操作
     * @param favorite
     * @param articleId
     * @param appId
     */
    public void displayFavorite(boolean favorite, String articleId, String appId) {
        liked = favorite;
        this.articleId = articleId;
        this.appId = appId;
        if (mModel == MODEL_BOTTOM) {
            changeStyle();
            // Each call installs a new listener that replaces the previous one, so calling this
            // again with new ids is fine.
            favoriteArea.setOnClickListener(new FavoriteClickListener());
        }
    }

    /**
     * Reads liked, so it must run after liked changes; the icon and the label always share one
     * color.
     */
    private void changeStyle() {
        if (liked) {
            //显示已经收藏的样式
            favoriteStatusImage.setTextColor(mActivity.getResources().getColor(R.color.app_icon_second_selected_font));
            favoriteText.setText("取消收藏");
            favoriteText.setTextColor(mActivity.getResources().getColor(R.color.app_icon_second_selected_font));
        } else {
            //显示未收藏的样式
            favoriteStatusImage.setTextColor(mActivity.getResources().getColor(R.color.app_icon_second_font));
            favoriteText.setText("收藏");
            favoriteText.setTextColor(mActivity.getResources().getColor(R.color.app_icon_second_font));
        }
    }

    public void doFavorite(View v) {
        // In menu mode the clicked menu view supplies these two labels; a null v leaves them as
        // they were.
        if (MODEL_MENUITEM == mModel && v != null) {
            mIcon = (TextView) v.findViewById(R.id.menu_icon);
            mMenuName = (TextView) v.findViewById(R.id.menu_title);
        }
        //在完成收藏操作之前，如果用户没有登录，提醒登录之
        if (!LoginInfo.getInstance().isLogin()) {
            // The request is sent from the login callback, so the action resumes once login
            // reports back instead of being dropped.
            LoginComponent.getInstance().login(mActivity, new LoginComponent.LoginResult() {
                @Override
                public void onLoginResult() {
                    clickFavoriteButton();
                }
            });
        } else {
            clickFavoriteButton();
        }
    }

    /**
     * 添加或取消收藏
     */
    private void clickFavoriteButton() {
        // Returns quietly when the ids are missing, for example before displayFavorite has run.
        if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(appId)) {
            return;
        }

        // 1 means add and 0 means remove; the handler keeps this value so it applies the outcome
        // of this request and does not re-read liked, which may have changed by the time the reply
        // comes.
        int type = 1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", articleId);
        map.put("appid", appId);

        // Liked articles get a dislike request. Only the add path records a click event.
        if (liked) {
            type = 0;
            new EtaoMtopConnector(MtopApiInfo.ARTICLE_DISLIKE).asyncRequest(map,
                    new ArticleFavoriteOperateHandler(type));
        }else {
            TBS.Adv.ctrlClicked(CT.Button, "AddToFavorite", "wanke_id=" + articleId);
            new EtaoMtopConnector(MtopApiInfo.ARTICLE_LIKE).asyncRequest(map,
                    new ArticleFavoriteOperateHandler(type));
        }
    }

    /**
     * 收藏操作返回处理
     */
    private class ArticleFavoriteOperateHandler extends EtaoMtopStandardHandler {
        /** 类型 0：取消收藏；1：加入收藏 */
        private int type;

        public ArticleFavoriteOperateHandler(int type) {
            this.type = type;
        }

        /**
         * Sets liked from the request type rather than flipping it, so a late reply leaves the
         * state matching what the server did.
         */
        @Override
        public void onSuccessInUI(final EtaoMtopResult mtopResult) {
            //操作成功给用户以提示
            if (type == 1) {
                liked = true;
                ToastUtil.showToast(TaoApplication.context, "文章收藏成功");
            } else {
                liked = false;
                ToastUtil.showToast(TaoApplication.context, "取消收藏成功");
            }
            if (mModel == MODEL_BOTTOM) {
                changeStyle();
            }
        }

        /**
         * liked stays unchanged on error, so the bottom style keeps showing the old state.
         */
        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            //操作失败给用户以提示
            ToastUtil.showToast(TaoApplication.context, "操作失败");
        }
    }

    /**
     * Routes bottom area clicks through doFavorite, which handles the login check.
     */
    private class FavoriteClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            doFavorite(v);
        }
    }
}
