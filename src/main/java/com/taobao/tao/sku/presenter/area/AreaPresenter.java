/*
 * Drives the delivery-area picker of the SKU panel. It decides whether the area row is shown,
 * fills in the selected area and the delivery tip, and serves lists of area nodes to the view
 * level by level. Each list comes from mSupportedAreasCache, keyed by a node's query, or else from
 * one of two request clients chosen by the sale mode. The inner listener writes each response back
 * into the shared fields and the cache, then calls setSupportedAreas. The frequently used list and
 * the full top list are stored under two fixed cache keys.
 */
package com.taobao.tao.sku.presenter.area;

import android.text.TextUtils;

import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.request.area.BasicQuerySupportedAreaListResult;
import com.taobao.android.detail.sdk.request.area.QueryCSupportedAreaListRequestClient;
import com.taobao.android.detail.sdk.request.area.QueryCSupportedAreaListRequestParams;
import com.taobao.android.detail.sdk.request.area.QuerySupportedAreaListRequestClient;
import com.taobao.android.detail.sdk.request.area.QuerySupportedAreaListRequestParams;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.uimodel.AreaNewItemVO;
import com.taobao.tao.sku.view.area.IAreaView;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class AreaPresenter extends BasePresenter<IAreaView> implements NewSkuModelWrapper.PropValueChangedListener, IAreaPresenter<IAreaView>,
        IAreaSelectedCallback {
    /**
     * 地址列表展示地址类型
     */
    public List<AreaNewItemVO> mSupportedAreas;
    /**
     * 经常使用地址
     */
    public List<AreaNewItemVO> mNormalUsedAreas;
    /**
     * 地址列表的缓存标识
     */
    private final String root  = "root";
    /**
     * Cache key for the frequently used areas; the key "root" holds the full top-level list that
     * the "choose other address" entry opens.
     */
    private final String normal_area = "0";

    /**
     * Maps a node's query string to its child list; it is created on the first getSupportAreaList
     * call and filled both there and by the request listener.
     */
    public HashMap<String, List<AreaNewItemVO>> mSupportedAreasCache = null;

    /**
     * Area id of the current selection, refreshed on every getSupportAreaList call so the view can
     * mark it.
     */
    private String normalAreaId = "";
    /**
     * 是否展示标题
     */
    public boolean isShowTitle = false;

    /**
     * Set once a frequently used list has been shown; together with isShowTitle it makes onBack
     * return to that list instead of letting the view step back.
     */
    public boolean hasNormalTitle = false;

    public AreaPresenter(IAreaView view) {
        super(view);
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper skuModelWrapper) {
        super.setSkuModel(skuModelWrapper);
        // Registers only when the model holds data, so that the delivery tip follows the chosen
        // SKU.
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            mNewSkuModelWrapper.registerPropValueChangedListener(this);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mView == null) {
            return;
        }

        // The display settings can switch the area row off whatever the model says.
        if (mDisplayDTO != null && !mDisplayDTO.showArea) {
            mView.hideView(true);
            return;
        }

        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            mView.hideView(true);
            return;
        }

        // Only the two area sale modes use the picker; for any other item the row stays hidden.
        if (!mNewSkuModelWrapper.isAreaSaleTaobao() && !mNewSkuModelWrapper.isAreaSaleTMall()) {
            mView.hideView(true);
            return;
        }

        mView.hideView(false);
        refreshDeliverTipInfo();
        mView.setSelectedArea(mNewSkuModelWrapper.getCurrentAreaFullName());
    }

    // 用户点击地址TextView触发的方法，这里只处理 顶级的地址结点
    @Override
    public void onChoseAreaBtnClicked() {
        getSupportAreaList(null,0);
    }

    /**
     * 获取支持的地址列表，优先使用缓存，否则发起请求
     *
     * @param orig
     * @param index
     */
    @Override
    public void getSupportAreaList(AreaNewItemVO orig, final int index) {
        // Without a model there is no item id to query, so nothing is shown.
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return;
        }
        /**
         * 当前正常使用地址
         */
        this.normalAreaId = mNewSkuModelWrapper.getCurrentAreaId();
        /**
         * 当orig为null时，证明是从第一步进入请求整个地址树
         */
        if (orig == null) {
            // A synthetic node with an empty query stands for the whole tree; the empty query is
            // what tells the listener to split off the frequently used list.
            orig = new AreaNewItemVO();
            orig.query = "";
            orig.text = "";
            orig.leaf = true;
        }
        /**
         * 获取的列表是否需要添加标题，默认需要添加标题
         */
        if (mSupportedAreasCache == null) {
            mSupportedAreasCache = new HashMap<>();
        }
        // Titles are shown by default; only the frequently used list turns them off.
        isShowTitle = true;
        if (TextUtils.isEmpty(orig.query)) { // 点击地址TextView
            /**
             * 查找缓存中是否有上一次的正常使用地址信息
             */
            this.mNormalUsedAreas = mSupportedAreasCache.get(normal_area);
            // Example: if the first load cached two frequent areas plus the added entry under "0",
            // a later click shows that list at once without a title; otherwise the list under
            // "root" is used, and a request is made if that is absent too.
            if (mNormalUsedAreas != null && mNormalUsedAreas.size() != 0){
                this.mSupportedAreas = mNormalUsedAreas;
                this.isShowTitle = false;
                this.hasNormalTitle = true;
            }else{
                this.mSupportedAreas = mSupportedAreasCache.get(root);
            }
        } else if (root.equals(orig.query)) { // 点击"选择其他地址"
            this.mSupportedAreas = mSupportedAreasCache.get(orig.query);
            if (mSupportedAreas == null || mSupportedAreas.size() == 0) {
                // 节点是否自带子地址
                if (orig.branches == null || orig.branches.size() == 0) {
                    if (mView != null) {
                        mView.showGetAllAreaError("获取地址信息失败");
                    }
                } else {
                    this.mSupportedAreas = orig.branches;
                    mSupportedAreasCache.put(orig.query, mSupportedAreas);
                }
            }
        } else {
            // Deeper nodes are looked up by their query; on a miss, a request is sent and the
            // listener caches its result under the same query.
            this.mSupportedAreas = mSupportedAreasCache.get(orig.query);
        }

        // A cache hit returns here, so no request is sent.
        if (this.mSupportedAreas != null && !this.mSupportedAreas.isEmpty()) {
            setSupportedAreas(index, orig);
            return;
        }

        // The client depends on the sale mode; both send the item id and the node query, and both
        // get the same listener setup.
        if (mNewSkuModelWrapper.isAreaSaleTaobao()) {
            QueryCSupportedAreaListRequestParams params = new QueryCSupportedAreaListRequestParams(mNewSkuModelWrapper.getItemId(), orig.query);
            if (mDisplayDTO != null && mDisplayDTO.startedByYxg) {
                params.extParam = mNewSkuModelWrapper.getYxgDataNode().yxgParams;
            }
            FetchSupportAreaRequestListener listener = new FetchSupportAreaRequestListener<>();
            // The index and node ride on the listener so the response is shown at the level that
            // asked for it.
            listener.setIndex(index);
            listener.setAreaNewItemVO(orig);
            new QueryCSupportedAreaListRequestClient().execute(params, listener, CommonUtils.getTTID());
        } else {
            QuerySupportedAreaListRequestParams params = new QuerySupportedAreaListRequestParams(mNewSkuModelWrapper.getItemId(), orig.query);
            if (mDisplayDTO != null && mDisplayDTO.startedByYxg) {
                params.extParam = mNewSkuModelWrapper.getYxgDataNode().yxgParams;
            }
            FetchSupportAreaRequestListener listener = new FetchSupportAreaRequestListener<>();
            listener.setIndex(index);
            listener.setAreaNewItemVO(orig);
            new QuerySupportedAreaListRequestClient().execute(params, listener, CommonUtils.getTTID());
        }
    }

    @Override
    public boolean onBack() {
        // From a deeper level reached after a frequently used list, back reloads the top list
        // (from the cache when present) and consumes the event.
        if (isShowTitle && hasNormalTitle) {
            getSupportAreaList(null,0);
            return true;
        }
        if (mView != null) {
            // Otherwise the view decides whether it can step back.
            return mView.back();
        }
        return false;
    }

    @Override
    public void onPropValueIdChanged(List<String> changedPropValIds) {
        refreshDeliverTipInfo();
    }

    /**
     * Shows mSupportedAreas at the given level and sets the title to match isShowTitle, so callers
     * set both fields first.
     */
    public void setSupportedAreas(int index, AreaNewItemVO areaNewItemVO) {
        if (mView == null || areaNewItemVO == null) {
            return;
        }
        // 根节点展开时index置为0
        if (root.equals(areaNewItemVO.query)){
            // The "root" list replaces the top level, so clicking "choose other address" at any
            // index shows that list at level 0.
            index = 0;
        }
        if(!CheckUtils.isEmpty(this.mSupportedAreas)) {
            mView.showAreasChoice(this.mSupportedAreas, index, areaNewItemVO);
        }
        if (isShowTitle) {
            showTitle();
        }else{
            dismissTitle();
        }
    }

    @Override
    public void onInvisible() {
        // Closing the panel steps the view back before the base class handles the hidden state.
        if (mView != null) {
            mView.back();
        }
        super.onInvisible();
    }

    @Override
    public String getNormalAreaId() {
        return this.normalAreaId;
    }

    /**
     * A chosen SKU's logistics time wins; otherwise, in the isAreaSaleTMall mode, the next-day
     * arrival text is shown; with neither, the tip is left as it was. Reads mView and the model
     * directly, so callers need both present.
     */
    private void refreshDeliverTipInfo() {
        if (!TextUtils.isEmpty(mNewSkuModelWrapper.getSkuId()) && mNewSkuModelWrapper.getCurrentSkuAttribute() != null) {
            mView.setDeliverTipInfo(mNewSkuModelWrapper.getCurrentSkuAttribute().logisticsTime);
        } else if (mNewSkuModelWrapper.isAreaSaleTMall() && mNewSkuModelWrapper.getDevivery() != null && mNewSkuModelWrapper.getDevivery().nextDayArriveInfo != null) {
            String text = mNewSkuModelWrapper.getDevivery().nextDayArriveInfo.text;
            mView.setDeliverTipInfo(text);
        }
    }

    private void dismissTitle(){
        if (mView != null) {
            mView.dismissTitle();
        }
    }

    private void showTitle(){
        if (mView != null) {
            mView.showTitle();
        }
    }


    /**
     * Handles one area-list response for either client; index and node must be set before the
     * request runs, and results go into the outer presenter's shared fields and cache.
     */
    public class FetchSupportAreaRequestListener<E extends BasicQuerySupportedAreaListResult> implements MtopRequestListener<E> {
        private int index;
        private AreaNewItemVO areaNewItemVO;

        /**
         * Private, so only the presenter creates it.
         */
        private FetchSupportAreaRequestListener() {
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setAreaNewItemVO(AreaNewItemVO areaNewItemVO) {
            this.areaNewItemVO = areaNewItemVO;
        }



        @Override
        public void onSuccess(final E result) {
            // A null result is shown as a load error and nothing is cached.
            if (result == null) {
                if (AreaPresenter.this.mView != null) {
                    AreaPresenter.this.mView.showGetAllAreaError("获取地址信息失败");
                }
                return;
            }

            AreaPresenter.this.mSupportedAreas = result.branches;

            /**
             * 当请求的是整个地址树
             */
            if(areaNewItemVO!=null && TextUtils.isEmpty(areaNewItemVO.query)){
                // The node is keyed as the frequently used list before the split below, which may
                // rekey it to "root".
                areaNewItemVO.query=normal_area;
                // The first branch of a whole-tree response carries the frequently used areas as
                // its own branches; an empty response counts as a failure.
                AreaNewItemVO orig = CheckUtils.isEmpty(AreaPresenter.this.mSupportedAreas)
                        ? null : AreaPresenter.this.mSupportedAreas.get(0);
                if(orig == null){
                    if (AreaPresenter.this.mView != null) {
                        AreaPresenter.this.mView.showGetAllAreaError("获取地址信息失败");
                    }
                    return;
                }
                mNormalUsedAreas = orig.branches;
                /**
                 * 没有经常使用地址,从这个节点分层
                 */
                if(mNormalUsedAreas == null || mNormalUsedAreas.size()==0){
                    // With no frequently used areas, the whole response becomes the root list and
                    // is later shown with a title.
                    areaNewItemVO.query=root;
                    mSupportedAreasCache.put(root,mSupportedAreas);
                }else{
                    /**
                     * 有经常使用地址
                     */
                    /**
                     * 标记areaNewItemVO经常使用态
                     */
                    areaNewItemVO = orig;
                    areaNewItemVO.query = normal_area;
                    /**
                     * 获取"选择其他地址" 和经常使用地址
                     */
                    AreaNewItemVO root_vo = new AreaNewItemVO();
                    root_vo.leaf=false;
                    root_vo.query=root;
                    root_vo.text = "选择其他地址";
                    /**
                     * 将所有二级地址列表存入缓存
                     */
                    AreaPresenter.this.mSupportedAreas.remove(areaNewItemVO);
                    mSupportedAreasCache.put(root,mSupportedAreas);
                    /**
                     * 将经常使用地址和选择其他地址放入mSupportedAreas
                     */
                    mNormalUsedAreas.add(root_vo);
                    mSupportedAreasCache.put(normal_area,mNormalUsedAreas);
                    AreaPresenter.this.mSupportedAreas = mNormalUsedAreas;
                    /**
                     * 不需要添加标题，因为只有经常使用地址
                     */
                    isShowTitle = false;
                    hasNormalTitle = true;
                }
            }


            if (!CheckUtils.isEmpty(AreaPresenter.this.mSupportedAreas)) {
                AreaPresenter.this.setSupportedAreas(index, areaNewItemVO);
                // Each non-empty list fetched for a node with a query is cached under that query,
                // so the next visit to the node skips the request.
                if (areaNewItemVO != null && !TextUtils.isEmpty(areaNewItemVO.query)) {
                    mSupportedAreasCache.put(areaNewItemVO.query,mSupportedAreas);
                }
            } else {
                if (AreaPresenter.this.mView != null) {
                    AreaPresenter.this.mView.showGetAllAreaError("获取地址信息失败");
                }
            }
        }

        @Override
        public void onFailure(MtopResponse response) {
            if (AreaPresenter.this.mView != null) {
                AreaPresenter.this.mView.showGetAllAreaError("获取地址信息失败");
            }
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            // System failures show the same message as business failures.
            this.onFailure(response);
        }
    }

}
