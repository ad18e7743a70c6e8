/*
 * Shows the detail of one post, whose id arrives as the string extra wanke_id, through the detail
 * flow of its parent class. queryDetail sends an asynchronous request for that id, and a non-null
 * result is stored in mResult. handleFeedDetailResult then hides the error area, records the site
 * id, loads a fixed web page, and shows the like state and comment count. Share, report and praise
 * all read the same article from mResult and do nothing while it is null. A failed response or
 * empty data calls sendErrorMessage(1).
 */
package com.cyrarex.mobile.wanke;

import android.view.View;

import com.cyrarex.mobile.feedstream.ArticleDetailPraiseModule;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.share.ShareHelper;
import com.cyrarex.mobile.wanke.connectorhelper.WankeFeedDetailParser;
import com.cyrarex.mobile.wanke.data.WankeArticleDO;
import com.cyrarex.mobile.wanke.data.WankeFeedDO;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class WankeShaidanFeedDetailActivity extends YouhuiDetailBaseActivity {
    private static final String  TBS_PAGE_NAME   = "WKDetail";
    public static final String   CONFIG_TEMPLET_ID = "wanke_detail";
    public static final String   WANKE_H5_URL = "http://m.shop.example/youhui/app_feed.php?page=wanke";
    
    /**
     * App id sent with each favorite display call.
     */
    private static final String WANKE_APP_ID = "1001";

    @Override
    protected void init() {
        super.hideTitleBar();
        initBottomBar(true, true, false);
        createPage(TBS_PAGE_NAME);
    }

    @Override
    protected void getParams_2() {
        // A missing or unparsable extra falls back to 0L, the default passed to NumberUtil.toLong.
        long id = NumberUtil.toLong(getIntent().getStringExtra("wanke_id"), 0L);
        this.wankeId = id;
    }
    
    @Override
    protected void queryDetail(){
        // A new connector is created on each query and kept in mMtopConnector.
        mMtopConnector = new EtaoMtopConnector(MtopApiInfo.WANKE_FEED_DETAIL);
        mMtopConnector.asyncRequest(WankeFeedDetailParser.getRequestParams(wankeId), new EtaoMtopHandler() {
            @Override
            public boolean onPreExecute() {
                // Shows a loading dialog before the request is sent.
                WankeShaidanFeedDetailActivity.this.showLoadingDialog("正在查找信息，请稍候…");
                return false;
            }
            
            @Override
            public void onResult(EtaoMtopResult mtopResult) {
                if( mtopResult!= null && mtopResult.isSuccess()){
                    WankeArticleDO article = (WankeArticleDO)mtopResult.getData();
                    // Success with null data is treated as an error, the same as a failed
                    // response.
                    if( article!= null){
                        mResult = mtopResult.getData();
                        checkCommentOperationTips();
                        handleFeedDetailResult();
                    }else{
                        WankeShaidanFeedDetailActivity.this.sendErrorMessage(1);
                    }
                }else{
                    WankeShaidanFeedDetailActivity.this.sendErrorMessage(1);
                }
            }
        });
    }

    protected void displayWebView() {
        webView.loadUrl(WANKE_H5_URL);
    }

    @Override
    public int getPanelID() {
        return 54;
    }
    
    @Override
    protected void clickShareButton(){
        WankeArticleDO article = (WankeArticleDO) mResult;
        if (article != null) {
            
            Map<String, String> param = new HashMap<String, String>();
            param.put("title", article.title);//分享title
            param.put("desc", article.desc);//分享描述
            param.put("images", article.getFirstImage());//分享图片url
            param.put("id", String.valueOf(article.id));
            param.put("objId", String.valueOf(article.id));
            // Tracking string built from the article id and site id, for example
            // wanke_id=12,site_id=3.
            String maidian = "wanke_id=" + article.id + ",site_id=" + article.siteId;
            param.put("maidian", maidian);
            ShareHelper.getInstance().share(this, "wanke_detail", param);
            
        }
    }

    @Override
    protected void handleFeedDetailResult() {
        errorArea.setVisibility(View.GONE);
        WankeArticleDO article = (WankeArticleDO)mResult;
        siteId = String.valueOf(article.siteId);
        displayWebView();
        displayFavorite();
    }
    
    @Override
    protected void displayFavorite() {
        // Nothing is shown until favoriteModule exists.
        if( favoriteModule == null){
            return ;
        }
        WankeArticleDO article = (WankeArticleDO)mResult;
        if( article != null){
            // Updates the comment count from the article and copies its liked flag into isLike
            // before showing the favorite state.
            changeCommentNum(article.commentNum, 0);
            isLike = article.liked;
            favoriteModule.displayFavorite(article.liked, String.valueOf(article.id), WANKE_APP_ID);
        }
    }
    
    @Override
    protected void displayReport() {
        WankeArticleDO article = (WankeArticleDO)mResult;
        if( article!= null){
            // Reports the article by id with fixed values 2 and 1 and a fixed reason text.
            new WankeModel(this).doReport(new WankeFeedDO(String.valueOf(article.id)), 2, 1,
                    "android无线举报");
        }
    }

    @Override
    protected void displayPraise() {
        WankeArticleDO article = (WankeArticleDO)mResult;
        if( article!= null){
            // A new praise module is created on each call.
            praiseModule = new ArticleDetailPraiseModule(this);
            praiseModule.displayPraise(article.digg, article.diggNum, article.id, null, article.siteId);
        }
    }
}
