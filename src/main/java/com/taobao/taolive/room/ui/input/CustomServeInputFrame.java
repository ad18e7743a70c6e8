/*
 * Extends the live-room chat input so a viewer can attach one picked item to a comment. Events
 * drive it. The first input_show builds the goods frames, but only for video status 0 or 3, and
 * every show clears the selection. A good_select event stores the chosen item and opens the
 * keyboard. On send, the item goes either as a JSON array through sendMessageV3 or as commodities
 * on the ChatMessage. The select icon's drawable tag records whether it is in keyboard or bag
 * mode. hasClickSelectButton links onClick to the next hideContentView, so closing the keyboard
 * opens the goods panel instead of collapsing the input.
 */
package com.taobao.taolive.room.ui.input;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.customservice.CustomServiceInputTipFrame;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.ui.goodselect.GoodSelectFrame;
import com.taobao.taolive.room.ui.goodselect.GoodSelectedFrame;
import com.taobao.taolive.room.ui.model.GoodSelectItem;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.interact.CommentGoodInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomServeInputFrame extends InputFrame implements View.OnClickListener, IEventObserver {

    /**
     * Minimum trimmed comment length once an item is attached; checkInputContent enforces it and
     * also passes it as the argument of the rejection message.
     */
    private static final int MIN_INPUT_NUM = 3;

    private Context mContext;

    private View mAskIcon;

    private ImageView mSelectIcon;

    private GoodSelectFrame mGoodSelectFrame;

    private GoodSelectedFrame mGoodShowFrame;

    private boolean mHasInit;

    /**
     * Holds at most one item, because good_select clears it before adding. It stays null unless
     * initCustom built the frames, which disables every selection path below.
     */
    private ArrayList<GoodSelectItem> mGoodList;

    private CustomServiceInputTipFrame tipFrame;

    /**
     * A one-shot flag: onClick sets it when the bag icon is pressed, and the next hideContentView
     * reads it and then resets it.
     */
    private boolean hasClickSelectButton;
    /**
     * Once true, it stays true, and showTips never shows the tip again.
     */
    private boolean hasShownTips;

    private InteractBusiness mInteractBusiness;

    private long mLastSendTime;


    public CustomServeInputFrame(Context context) {
        super(context);
        mContext = context;
        mLimitCnt = 30;
        mMsgTooLongHintResId = R.string.acx;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // A null stub is dropped here, so super is never given one and no content view is built.
        if (viewStub == null) {
            return;
        }
        super.onCreateView(viewStub);
    }

    @Override
    public void onDestroy() {
        // The child frames exist only if initCustom ran, so each one is checked before it is
        // destroyed.
        super.onDestroy();
        if (mGoodShowFrame != null) {
            mGoodShowFrame.onDestroy();
        }
        if (mGoodSelectFrame != null) {
            mGoodSelectFrame.onDestroy();
        }
    }

    /**
     * 获得服务端所需要的json array字符串数据。
     *
     * @param itemList
     * @return
     */
    private String constructJsonArrayStr(ArrayList<GoodSelectItem> itemList) {
        if (itemList == null || itemList.size() < 0) {
            return null;
        }
        // Each item becomes one object. Price is stored as rounded hundredths: 19.99 * 100 gives
        // 1998.9999999999998, and Math.round returns 1999. An item whose put throws is skipped,
        // and an empty list yields "[]".
        JSONArray contentArr = new JSONArray();
        for (int i = 0; i < itemList.size(); i++) {
            GoodSelectItem item = itemList.get(i);
            JSONObject valuesObj = new JSONObject();
            try {
                valuesObj.put("id", item.id);
                valuesObj.put("picture", item.picture);
                valuesObj.put("price", Math.round(item.price * 100));
                valuesObj.put("title", item.title);
                valuesObj.put("url", item.url);

                contentArr.put(valuesObj);
            } catch (JSONException e) {
            }
        }
        return contentArr.toString();

    }

    @Override
    public void sendText4Comment(final String msg) {
        if (mInteractBusiness == null) {
            mInteractBusiness = new InteractBusiness();
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // The first branch sends the goods JSON (null when mGoodList is null) and the fan-level
        // render map. The other branch sends plain text and then builds a local ChatMessage for
        // add_item observers, stamped with login nick, user id and server time.
        if (videoInfo != null && videoInfo.publishCommentsUseMtop) {
            String useGoodsDetailStr = constructJsonArrayStr(mGoodList);
            mInteractBusiness.sendMessageV3(mTopic, msg, useGoodsDetailStr, FansLevelInfo.getInstace().getRenderMap(), iRemoteBaseListener);

        } else {
            mInteractBusiness.sendMessage(mTopic, msg);

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.mContent = msg;
            chatMessage.mUserNick = GardeLixAdapters.getLoginAdapter().getNick();
            chatMessage.mUserId = StringUtil.parseLong(GardeLixAdapters.getLoginAdapter().getUserId());
            chatMessage.mTimestamp = GardeLixAdapters.getTimestampSynchronizer().getServerTime();
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.add_item", chatMessage);
        }

        // Only the first item's id is tracked, which is complete because the list never holds more
        // than one.
        if (mGoodList != null && mGoodList.size() > 0) {
            Map<String, String> args = new HashMap<>();
            args.put("item_id", mGoodList.get(0).id);
            TrackUtils.trackBtnWithExtras("CommentSend", args);
        } else {
            TrackUtils.trackBtnWithExtras("CommentSend");
        }

        // 发送后收起商品选择面板
        if (mGoodSelectFrame != null) {
            mGoodSelectFrame.hide();
        }
    }

    private void initCustom() {
        // Only status 0 or 3 sets up the custom UI. For any other status, nothing here runs,
        // mGoodList stays null, and the caller still marks the frame initialised, so this is not
        // retried.
        if (TBLiveGlobals.getVideoInfo() == null
                || (TBLiveGlobals.getVideoInfo().status != 0
                && TBLiveGlobals.getVideoInfo().status != 3)) {
            return;
        }
        if (mContentView != null) {
            // init good show frame
            mGoodShowFrame = new GoodSelectedFrame(mContext);
            mGoodShowFrame.onCreateView((ViewStub) mContentView.findViewById(R.id.bkk));
            mGoodList = new ArrayList<>();

            // init good select frame
            mGoodSelectFrame = new GoodSelectFrame(mContext);
            mGoodSelectFrame.onCreateView((ViewStub) mContentView.findViewById(R.id.bkh));
        }

        // dot1 图标
        mAskIcon = mContentView.findViewById(R.id.bj2);
        if (mAskIcon != null) {
            mAskIcon.setVisibility(View.VISIBLE);
        }

        // 商品筛选图标
        mSelectIcon = (ImageView) mContentView.findViewById(R.id.bji);
        if (mSelectIcon != null) {
            mSelectIcon.setVisibility(View.VISIBLE);
            mSelectIcon.setOnClickListener(this);
        }

        // 发送按钮
        Button sendBtn = (Button) mContentView.findViewById(R.id.bjj);
        if (sendBtn != null) {
            sendBtn.setBackgroundResource(R.drawable.r1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sendBtn.getLayoutParams();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The button is 25dp by 60dp. Its left margin is height/5 and its right margin
            // width/5. At density 2 that gives 50px by 120px with margins of 10px and 24px.
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
            params.setMargins(params.height / 5, 0, params.width / 5, 0);
            sendBtn.setLayoutParams(params);
            sendBtn.setTextColor(Color.parseColor("#FF530A"));
        }

        // 输入框
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                updateSelectIcon(false);
                return false;
            }
        });
    }

    @Override
    public void onEvent(String event, Object data) {
        super.onEvent(event, data);

        if ("com.taobao.taolive.room.input_hide".equals(event)) {
            hide();
        } else if ("com.taobao.taolive.room.input_show".equals(event)) {
            // Builds the custom views only on the first show.
            if (!mHasInit) {
                initCustom();
                mHasInit = true;
            }
            // Each new show starts with no item selected.
            if (mGoodList != null) {
                mGoodList.clear();
            }
            // 键盘未显示时显示键盘图标，否则显示选择宝贝图标
            updateSelectIcon(!KeyboardUtils.mbKeyboardShown);
        } else if ("com.taobao.taolive.room.good_unselect".equals(event)) {
            if (mGoodList != null) {
                mGoodList.clear();
            }
        } else if ("com.taobao.taolive.room.good_select".equals(event)) {
            // 点击商品后，弹出输入框
            if (mGoodList != null) {
                // The event data is cast directly, so good_select posters must pass a
                // GoodSelectItem.
                GoodSelectItem clickedGoodItem = (GoodSelectItem) data;
                mGoodList.clear();
                mGoodList.add(clickedGoodItem);
            }
            KeyboardUtils.showKeyboard(mEditText, 0);
            updateSelectIcon(false);
        } else if ("com.taobao.taolive.room.edit_text_send".equals(event)) {
            // 客服直播间内有已选宝贝时，提示“宝贝信息已发送”。
            if (mGoodList != null && mGoodList.size() > 0) {
                // The confirmation toast needs both an attached item and a custom-service room.
                if (TBLiveGlobals.isCustomServiceRoom()) {
                    showGoodInfoSentToast();
                }
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // These names must match the branches in onEvent; an event not listed here never reaches
        // them.
        return new String[]{"com.taobao.taolive.room.input_show",
                "com.taobao.taolive.room.input_hide",
                "com.taobao.taolive.room.good_select",
                "com.taobao.taolive.room.good_unselect",
                "com.taobao.taolive.room.edit_text_send"};
    }

    @Override
    public void showKeyBoard() {
        super.showKeyBoard();
        // The status test is the same one initCustom uses, so the custom hint appears only where
        // the goods UI exists.
        if (mEditText != null && TBLiveGlobals.getVideoInfo() != null
                && (TBLiveGlobals.getVideoInfo().status == 0
                || TBLiveGlobals.getVideoInfo().status == 3)) {
            mEditText.setHint(R.string.acz);
            mEditText.setHintTextColor(Color.parseColor("#cccccc"));
        }
    }

    @Override
    public void setCommoditiesInfo(ChatMessage message) {
        if (message == null) {
            return;
        }
        // Copies only url, picture and id into the message, unlike the JSON, which also carries
        // price and title. With no item, commodities is set to null, which clears any earlier
        // value.
        if (mGoodList != null && mGoodList.size() > 0) {
            message.commodities = new ArrayList<CommentGoodInfo>();
            for (int i = 0; i < mGoodList.size(); i++) {
                CommentGoodInfo goodInfo = new CommentGoodInfo();
                goodInfo.url = mGoodList.get(i).url;
                goodInfo.picture = mGoodList.get(i).picture;
                goodInfo.id = mGoodList.get(i).id;
                message.commodities.add(goodInfo);
            }
        } else {
            message.commodities = null;
        }
    }

    @Override
    public boolean checkInputContent(String msg) {
        // The superclass checks run first. The length rule applies only with an item attached: "
        // ab " trims to "ab", which has length 2 and is rejected against 3. Only the local copy is
        // trimmed.
        if (!super.checkInputContent(msg)) {
            return false;
        }

        // 点击发送的时候，如果当前输入了宝贝，必须限制输入的聊天内容的字符数目（最小字符数）
        if (mGoodList != null && mGoodList.size() > 0) {
            msg = msg.trim();
            if (TextUtils.isEmpty(msg) || msg.length() < MIN_INPUT_NUM) {
                AndroidUtils.showToast(mContext, mContext.getString(R.string.acy, MIN_INPUT_NUM),
                        Gravity.CENTER);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bji) {
            // 商品选择图标
            Object tag = null;
            if (mSelectIcon != null) {
                tag = mSelectIcon.getTag();
            }
            // updateSelectIcon sets the tag. A qz tag means the icon is in keyboard mode, so a tap
            // goes back to typing and closes the goods panel.
            if (tag != null && tag instanceof Integer && ((int) tag == R.drawable.qz)) {
                // 键盘图标，点击后
                KeyboardUtils.showKeyboard(mEditText, 0);
                if (mGoodSelectFrame != null) {
                    mGoodSelectFrame.hide();
                }
                updateSelectIcon(false);
            } else {
                // 购物袋图标，点击后需要隐藏键盘，并且显示商品选择视图
                updateSelectIcon(true);
                hasClickSelectButton = true;
                // Calls the superclass version, bypassing this class's hideKeyBoard, whose check
                // could hide the whole frame.
                super.hideKeyBoard();
            }

            if (tipFrame != null) {
                tipFrame.hide();
            }

            // The first tap on the icon marks the tip as seen, both for this frame and in shared
            // preferences.
            if (!hasShownTips) {
                hasShownTips = true;
                TaoLiveRoomSharedPreferencesHelper.setBoolean("key_has_visited_input_tip", true);
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * true shows the keyboard icon (qz) and false shows the bag icon (a96). The resource id is
     * also stored as the tag so onClick can read the current mode.
     */
    public void updateSelectIcon(boolean isKeyBoard) {
        int icon;
        if (isKeyBoard) {
            icon = R.drawable.qz;
        } else {
            icon = R.drawable.a96;
        }
        if (mSelectIcon != null) {
            mSelectIcon.setImageResource(icon);
            mSelectIcon.setTag(icon);
        }
    }

    @Override
    public void showContentView(int height) {
        super.showContentView(height);
        mContentView.setVisibility(View.VISIBLE);

        // While the keyboard is up, the goods panel stays hidden and is resized to the height
        // passed in.
        if (mGoodSelectFrame != null) {
            mGoodSelectFrame.hide();
            mGoodSelectFrame.updateHeight(height);
        }
        // 如果直播间有宝贝，显示已选择的宝贝展示视图
        if (mGoodShowFrame != null) {
            // The selected-item strip is shown only when an item is attached.
            if (mGoodList != null && mGoodList.size() > 0) {
                mGoodShowFrame.show();
            } else {
                mGoodShowFrame.hide();
            }
        }
        showTips();
    }

    @Override
    public void hideContentView() {
        // 如果是因为点了商品图标而收起键盘，则也显示商品选择界面
        if (hasClickSelectButton) {
            if (mGoodSelectFrame != null) {
                mGoodSelectFrame.show();
            }
            ViewCompat.setTranslationY(mContentView, 0);
        } else {
            super.hideContentView();
        }
        // Cleared on every call, so only the hide that directly follows a bag click is affected.
        hasClickSelectButton = false;
    }

    @Override
    public void hideKeyBoard() {
        super.hideKeyBoard();

        // 商品选择面板可见时，收起整个输入面板
        if (mGoodSelectFrame != null && mGoodSelectFrame.getContentView().getVisibility() == View.VISIBLE) {
            hide();
        }
    }

    /**
     * Only sets the content view to GONE; the child frames keep their own visibility.
     */
    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    private void showTips() {
        // The stored preference is ORed in, so a tip seen in an earlier session suppresses it here
        // as well.
        hasShownTips |= TaoLiveRoomSharedPreferencesHelper.getBoolean("key_has_visited_input_tip");
        if (hasShownTips) {
            return;
        }

        // The tip frame is created lazily, once, from its stub inside the content view.
        if (tipFrame == null) {
            tipFrame = new CustomServiceInputTipFrame(mContext);
            tipFrame.onCreateView((ViewStub) mContentView.findViewById(R.id.bkj));
        }
        tipFrame.show();
    }


    private void showGoodInfoSentToast() {
        // The layout is inflated anew for each toast and centred on screen.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.yl, null);
        Toast toast = new Toast(mContext);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private void setInputPanelVisible(boolean visible, boolean isAnim) {
    }
}
