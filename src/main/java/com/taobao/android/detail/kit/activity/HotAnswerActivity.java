/*
 * Shows a quiz screen that gates a purchase. Callers launch it through startActivity, which packs
 * an answer model and item details into Intent extras. onCreate builds the view from the model,
 * and the view's CheckAnswer callback sends the user's answer to the server through answerCheck. A
 * correct answer, or a degraded server response, broadcasts a HotBuyEvent; any other outcome shows
 * a short toast. The activity finishes after every server reply, so each launch allows one
 * attempt.
 */
package com.taobao.android.detail.kit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anetwork.channel.Response;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.theme.ThemeManager;
import com.taobao.android.detail.kit.utils.DetailUtils;
import com.taobao.android.detail.kit.utils.ThemeUtil;
import com.taobao.android.detail.kit.view.widget.HotAnswerView;
import com.taobao.android.detail.sdk.event.hot.HotBuyEvent;
import com.taobao.android.detail.sdk.model.network.hot.HotAnswerCheckModel;
import com.taobao.android.detail.sdk.model.network.hot.HotAnswerModel;
import com.taobao.android.detail.sdk.request.hot.HotAnswerCheckClient;
import com.taobao.android.detail.sdk.request.hot.HotAnswerCheckRequestParams;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.android.trade.event.EventCenterCluster;

import java.io.Serializable;

public class HotAnswerActivity extends BaseActivity {

    /**
     * Messages for the failure toasts: answerCheck maps each server error type to one of these,
     * and TIP_ERROR_SERVER_BUSY covers unmatched types and request failures.
     */
    private final String TIP_ERROR_SERVER_BUSY = "出错了，请重新抢购";
    private final String TIP_ERROR_LIMIT       = "超过限购数量，请重新抢购";
    private final String TIP_ERROR_GAMEOVER    = "亲，很抱歉此商品已抢购结束了";
    private final String TIP_ERROR_ANSWER      = "回答错误，请重新抢购";
    private final String TIP_ERROR_UNKNOWN     = "手太慢啦，请重新抢购";

    private       HotAnswerView  mAnswerView;
    private       HotAnswerModel mHotAnswerModel;

    /**
     * Intent extra keys written by startActivity and read back in onCreate and answerCheck, so
     * both sides must use the same constants.
     */
    public static final String HOT_ANSWER_MODEL      = "hot_answer_model";
    public static final String HOT_ITEM_ID           = "hot_item_id";
    public static final String HOT_ITEM_SKU_ID       = "hot_item_sku_id";
    public static final String HOT_ITEM_SKU_AMOUNT   = "hot_item_sku_amount";
    public static final String HOT_ITEM_ANSWER_API   = "hot_item_answer_api";

    /**
     * The model goes in as a Serializable extra and the SKU amount as a long, matching the
     * getSerializableExtra and getLongExtra reads on the other side.
     */
    public static void startActivity(Context context, HotAnswerModel model, String answerApi, String itemId, String skuId, long skuAmount) {
        Intent intent = new Intent(context, HotAnswerActivity.class);
        intent.putExtra(HOT_ANSWER_MODEL, model);
        intent.putExtra(HOT_ITEM_ID, itemId);
        intent.putExtra(HOT_ITEM_SKU_ID, skuId);
        intent.putExtra(HOT_ITEM_SKU_AMOUNT, skuAmount);
        intent.putExtra(HOT_ITEM_ANSWER_API, answerApi);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_hot_answer);
        View titleBar = this.findViewById(R.id.title_bar);
        // The title bar height comes from DetailUtils.getActionBarHeight, so the custom bar is
        // sized like an action bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DetailUtils.getActionBarHeight(this));
        titleBar.setLayoutParams(params);
        
        TextView backTV = (TextView) this.findViewById(R.id.l_back);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotAnswerActivity.this.finish();
            }

        });
        mAnswerView = (HotAnswerView) this.findViewById(R.id.hot_answer_view);
        // If the model extra is absent or of another type, no CheckAnswer listener is registered
        // and answerCheck can never run, which keeps mHotAnswerModel non-null where answerCheck
        // reads its sign.
        if (getIntent() != null) {
            Serializable  serializable = getIntent().getSerializableExtra(HOT_ANSWER_MODEL);
            if(serializable != null && serializable instanceof HotAnswerModel) {
                mHotAnswerModel = (HotAnswerModel) serializable;
                // init view
                mAnswerView.initData(mHotAnswerModel).registerListener(new HotAnswerView.CheckAnswer() {
                    @Override
                    public void check(String answer) {
                        answerCheck(answer);
                    }
                });
            }
        }

        // Theming runs last because both the early return and the catch only skip bar skin
        // styling. By this point the view setup and the answer listener are already in place.
        try{
            if (!DetailUtils.isTmallApp() || !ThemeManager.getInstance().hasBarSkin()) {
                return;
            }
            ThemeManager.BarSkin barSkin = ThemeManager.getInstance().getBarSkin();
            titleBar.setBackgroundColor(barSkin.bgColor);
            titleBar.setBackgroundDrawable(barSkin.bgImgDrawable);

            ThemeUtil.setIconColor(backTV, barSkin.iconColor, barSkin.iconBgColor);

            TextView title = (TextView) this.findViewById(R.id.title);
            title.setTextColor(barSkin.textColor);
        } catch(Exception e){
        }
    }

    private void answerCheck(String answer) {
        String itemId = getIntent().getStringExtra(HOT_ITEM_ID);
        String skuId  = getIntent().getStringExtra(HOT_ITEM_SKU_ID);
        // Falls back to an amount of 1 if the extra is missing, although startActivity always sets
        // it.
        long skuAmount = getIntent().getLongExtra(HOT_ITEM_SKU_AMOUNT, 1);
        String answerApi = getIntent().getStringExtra(HOT_ITEM_ANSWER_API);

        // The request carries the user's answer together with the sign field of the model received
        // at launch, plus the item, SKU and amount from the Intent.
        HotAnswerCheckRequestParams params = new HotAnswerCheckRequestParams(answer, itemId, skuId, mHotAnswerModel.sign, skuAmount);
        HotAnswerCheckClient client = new HotAnswerCheckClient(params, answerApi, new RequestListener<HotAnswerCheckModel, Response>() {
            @Override
            public void onSuccess(HotAnswerCheckModel checkModel) {
                 // A degraded response is handled exactly like a correct answer: both broadcast
                 // HotBuyEvent and then close this screen.
                 if(checkModel.answerRight || checkModel.isDegreade()) {
                    EventCenterCluster.broadcast(new HotBuyEvent());
                    HotAnswerActivity.this.finish();
                } else {
                    // For example, an error type of LIMIT shows TIP_ERROR_LIMIT, while any type
                    // not listed here falls to the default and shows TIP_ERROR_SERVER_BUSY.
                    switch (checkModel.getErrType()){
                        case GAMEOVER:
                            Toast.makeText(HotAnswerActivity.this, TIP_ERROR_GAMEOVER, Toast.LENGTH_SHORT).show();
                            break;
                        case LIMIT:
                            Toast.makeText(HotAnswerActivity.this, TIP_ERROR_LIMIT, Toast.LENGTH_SHORT).show();
                            break;
                        case UNKNOWN:
                            Toast.makeText(HotAnswerActivity.this, TIP_ERROR_UNKNOWN, Toast.LENGTH_SHORT).show();
                            break;
                        case EANSWER:
                            Toast.makeText(HotAnswerActivity.this, TIP_ERROR_ANSWER, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(HotAnswerActivity.this, TIP_ERROR_SERVER_BUSY, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Wrong answers also close the screen, so a retry needs a fresh launch of this
                    // activity.
                    HotAnswerActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Response response) {
                // A request failure shows the same server-busy message as an unmatched error type,
                // then closes the screen like every other outcome.
                Toast.makeText(HotAnswerActivity.this, TIP_ERROR_SERVER_BUSY, Toast.LENGTH_SHORT).show();
                HotAnswerActivity.this.finish();
            }
        });
        client.execute();
    }

    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
