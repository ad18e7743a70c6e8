/*
 * Builds a debug screen that lists mini-app API call records grouped by API name, with a status
 * icon per call and a red hint naming a likely cause of failure. Creating the view refills three
 * in-memory sets: a blacklist of API names, a list of error tips and a list of event items, each
 * from the "triverToolsConfig" remote config plus built-in entries. A background task then filters
 * the items by the "____"-separated fields of their extraInfo. Back on the main thread, the result
 * is scanned for the first matching tip, grouped by API in first-seen order and handed to the
 * expandable-list adapter through groupList.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API调用流程调试工具
 */

public class ApiCallProcedureFragment extends Fragment {

    private static final String TAG = "ApiCallProcedureFragment";
    /**
     * Created in onCreateView before the background task starts; onPostExecute calls
     * notifyDataSetChanged on it after replacing groupList.
     */
    public MyBaseExpandableListAdapter adapter;
    /**
     * Shows the first matching error tip in red, or is set INVISIBLE when none matches, so it
     * keeps its layout space.
     */
    private TextView mPossibleResultView;
    // 可能的失败原因提示
    private List<AppStartProcedureFragment.ErrorTip> errorTipList = new ArrayList<>();

    /**
     * The bundle is empty; the fragment reads no arguments from it.
     */
    public static ApiCallProcedureFragment newInstance() {
        Bundle bundle = new Bundle();
        ApiCallProcedureFragment fragment = new ApiCallProcedureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Event items the background task filters; it is read on a worker thread, so it must not be
     * refilled while a load is running.
     */
    public ArrayList<ManifestItem> list = new ArrayList<>();
    /**
     * API names whose records are dropped from the list, matched against the first "____" field of
     * extraInfo.
     */
    public HashSet blackApis = new HashSet();

    /**
     * Counts one "api" event under "TriverAnalyzerTools" each time the fragment is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "api", 1, "");
    }

    /**
     * Fields live on the fragment instance, so each view creation clears them first; without this
     * a recreated view would repeat entries.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.a1_, container, false);

        mPossibleResultView = rootView.findViewById(R.id.b5y);
        mPossibleResultView.setMovementMethod(ScrollingMovementMethod.getInstance());


        list.clear();
        groupList.clear();
        blackApis.clear();
        errorTipList.clear();
        // Blacklist, tips and items must be filled before loadLogFromFile, because doInBackground
        // reads list and blackApis and onPostExecute reads errorTipList.
        setupBlackList();
        setUpErrorTip();
        setUpCondition();

        loadLogFromFile();
        ExpandableListView recyclerView = rootView.findViewById(R.id.a5s);
        recyclerView.setGroupIndicator(null);
        adapter = new MyBaseExpandableListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        return rootView;
    }

    /**
     * Entries from the config come before the built-in blacklist checks? No: this set only has
     * fixed names; both plain and "internalAPI."-prefixed forms are listed because the match is
     * against the exact first field of extraInfo.
     */
    private void setupBlackList() {
        blackApis.add("postMessage");
        blackApis.add("remoteLog");
        blackApis.add("tinyAppConfig");
        blackApis.add("getAppInfo");
        blackApis.add("trackerConfig");

        blackApis.add("internalAPI.getConfig4Appx");
        blackApis.add("internalAPI.tinyAppConfig");
        blackApis.add("internalAPI.setAppxVersion");
        blackApis.add("internalAPI.handleLoggingAction");
        blackApis.add("internalAPI.tinyDebugConsole");
        blackApis.add("tinyDebugConsole");
        blackApis.add("getAppInfo");

    }


    /**
     * Config entries are added first and the six built-in Api events after them, so list order is
     * config order, then these. None of the items built here sets extraInfo.
     */
    private void setUpCondition() {
        try {
            // When the config value is absent, this parse or the size() call below fails and is
            // caught, leaving only the built-in items.
            JSONArray jsonArray = JSON.parseArray(getTriverToolsManifestItem());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String stage = jsonObject.getString("stage");
                String eventId = jsonObject.getString("eventId");
                String desc = jsonObject.getString("desc");
                // getInteger returns a boxed value; a missing "status" unboxes null, throws, and
                // skips that entry and every later one in the array.
                int status = jsonObject.getInteger("status");
                list.add(ManifestItem.from(stage, eventId, desc, status));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        // Status follows ManifestItem's convention: 1 for success, -1 for failure.
        list.add(ManifestItem.from("Api", "CHECK_PERMISSION_SUCCESS", "权限校验成功", 1));
        list.add(ManifestItem.from("Api", "CHECK_PERMISSION_FAILED", "权限校验失败", -1));
        list.add(ManifestItem.from("Api", "RENDER_API_SUCCESS", "API调用成功", 1));
        list.add(ManifestItem.from("Api", "RENDER_API_FAILED", "API调用失败", -1));
        list.add(ManifestItem.from("Api", "WORKER_API_SUCCESS", "API调用成功", 1));
        list.add(ManifestItem.from("Api", "WORKER_API_FAILED", "API调用失败", -1));
    }

    /**
     * Config tips come before the built-in ones, so in findPossibleErrorInfo, which stops at the
     * first match, a config tip wins over a built-in tip for the same event.
     */
    private void setUpErrorTip() {
        try {
            JSONArray jsonArray = JSON.parseArray(getTriverToolsErrorTip());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String errorId = jsonObject.getString("errorId");

                JSONArray conditionJsonArray = jsonObject.getJSONArray("conditions");
                // A missing "conditions" array makes getJSONArray return null and this call throw,
                // which ends parsing of the remaining config tips; the built-ins below are still
                // added.
                String[] conditions = conditionJsonArray.toArray(new String[0]);
                if (conditions == null) {
                    conditions = new String[]{};
                }
                String tip = jsonObject.getString("tip");
                errorTipList.add(AppStartProcedureFragment.ErrorTip.from(errorId, conditions, tip));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        // The "*" tip matches any event whose extraInfo contains "Exception:", and it sits first
        // among the built-ins, so it is checked before the three event-specific tips.
        errorTipList.add(AppStartProcedureFragment.ErrorTip.from("*", new String[]{"Exception:"},
                "调用失败，出现异常，请反馈到接入群"));
        errorTipList.add(AppStartProcedureFragment.ErrorTip.from("CHECK_PERMISSION_FAILED", new String[]{},
                "权限校验失败: \n请确认API所属的权限包是否申请"));
        errorTipList.add(AppStartProcedureFragment.ErrorTip.from("RENDER_API_FAILED", new String[]{},
                "调用失败;请检查相关错误码"));
        errorTipList.add(AppStartProcedureFragment.ErrorTip.from("WORKER_API_FAILED", new String[]{},
                "调用失败;请检查相关错误码"));
    }


    /**
     * Despite the name, it reads no file: it filters the in-memory list on the thread pool, then
     * groups and displays the result on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLogFromFile() {
        new AsyncTask<Void, Void, List<ManifestItem>>() {
            @Override
            protected List<ManifestItem> doInBackground(Void... voids) {

                List<ManifestItem> log = list == null ? null : list;

                List<ManifestItem> pureLog = new ArrayList<>();

                HashSet hashSet = new HashSet();
                HashSet hashSetRemove = new HashSet();
                if (log != null) {
                    for (ManifestItem pl : log) {
                        String apiName = pl.extraInfo;
                        if (apiName != null) {
                            // extraInfo is a "____"-separated record; for example
                            // "getLocation____42____..." gives api "getLocation" and call id "42".
                            String[] params = apiName.split("____");
                            pl.api = params[0];
                            // A record is kept only if its API is not blacklisted, it has a call
                            // id and the id does not start with "CHECK". Ids whose records all
                            // succeed go into hashSet; the failure or WORKER_API_SUCCESS records
                            // of an id go into hashSetRemove.
                            if (!blackApis.contains(params[0]) && params.length > 1 && !params[1].startsWith("CHECK")) {
                                // 成功调用的加入 set；
                                if (pl.status == 1 && !"WORKER_API_SUCCESS".equals(pl.eventId)) {
                                    hashSet.add(params[1]);
                                } else {
                                    hashSetRemove.add(params[1]);
                                }
                                pureLog.add(pl);
                            }
                        }
                    }
                }
                // 删除重复项
                hashSet.removeAll(hashSetRemove);
                // After removeAll, hashSet holds only ids that never appear in hashSetRemove. A
                // FAILED record is dropped if its id is in that set or its API is blacklisted;
                // remove matches by identity, since ManifestItem does not override equals.
                for (ManifestItem pl : log) {
                    if (pl.extraInfo != null) {
                        String[] params = pl.extraInfo.split("____");
                        pl.api = params[0];
                        // 删除失败的CHECK HASSET 已经存在
                        if (pl.eventId.contains("FAILED") &&
                                ((params.length > 1 && hashSet.contains(params[1]))
                                        || blackApis.contains(params[0]))) {
                            pureLog.remove(pl);
                        }
                    }
                }

                return pureLog;
            }

            @Override
            protected void onPostExecute(List<ManifestItem> pureLog) {
                // Runs before grouping so the hint is based on pureLog's original order.
                findPossibleErrorInfo(pureLog);

                // 按照Api名称分组
                Map<String, ManifestGroup> groupMap = new LinkedHashMap<>();
                // LinkedHashMap keeps groups in the order each API first appears; each group holds
                // copies of its items.
                for (ManifestItem pl : pureLog) {
                    ManifestGroup group = groupMap.get(pl.api);
                    if (group == null) {
                        group = ManifestGroup.from(pl.api, pl.api);
                        groupMap.put(pl.api, group);
                    }
                    group.manifestItems.add(ManifestItem.from(pl));
                }
                // groupList is replaced rather than mutated, and only on the main thread, where
                // the adapter reads it.
                groupList = new ArrayList<>(groupMap.values());

                adapter.notifyDataSetChanged();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One event record; api is filled in from extraInfo by the background task, not by the
     * factories.
     */
    public static class ManifestItem {
        public String stage;
        public String eventId;
        public String extraInfo;
        public String api;
        public String desc;
        /**
         * -1 shows the failure icon, 1 the success icon, and 0 or any other value no icon.
         */
        public int status;    // -1 ，1 ,0

        public static ManifestItem from(String stage, String eventId, String desc, int status) {
            ManifestItem mi = new ManifestItem();
            mi.eventId = eventId;
            mi.stage = stage;
            mi.desc = desc;
            mi.status = status;
            return mi;
        }

        /**
         * Copies every field, so grouped items are separate objects from those in list.
         */
        public static ManifestItem from(ManifestItem manifestItem) {
            ManifestItem mi = from(manifestItem.stage, manifestItem.eventId, manifestItem.desc, manifestItem.status);
            mi.extraInfo = manifestItem.extraInfo;
            mi.api = manifestItem.api;
            return mi;
        }

    }

    //////////////////////////////// 分组日志 //////////////////////////////////

    public static class ManifestGroup {
        /**
         * For API groups, stage and stageDesc both hold the API name; stageDesc is the group
         * title.
         */
        public String stage;    // 阶段名称
        public String id;   //id
        public String stageDesc;    // 阶段描述名称
        public List<ManifestItem> manifestItems = new ArrayList<>();    // 这个阶段的日志项

        public static ManifestGroup from(String stage, String des) {
            ManifestGroup mg = new ManifestGroup();
            mg.stage = stage;
            mg.stageDesc = des;
            return mg;
        }

    }


    /**
     * One group per API name; empty until the background task's onPostExecute replaces it.
     */
    public List<ManifestGroup> groupList = new ArrayList<>();


    /**
     * 查找可能失败的原因
     */
    public void findPossibleErrorInfo(List<ManifestItem> pureLog) {
        // Items are checked in order, and for each item tips in list order; the first match ends
        // both loops through the loop label.
        String tip = null;

        loop:
        for (ManifestItem manifestItem : pureLog) {
            for (AppStartProcedureFragment.ErrorTip errorTip : errorTipList) {
                // 不符合错误范围
                if (!TextUtils.equals(manifestItem.eventId, errorTip.eventId)
                        && !TextUtils.equals(errorTip.eventId, "*")) {
                    // A tip applies to an item when its eventId is equal to the item's, or when it
                    // is the wildcard "*".
                    continue;
                }
                // 符合错误范围后，再看是否含有关键字
                boolean keyWordEnable = true;
                // Every keyword must appear in extraInfo; a tip with no keywords matches on
                // eventId alone.
                if (errorTip.keyWords != null && errorTip.keyWords.length > 0) {
                    for (String keyWord : errorTip.keyWords) {
                        // A null extraInfo fails no keyword, so such an item matches any tip whose
                        // eventId applies.
                        if (manifestItem.extraInfo != null && !manifestItem.extraInfo.contains(keyWord)) {
                            keyWordEnable = false;
                            break;
                        }
                    }
                }

                // 所有条件符合后，返回错误提示
                if (keyWordEnable) {
                    // The hint is the API name, a space and the tip text, e.g. "getLocation
                    // 调用失败;请检查相关错误码".
                    String api = manifestItem.api;
                    tip = api + " " + errorTip.tip;
                    break loop;
                }
            }
        }

        // A shown hint is also counted as an "api_tip" event, with the hint text as its argument.
        if (tip != null) {
            mPossibleResultView.setText(tip);
            mPossibleResultView.setTextColor(Color.RED);
            mPossibleResultView.setVisibility(View.VISIBLE);
            RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "api_tip", 1, tip + "");
        } else {
            mPossibleResultView.setVisibility(View.INVISIBLE);
        }
    }


    ////////////////////////////////// List 数据项实现 //////////////////////////////////

    /**
     * 列表项 holder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Group and child layouts both bind through this holder, so both must contain these three
         * ids.
         */
        public TextView content;
        public ImageView status;
        public TextView subContent;

        public MyViewHolder(View view) {
            super(view);
            this.content = (TextView) view.findViewById(R.id.ui);
            this.status = (ImageView) view.findViewById(R.id.beo);
            this.subContent = (TextView) view.findViewById(R.id.bez);
        }
    }

    /**
     * 分组列表适配器
     */
    public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * All counts and lookups go through groupList, so they reflect the latest list assigned in
         * onPostExecute.
         */
        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupList.get(groupPosition).manifestItems.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupList.get(groupPosition).manifestItems.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Combines both positions, e.g. group 2, child 5 gives 205.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Views are reused through convertView, so every field is reset here rather than only on
         * inflation.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ApiCallProcedureFragment.this.getContext()).inflate(R.layout.a0w, parent, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // Numbers groups from 1, e.g. "1. getLocation".
            holder.content.setText((groupPosition + 1) + ". " + groupList.get(groupPosition).stageDesc);
            holder.content.setTextColor(Color.WHITE);
            holder.content.setLineSpacing(0, 1.2f);
            holder.subContent.setVisibility(View.GONE);

            // group 状态图标
            holder.status.setImageResource(R.drawable.ahg);
            // Starts with the success icon and switches to the failure icon if any child has a
            // negative status.
            holder.status.setVisibility(View.VISIBLE);
            // 子项有一个失败的就标记为失败
            for (ManifestItem mi : groupList.get(groupPosition).manifestItems) {
                if (mi.status < 0) {
                    holder.status.setImageResource(R.drawable.aha);
                    break;
                }
            }

            return holder.itemView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ApiCallProcedureFragment.this.getContext()).inflate(R.layout.a0x, parent, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            ManifestItem mi = groupList.get(groupPosition).manifestItems.get(childPosition);

            holder.content.setText(mi.desc);
            holder.content.setTextColor(Color.WHITE);
            // The built-in RENDER_API and WORKER_API items use descriptions starting with "API调用";
            // only these are parsed field by field.
            if (mi.desc.startsWith("API调用")) {
                try {
                    // Needs at least seven fields and a "=" in the sixth, e.g. "cost=15" shows "15
                    // ms"; the third field is not shown. Any failure, including a null extraInfo,
                    // falls back to the raw text.
                    String[] params = mi.extraInfo.split("____");
                    String content = "【调用ID】" + params[1] + "\n" + "【入参】" + params[3] + "\n"
                            + "【页面】" + params[4] + "\n" + "【耗时】" + params[5].split("=")[1] + " ms\n【返回】" + params[6];
                    holder.subContent.setText(content);
                } catch (Exception e) {
                    RVLogger.w(TAG, e.getMessage());
                    holder.subContent.setText(mi.extraInfo);
                }
            } else {
                holder.subContent.setText(mi.extraInfo);
            }
            holder.subContent.setTextColor(Color.WHITE);

            holder.status.setVisibility(View.VISIBLE);
            switch (mi.status) {
                case -1:
                    holder.status.setImageResource(R.drawable.aha);
                    break;
                case 0:
                    holder.status.setImageResource(0);
                    break;
                case 1:
                    holder.status.setImageResource(R.drawable.ahg);
                    break;
                default:
                    holder.status.setImageResource(0);
            }

            // Indents children by 30dp on the left and keeps the other padding from the layout.
            holder.itemView.setPadding(CommonUtils.dp2px(30), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());

            return holder.itemView;
        }

        /**
         * return true时可以点击进入详情页
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are display-only; returning true would let a tap select a child.
            return false;
        }
    }


    /**
     * 获取错误提示信息配置
     */
    public static String getTriverToolsErrorTip() {
        // Returns null when the config group is missing or "apiCallErrorTips" is empty;
        // setUpErrorTip then falls back to its built-in tips.
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triverToolsConfig");
        if (configs != null) {
            String ct = configs.get("apiCallErrorTips");
            if (!TextUtils.isEmpty(ct)) {
                return ct;
            }

        }

        return null;
    }

    /**
     * 获取配置项
     */
    public static String getTriverToolsManifestItem() {
        // Same lookup as getTriverToolsErrorTip, reading the "apiCallManifestItem" key instead.
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triverToolsConfig");
        if (configs != null) {
            String ct = configs.get("apiCallManifestItem");
            if (!TextUtils.isEmpty(ct)) {
                return ct;
            }

        }

        return null;
    }

}
