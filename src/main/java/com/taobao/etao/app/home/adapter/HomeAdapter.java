/*
 * Builds the home feed's RecyclerView rows. Each view type is turned into a base holder by
 * CommonItemInfo, and holders that render DinamicX templates get the shared engine when their view
 * is created. The engine, created in the constructor, downloads templates on request and refreshes
 * every row once a download callback arrives, so template-based rows can redraw. Binding a row
 * starts playback in sale-block and live holders, and recycling a row stops it again.
 */
package com.taobao.etao.app.home.adapter;

import telnenor.com.unwbase.tools.UNWLog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenor.unwdinamicxcontainer.presenter.dxengine.IDXEnginePresenter;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.IDXTemplateDownloadListener;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.UNWDinamicXEngine;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.etao.R;
import com.taobao.etao.app.home.holder.DinamixXViewholder;
import com.taobao.etao.app.home.holder.HomeLiveViewHolder;
import com.taobao.etao.app.home.holder.HomeSaleBlockViewHolder;
import com.taobao.etao.app.home.nodes.DXUNWTimerViewWidgetNode;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.common.holder.CommonDefaultViewHolder;
import com.taobao.etao.common.holder.CommonRecyclerViewHolder;

import java.util.List;

public class HomeAdapter extends CommonRecyclerAdapter {

    private static final String TAG = "HomeAdapter";

    /**
     * Single engine shared by every DinamicX holder this adapter creates; it also carries the
     * template-download listener that refreshes the list.
     */
    private UNWDinamicXEngine engine;

    public HomeAdapter(Activity activity) {
        // The render callbacks are empty; only the download listener acts, calling
        // notifyDataSetChanged on the whole adapter whatever the success and fail lists hold, so
        // rows bound before their template arrived are bound again.
        engine = new UNWDinamicXEngine(activity, "home", new IDXEnginePresenter() {
            @Override
            public void renderSuccess(View renderView) {

            }

            @Override
            public void renderFailed(String msg) {

            }
        }, new IDXTemplateDownloadListener() {
            @Override
            public void success(List<DXTemplateItem> successList, List<DXTemplateItem> failList, List<DXTemplateUpdateRequest> templateUpdateRequestList) {
                UNWLog.error(TAG, "begin notify change");
                HomeAdapter.this.notifyDataSetChanged();
            }
        });
        // Registers the timer widget builder under a fixed numeric identifier so templates that
        // use that widget can render; it runs in the constructor, before any download can be
        // requested through this adapter.
        engine.getmDinamicXEngine().registerWidget(-6966266857410495070L, new DXUNWTimerViewWidgetNode.Builder());

    }

    public void downloadTemplates(List<String> templates) {
        // A null or empty list does nothing, so the engine is only asked to download when there is
        // at least one template name.
        if(engine!=null && templates!=null && templates.size()>0){
            engine.downloadTemplate(templates);
        }
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops any animation in the recycled row before its holder is reused for another
        // position.
        controllerLottieViewHolder(holder, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        // A null result means the factory does not know this view type; that case falls through to
        // the default placeholder row below.
        CommonBaseViewHolder holder = CommonItemInfo.createHomeItemViewHolder(viewType);

        if(holder!=null){
            View view =null;
            // DinamicX holders need the shared engine to build their view; all other holders only
            // use the inflater and parent.
            if(holder instanceof DinamixXViewholder){
                view = ((DinamixXViewholder) holder).createView(inflater,parent,engine);
            }else{
                view = holder.createView(inflater,parent);
            }
            // The wrapper keeps the base holder, which the animation control below reads back
            // through mBaseViewHolder.
            return new CommonRecyclerViewHolder(view, holder);
        }

        View view = inflater.inflate(R.layout.common_default_view_holder, parent, false);
        return new CommonDefaultViewHolder(view);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Starts animation in the freshly bound row; it pairs with the stop in onViewRecycled.
        controllerLottieViewHolder(holder, false);
    }

    /**
     * Acts only on wrapped sale-block and live holders; any other holder, including the default
     * placeholder, is left alone. isStop true calls stop, false calls play.
     */
    private void controllerLottieViewHolder(@NonNull RecyclerView.ViewHolder holder, boolean isStop) {
        if (holder instanceof CommonRecyclerViewHolder) {
            CommonBaseViewHolder baseHolder = ((CommonRecyclerViewHolder) holder).mBaseViewHolder;
            if (baseHolder instanceof HomeSaleBlockViewHolder) {
                if (isStop) {
                    ((HomeSaleBlockViewHolder) baseHolder).stop();
                } else {
                    ((HomeSaleBlockViewHolder) baseHolder).play();
                }
            } else if (baseHolder instanceof HomeLiveViewHolder) {
                if (isStop) ((HomeLiveViewHolder) baseHolder).stop();
                else ((HomeLiveViewHolder) baseHolder).play();
            }
        }
    }
}
