/*
 * Keeps a name-keyed map of DinamicX templates for a RecyclerView adapter. downloadTemplate parses
 * JSON descriptors, checks each against the engine's local copy and caches the local one. The
 * registered notification listener stores templates the engine reports as finished and then
 * refreshes the adapter. getDinamicTemplate reads from that map, so a template is available only
 * once one of these two paths has stored it.
 */
package com.taobao.etao.app.home;

import telnenor.com.unwbase.tools.UNWLog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UNWLisDinamicXEngine {
    private DinamicXEngineRouter mDxEngineRouter;
    /**
     * Keyed by template name; getDinamicTemplate returns null for names not yet stored.
     */
    private Map<String, DXTemplateItem> mTemplateMap = new HashMap<>();
    private String bizType;
    private Context context;
    public RecyclerView.Adapter adapter;

    public UNWLisDinamicXEngine(Context context,String bizType,RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.context = context;
        this.bizType = bizType;
        this.mDxEngineRouter = new DinamicXEngineRouter(new DXEngineConfig.Builder(bizType).build());
        // mNotificationListener is a field initializer, which Java runs before this constructor
        // body, so it is non-null when registered here.
        this.mDxEngineRouter.registerNotificationListener(mNotificationListener);
    }

    private IDXNotificationListener mNotificationListener = new IDXNotificationListener() {
        @Override
        public void onNotificationListener(DXNotificationResult dxNotificationResult) {
            if (dxNotificationResult == null) {
                return;
            }
            try {
                List<DXTemplateUpdateRequest> templateUpdateRequestList = dxNotificationResult.templateUpdateRequestList;
                if (templateUpdateRequestList != null) {
                    for (DXTemplateUpdateRequest templateUpdateRequest : templateUpdateRequestList) {
                        if(templateUpdateRequest == null){
                            continue;
                        }
                        // Requests with reason 1000 are only logged. The catch keeps a failure
                        // here from stopping the map update below.
                        if(templateUpdateRequest.reason == 1000){
                            UNWLog.error("error:" + templateUpdateRequest.reason);
                        }
                    }
                }
            }catch (Throwable t){
                UNWLog.error("t:" + t.getMessage());
            }


            List<DXTemplateItem> finishedList = dxNotificationResult.finishedTemplateItems;
            List<DXTemplateItem> failedList = dxNotificationResult.failedTemplateItems;
            List<DXTemplateUpdateRequest> templateUpdateRequestList = dxNotificationResult.templateUpdateRequestList;
            // Finished templates replace any cached entry of the same name. The whole adapter then
            // rebinds so its rows can use them.
            if (finishedList != null && finishedList.size() > 0) {
                //如果下载成功的有值，更新mapping
                updateFinishedTemplateMap(finishedList);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void downloadTemplate(List<String> templates) {
        List<DXTemplateItem> updateDXTemplateList = new ArrayList<>();

        // Each entry is a JSON string with name, version and url fields.
        for (String item : templates) {
            DXTemplateItem template = convert2Template(item);
            DXTemplateItem localTemplate = mDxEngineRouter.fetchTemplate(template);
            // With no local copy the template is queued for update and not cached, since there is
            // nothing local to store yet.
            if (localTemplate == null) {
                updateDXTemplateList.add(template);
                continue;
            }

            // Versions are compared as longs. A mismatch queues the server template, but the older
            // local one is still cached below.
            if (template.version != localTemplate.version) {
                //服务端下发的模板版本号与本地模板版本号不一致，本地模板需要更新
                updateDXTemplateList.add(template);
            }
            //本地模板尚未缓存时加入映射
            synchronized (this) {
                // The first stored entry for a name is kept; only updateFinishedTemplateMap
                // overwrites it.
                if (!mTemplateMap.containsKey(localTemplate.name)) {
                    mTemplateMap.put(localTemplate.name, localTemplate);
                }
            }
        }

    }

    @Nullable
    public DXTemplateItem getDinamicTemplate(@NonNull String templateId) {
        return mTemplateMap.get(templateId);
    }


    private DXTemplateItem convert2Template(String drama) {
        JSONObject temp = JSON.parseObject(drama);
        DXTemplateItem template = new DXTemplateItem();
        try {
            template.name = temp.getString("name");
            // The version arrives as a string and is parsed to a long. If that throws, name is
            // already set but version and url keep their defaults.
            template.version = Long.parseLong(temp.getString("version"));
            template.templateUrl = temp.getString("url");
        } catch (Exception e) {

        }

        return template;
    }

    public void updateFinishedTemplateMap(List<DXTemplateItem> templates) {
        for (DXTemplateItem templateItem : templates) {
            if (templateItem == null) {
                continue;
            }
            mTemplateMap.put(templateItem.name, templateItem);
        }
    }

}
