/*
 * Renders a chat message as a card with a title and subtitle, a grid of at most nine items in
 * three columns, up to two action buttons and an optional source footer. The component is
 * registered under NAME, and componentWillMount must run first because it stores the activity
 * context and the action service that later steps use. onCreateContentHolder builds the holder and
 * its grid once, and onBindContentHolder parses the message's original data into JSON and fills
 * each section from its keys. Every click on a grid item, button or footer sends action strings
 * through openWangX to the action service.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The annotation and getName both use NAME, so this string is the single key the component is
 * known by.
 */
@ExportComponent(register = true, name = SpecificationC3MessageView.NAME, preload = true)
public class SpecificationC3MessageView extends BizMessageView<Object, SpecificationC3ViewHolder> implements
    View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "SpecificationC3MessageView";
    private final int COLUMNS = 3;//列表列数

    public static final String NAME = "component.message.flowItem.sepC3";
    /**
     * Set in componentWillMount and used for inflation, the grid layout, dp conversion and action
     * calls, so it is null before mount.
     */
    private Activity mContext;
    /**
     * Looked up with the runtime identifier and data source type, so each chat runtime gets its
     * own service; openWangX calls it without a null check.
     */
    private IWXActionService dynamicCardService;
    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        dynamicCardService = DelayInitContainer
            .getInstance().get(IWXActionService.class, getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
    }

    @Override
    public SpecificationC3ViewHolder onCreateContentHolder(RelativeLayout root, int type) {
        // Inflating with root as parent but attach false gives the view the root's layout params
        // without adding it; the caller is left to attach it.
        View holderView = LayoutInflater.from(mContext).inflate(R.layout.s3, root , false);
        SpecificationC3ViewHolder viewHolder = new SpecificationC3ViewHolder(holderView);

        final TRecyclerView recycleView = viewHolder.recyclerView;
        // No item animator and no extra view cache, so rebinding a recycled card redraws its grid
        // at once instead of animating or reusing stale cells.
        recycleView.setItemAnimator(null);
        recycleView.setHasFixedSize(true);
        recycleView.setItemViewCacheSize(0);
        recycleView.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
        // Spacing of 7dp converted to pixels for the device density, matched to the same column
        // count as the layout manager.
        recycleView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(mContext, 7), COLUMNS, false));
        // One adapter per holder; bindRecycleView later finds it again through getAdapter and only
        // swaps its data.
        GridViewAdapter adapter = new GridViewAdapter(mContext);
        recycleView.setAdapter(adapter);
        return viewHolder;
    }

    @Override
    public void onBindContentHolder(SpecificationC3ViewHolder viewHolder, MessageVO<Object> vo, int position) {
        if (vo != null && vo.originMessage != null) {
            // Round-trips the original data through a JSON string so any map or bean shape becomes
            // a fastjson JSONObject that the bind methods read by key.
            JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(((Message) vo.originMessage).getOriginalData()));
            // Each bind step sets both the shown and hidden state, because holders are reused and
            // would otherwise keep the previous message's content.
            bindTitle(viewHolder, jsonObject);
            bindRecycleView(viewHolder, jsonObject);
            bindButton(viewHolder, jsonObject);
            bindBottom(viewHolder, jsonObject);
        }
    }

    private void bindTitle(SpecificationC3ViewHolder viewHolder, JSONObject jsonObject){
        String titleStr = jsonObject.getString("title");
        String sbuTitleStr = jsonObject.getString("subtitle");
        // Null and "" both hide the view, so a missing key and an empty value look the same.
        if (!TextUtils.isEmpty(titleStr)) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(titleStr);
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sbuTitleStr)) {
            viewHolder.subTitle.setVisibility(View.VISIBLE);
            viewHolder.subTitle.setText(sbuTitleStr);
        } else {
            viewHolder.subTitle.setVisibility(View.GONE);
        }
    }

    private void bindRecycleView(SpecificationC3ViewHolder viewHolder, JSONObject jsonObject){
        //获取图片列表
        JSONArray recycleArray = jsonObject.getJSONArray("itemList");

        List<GridItem> items = GridItem.convertList(recycleArray);
        // Caps the grid at nine items, three full rows of three; with eleven items only the first
        // nine are shown and clickable.
        if (null != items && items.size() > 9) {
            items = items.subList(0, 9);
        }
        // The click listener captures this capped list, so positions it receives line up with what
        // the adapter shows.
        final List<GridItem> clickItems = items;
        viewHolder.recyclerView
            .setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(TRecyclerView parent, View view, int position, long id) {
                    // Guards against a position outside the list and null entries; only a valid
                    // item's action is passed on, wrapped as a one-element list.
                    if (clickItems != null && clickItems.size() > position && clickItems.get(position) != null){
                        openWangX(Arrays.asList(clickItems.get(position).action), view);
                    }
                }
            });
        if (viewHolder.recyclerView.getAdapter() != null && viewHolder.recyclerView.getAdapter() instanceof GridViewAdapter) {
            GridViewAdapter adapter = (GridViewAdapter) viewHolder.recyclerView.getAdapter();
            adapter.setData(items);
        }
    }

    private void bindButton(SpecificationC3ViewHolder viewHolder, JSONObject jsonObject){
        // Starts fully hidden so a card without buttons never shows the buttons of a message bound
        // to this holder earlier.
        viewHolder.buttonLayout.setVisibility(View.GONE);
        viewHolder.leftButton.setVisibility(View.GONE);
        viewHolder.rightButton.setVisibility(View.GONE);
        JSONArray buttonArray = jsonObject.getJSONArray("buttons");
        if (null == buttonArray || buttonArray.size() == 0){
            return;
        }

        viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        // The first entry always goes to the right button; the left button is used only when a
        // second entry exists, and entries after the second are ignored.
        if (buttonArray.get(0) != null){
            final JSONObject button = buttonArray.getJSONObject(0);
            viewHolder.rightButton.setVisibility(View.VISIBLE);
            viewHolder.rightButton.setText(limitText(button.getString("title"), 6));
            // Only the string "1" disables a button; it gets the e0 background and loses its
            // listener, so tapping does nothing.
            if ("1".equals(button.getString("disabled"))){
                viewHolder.rightButton.setBackgroundResource(R.drawable.e0);
                viewHolder.rightButton.setOnClickListener(null);
            }else {
                viewHolder.rightButton.setBackgroundResource(R.drawable.e2);
                viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWangX(Arrays.asList(button.getString("action")), v);
                    }
                });
            }
        }
        // The second entry mirrors the first but uses the e1 background when enabled.
        if (buttonArray.size() > 1 && buttonArray.get(1) != null){
            final JSONObject button = buttonArray.getJSONObject(1);
            viewHolder.leftButton.setVisibility(View.VISIBLE);
            viewHolder.leftButton.setText(limitText(button.getString("title"), 6));
            if ("1".equals(button.getString("disabled"))){
                viewHolder.leftButton.setBackgroundResource(R.drawable.e0);
                viewHolder.leftButton.setOnClickListener(null);
            }else {
                viewHolder.leftButton.setBackgroundResource(R.drawable.e1);
                viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWangX(Arrays.asList(button.getString("action")), v);
                    }
                });
            }
        }
    }

    /**
     * Returns "" for null or empty input, otherwise at most size characters; "ABCDEFGH" with size
     * 6 gives "ABCDEF".
     */
    private String limitText(String input, int size){
        if (TextUtils.isEmpty(input)){
            return "";
        }
        if (input.length() > size){
            return input.substring(0, size);
        }else {
            return input;
        }
    }

    /**
     * Passes the actions, the activity, the runtime identifier and the clicked view to the action
     * service; the callback ignores success, error and result intents.
     */
    public void openWangX(List<String> action,
                       View view) {
        dynamicCardService.callActions(mContext, action, getRuntimeContext().getIdentifier(),
            view, null,
            new IWXActionService.IActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> result) {

                }

                @Override
                public void onError(int errorCode, String customError) {

                }

                @Override
                public void onSuccessResultIntent(int requestCode, Intent intent) {

                }
            });
    }

    private void bindBottom(SpecificationC3ViewHolder viewHolder, JSONObject jsonObject){
        // Hidden unless sourceTitle has text; the icon URL is used as is even when empty.
        viewHolder.bottomLayout.setVisibility(View.GONE);
        String bottomTitle = jsonObject.getString("sourceTitle");
        if (!TextUtils.isEmpty(bottomTitle)) {
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            String sourceIcon = jsonObject.getString("sourceIconUrl");
            UiUtils.setImageUrl(viewHolder.bottomLayoutIcon, sourceIcon);

            viewHolder.bottomLayoutText.setText(bottomTitle);
            final String action = jsonObject.getString("sourceTitleAction");
            // Clearing the listener when there is no action stops a recycled footer from running
            // the action of an earlier message.
            if (!TextUtils.isEmpty(action)){
                viewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWangX(Arrays.asList(action), v);
                    }
                });
            }else {
                viewHolder.bottomLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getVersion() {
        // Always reports version 0.
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // Returns no view or presenter implementation; rendering runs only through the content
        // holder methods above.
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    /**
     * Both listener methods are empty; the long click returns false, so it is not consumed and
     * other handlers may still act on it.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
