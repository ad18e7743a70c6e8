/*
 * onCreate turns the intent into a ParameterModel and a DisplayDTO, then starts a
 * MainRequestClient with the activity itself as listener. The answer passes through
 * onSuccess(MainStructureResponse) to onSuccess(NodeBundleWrapper), which builds the NewSkuModel
 * and attaches the fragment once. The fragment calls back through notify, where toTradeVO and
 * exParams turn its data into arguments for doBuy, addCart or finish. doBuy returns its choice
 * through setResult, while addCart sends its own mtop request and finishes only on success.
 * onDestroy cancels the main request if it is still pending.
 */
package com.taobao.tao.sku.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.NodeBundleWrapper;
import com.taobao.android.detail.sdk.request.MtopRequestListener;
import com.taobao.android.detail.sdk.request.cart.AddBagRequestParams;
import com.taobao.android.detail.sdk.request.main.MainRequestClient;
import com.taobao.android.detail.sdk.request.main.MainRequestParams;
import com.taobao.android.detail.sdk.structure.MainStructureResponse;
import com.taobao.etao.detail.R;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.sku.control.SkuOutsideNotifyListener;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.entity.dto.SkuTradeDTO;
import com.taobao.tao.sku.view.base.BaseSkuFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The sku panel as a screen of its own: it asks the detail interface for the item of the intent's
 * "id", shows the panel (H5 or native) on the answer, and buys, adds to the cart or closes as the panel
 * tells it. A caller's "skuId" is chosen once the answer is there.
 */
public class MainSkuActivity extends AppCompatActivity implements SkuOutsideNotifyListener,
        MtopRequestListener<MainStructureResponse> {
    public static final String K_ITEM_ID = "id";
    /**
     * Read from the intent in onCreate, and also used as the result key for the sku id in doBuy.
     */
    public static final String K_SKU_ID = "skuId";
    /**
     * API name and version set on the MtopRequest built in addCart.
     */
    private static final String ADD_BAG_API_NAME = "mtop.trade.addBag";
    private static final String ADD_BAG_API_VERSION = "3.1";

    /**
     * Created on the first answer and reset in place on later ones.
     */
    public NewSkuModel mSkuModel;
    /**
     * Created and added once; later answers only hand it the model again. It is also asked first
     * when the back key is pressed.
     */
    public BaseSkuFragment mSkuFragment;
    /**
     * Made in onCreate before the request, so the fragment can take it on the first answer; the
     * seller id is filled in from each answer.
     */
    public DisplayDTO mDisplayDTO;
    /**
     * Hidden on success and on failure alike.
     */
    public View mLoadingView;
    public NodeBundleWrapper mNodeBundleWrapper;
    /**
     * Set in onCreate. Its item id is the fallback in toTradeVO, and its sku id is chosen after
     * each answer.
     */
    public ParameterModel mParameterModel;

    /**
     * Kept so onDestroy can cancel it; stays null when onCreate finishes early on an empty item
     * id.
     */
    private MainRequestClient mRequestClient;

    /** What the caller asked for: the item and the sku to choose at first. */
    public static class ParameterModel {
        /**
         * Either may be null when the intent lacks that extra.
         */
        private final String itemId;
        private final String skuId;

        public ParameterModel(String itemId, String skuId) {
            this.itemId = itemId;
            this.skuId = skuId;
        }

        public String getItemId() {
            return itemId;
        }

        public String getSkuId() {
            return skuId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taosku_main_activity);
        mLoadingView = findViewById(R.id.taosku_loading);
        Intent intent = getIntent();
        mParameterModel = new ParameterModel(intent.getStringExtra(K_ITEM_ID), intent.getStringExtra(K_SKU_ID));
        mDisplayDTO = new DisplayDTO();
        // DisplayDTO gets "" rather than null for a missing id.
        mDisplayDTO.itemId = mParameterModel.getItemId() == null ? "" : mParameterModel.getItemId();
        // With no item id there is no request: the screen closes before mRequestClient is made.
        if (TextUtils.isEmpty(mParameterModel.getItemId())) {
            finish();
            return;
        }
        // The item id goes both into the params' constructor and into this map under "item_id".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_id", mParameterModel.getItemId());
        mRequestClient = new MainRequestClient(this, new MainRequestParams(mParameterModel.getItemId(), params),
                CommonUtils.getTTID(), this);
        mRequestClient.execute();
    }

    @Override
    public void onSuccess(MainStructureResponse response) {
        // An answer that arrives after finish() was called is dropped.
        if (isFinishing()) {
            return;
        }
        // A null response or a null structure becomes a null wrapper, which the overload below
        // turns into finish().
        onSuccess(response == null || response.mainStructure == null ? null : response.mainStructure.nodeBundleWrapper);
    }

    /** Shows the panel on the item's nodes (a closed screen where the answer has none). */
    public void onSuccess(NodeBundleWrapper nodeBundleWrapper) {
        // Hidden before the null check, so the loading view is gone on every path.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        mNodeBundleWrapper = nodeBundleWrapper;
        if (mNodeBundleWrapper == null || mNodeBundleWrapper.nodeBundle == null) {
            finish();
            return;
        }
        if (mSkuModel == null) {
            mSkuModel = new NewSkuModel(mNodeBundleWrapper.nodeBundle);
        } else {
            mSkuModel.reset(mNodeBundleWrapper.nodeBundle);
        }
        mDisplayDTO.sellerId = mNodeBundleWrapper.getSellerId();
        // The H5 or native fragment is chosen only on the first answer. commitAllowingStateLoss
        // lets the add go through even if the answer lands after the state was saved, where
        // commit() would throw.
        if (mSkuFragment == null) {
            mSkuFragment = mSkuModel.isH5Sku() ? new H5SkuFragment() : new MainSkuFragment();
            mSkuFragment.setDisplayDTO(mDisplayDTO);
            mSkuFragment.setSkuModel(mSkuModel);
            mSkuFragment.setSkuOutsideNotifyListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.taosku_main_container, mSkuFragment,
                    BaseSkuFragment.TAG).commitAllowingStateLoss();
        } else {
            mSkuFragment.setSkuModel(mSkuModel);
        }
        // Runs on every answer, after the model holds the new nodes and the fragment has the
        // model.
        if (!TextUtils.isEmpty(mParameterModel.getSkuId())) {
            mSkuModel.checkSkuId(mParameterModel.getSkuId());
        }
    }

    @Override
    public void onFailure(MtopResponse mtopResponse) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        String message = mtopResponse == null ? null : mtopResponse.getRetMsg();
        Toast.makeText(this, TextUtils.isEmpty(message) ? "网络不给力，请稍后再试" : message, Toast.LENGTH_SHORT).show();
        finish();
    }

    /** What the panel tells: 1 buy now, 2 add to the cart, 3 close, 4 done. */
    @Override
    public void notify(int type, Object data) {
        // data is read twice: once for the trade values and once for the extra params.
        switch (type) {
            case 1:
                doBuy(toTradeVO(data), exParams(data));
                break;
            case 2:
                addCart(toTradeVO(data), exParams(data));
                break;
            case 3:
            case 4:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts from the intent's item id and a count of 1. A SkuTradeDTO overrides the item id only
     * when its own is non-empty, but always overrides skuId, buyNum and serviceId. Example: null
     * data gives the intent's id, skuId null, buyNum 1 and serviceId null.
     */
    private NewSkuModel.SkuTradeVO toTradeVO(Object data) {
        NewSkuModel.SkuTradeVO vo = new NewSkuModel.SkuTradeVO();
        vo.itemId = mParameterModel == null ? null : mParameterModel.getItemId();
        vo.buyNum = 1;
        if (data instanceof SkuTradeDTO) {
            SkuTradeDTO dto = (SkuTradeDTO) data;
            if (!TextUtils.isEmpty(dto.itemId)) {
                vo.itemId = dto.itemId;
            }
            vo.skuId = dto.skuId;
            vo.buyNum = dto.buyNum;
            vo.serviceId = joinServiceIds(dto.serviceIdList);
        }
        return vo;
    }

    /**
     * Extra params come only from a SkuTradeDTO; any other data gives null.
     */
    private static Map<String, String> exParams(Object data) {
        return data instanceof SkuTradeDTO ? ((SkuTradeDTO) data).exParams : null;
    }

    /**
     * ["a", "b"] gives "a,b"; a null or empty list gives null, so no service id is passed on.
     */
    private static String joinServiceIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        return TextUtils.join(",", ids);
    }

    /** Buys the chosen sku: here the choice goes back to the caller, which orders it. */
    protected void doBuy(NewSkuModel.SkuTradeVO result, Map<String, String> exParams) {
        Intent data = new Intent();
        data.putExtra("itemId", result.itemId);
        data.putExtra(K_SKU_ID, result.skuId);
        data.putExtra("buyNum", result.buyNum);
        data.putExtra("serviceId", result.serviceId);
        // exParams travel as one JSON string, and only when there are any.
        if (exParams != null && !exParams.isEmpty()) {
            data.putExtra("exParams", JSON.toJSONString(exParams));
        }
        // setResult comes before finish() so the caller receives the data.
        setResult(RESULT_OK, data);
        finish();
    }

    /** Adds the chosen sku to the cart (mtop.trade.addBag); the screen closes when it is in. */
    protected void addCart(NewSkuModel.SkuTradeVO result, Map<String, String> exParams) {
        // final because the anonymous listener below captures it and passes it back to the result
        // handlers.
        final AddBagRequestParams params = new AddBagRequestParams(result.itemId, result.skuId, result.buyNum,
                exParams == null || exParams.isEmpty() ? null : JSON.toJSONString(exParams));
        MtopRequest request = new MtopRequest();
        request.setApiName(ADD_BAG_API_NAME);
        request.setVersion(ADD_BAG_API_VERSION);
        // The request body is the JSON of the params' map.
        request.setData(JSON.toJSONString(params.toMap()));
        RemoteBusiness business = RemoteBusiness.build(request, CommonUtils.getTTID());
        // Both error callbacks share onAddCartFailed, so any failure keeps the screen open.
        business.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                onAddCartSuccess(response, params);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                onAddCartFailed(response, params);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                onAddCartFailed(response, params);
            }
        });
        // The listener is registered before the request starts.
        business.startRequest();
    }

    /**
     * Unlike doBuy, the result here carries no data intent.
     */
    protected void onAddCartSuccess(MtopResponse response, AddBagRequestParams requestParams) {
        Toast.makeText(this, "添加成功，在购物车等亲", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows only a toast, so the screen stays open.
     */
    protected void onAddCartFailed(MtopResponse response, AddBagRequestParams requestParams) {
        String message = response == null ? null : response.getRetMsg();
        Toast.makeText(this, TextUtils.isEmpty(message) ? "加入购物车失败" : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true has used the key, and the screen stays.
        if (mSkuFragment != null && mSkuFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels a main request still in flight; the client is null when onCreate returned early.
        if (mRequestClient != null) {
            mRequestClient.cancel();
        }
        super.onDestroy();
    }
}
