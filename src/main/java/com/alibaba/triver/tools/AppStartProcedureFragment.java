/*
 * Shows an app-launch diagnostic screen: fixed launch stages appear as expandable groups, each
 * group lists the launch events recorded for that stage, and a red hint line appears when an event
 * matches a known error pattern. onCreateView clears and rebuilds the error tips, the stage groups
 * and the event templates, each time from a config group plus built-in entries. It then starts an
 * AsyncTask whose onPostExecute, on the main thread, matches the events in result against the
 * tips, sorts those events into their stage groups and refreshes the adapter. The inner adapter
 * reads the fragment's groupList directly, so the fragment's lists are the single shared state
 * behind the screen. The tips must be built and the hint view found before that callback runs.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppStartProcedureFragment extends Fragment {
    /**
     * While this static hook is set, every method of the class hands its call and arguments to
     * ipc$dispatch under a signature string and returns that result instead of running its own
     * body. While it is null, the normal body runs.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "AppStartProcedureFragment";

    /**
     * Assigned in onCreateView. The AsyncTask callback calls notifyDataSetChanged on it after
     * regrouping.
     */
    public MyBaseExpandableListAdapter adapter;
    
    /**
     * Creates the fragment with an empty arguments Bundle, so getArguments() never returns null
     * for instances built here.
     */
    public static AppStartProcedureFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AppStartProcedureFragment)ipChange.ipc$dispatch("newInstance.()Lcom/alibaba/triver/tools/AppStartProcedureFragment;", new Object[0]);
        }
        AppStartProcedureFragment appStartProcedureFragment = new AppStartProcedureFragment();
        appStartProcedureFragment.setArguments(new Bundle());
        return appStartProcedureFragment;
    }
    
    /**
     * Recorded launch events that onPostExecute scans for error tips and sorts into groups by
     * their stage field. Items whose stage matches no group are scanned but not shown.
     */
    public List<AppStartProcedureFragment.ManifestItem> result = new ArrayList<>();
    
    /**
     * Event templates from the config group and the built-in table. Each template carries stage,
     * eventId, description and status, but no time or extraInfo.
     */
    public ArrayList<AppStartProcedureFragment.ManifestItem> list = new ArrayList<>();
    
    /**
     * Error patterns checked in list order. Entries from the config come first, so they are
     * matched before the built-in ones.
     */
    private List<ErrorTip> errorTipList = new ArrayList<>();
    
    /**
     * Stages in display order. The adapter's group positions are indices into this list.
     */
    public List<ManifestGroup> groupList = new ArrayList<>();

    /**
     * One known failure pattern. It matches an event with the same eventId whose extraInfo
     * contains every keyword, and tip is the text shown when it matches.
     */
    public static class ErrorTip {
        public static transient volatile IpChange $ipChange;
        
        /**
         * Plain factory. The keyword array is stored as given and is not copied.
         */
        public static ErrorTip from(String eventId, String[] keyWords, String tip) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return (ErrorTip)ipChange.ipc$dispatch("from.(Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/triver/tools/AppStartProcedureFragment$ErrorTip;", new Object[] { eventId, keyWords, tip }); 
            ErrorTip errorTip = new ErrorTip();
            errorTip.eventId = eventId;
            errorTip.keyWords = keyWords;
            errorTip.tip = tip;
            return errorTip;
        }
        
        public String eventId;
        
        /**
         * A null or empty array makes the tip match on eventId alone.
         */
        public String[] keyWords;
        
        public String tip;
    }

    /**
     * Counts each creation of the screen under the "launch" counter.
     */
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[] { this, bundle });
            return;
        } 
        super.onCreate(bundle);
        getArguments();
        RVProxy.get(ITriverAppMonitorProxy.class)
            .trackCounter("TriverAnalyzerTools","launch", 1,"");
    }

    /**
     * Inflates the layout, rebuilds the fragment's lists, starts the async pass, and wires the
     * expandable list to a new adapter.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange)
            return (View)ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[] { this, inflater, container, savedInstanceState }); 
        View view = inflater.inflate(R.layout.a1a, container, false);
        this.mPossibleResultView = (TextView)view.findViewById(R.id.b5y);
        // These lists are cleared first, so each new view rebuilds one copy of the tips, groups
        // and templates.
        this.errorTipList.clear();
        this.groupList.clear();
        this.list.clear();
        // setUpErrorTip must run before loadLogFromFile, because the callback scans errorTipList.
        // The hint view must be found first for the same reason, since that callback writes to it.
        setUpErrorTip();
        setUpCondition();
        loadLogFromFile();
        ExpandableListView expandableListView = (ExpandableListView)view.findViewById(R.id.a5s);
        // A null indicator removes the list's default expand arrow. getGroupView draws its own
        // expand icon instead.
        expandableListView.setGroupIndicator(null);
        // The adapter is created after the task has started. This works because onPostExecute is
        // delivered on the main thread, which cannot run it until this method has returned.
        this.adapter = new MyBaseExpandableListAdapter();
        expandableListView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * One launch stage. stage is the key that items are matched against, and stageDesc is the
     * header text.
     */
    public static class ManifestGroup {
        public static transient volatile IpChange $ipChange;
        
        public static ManifestGroup from(String stage, String stageDesc) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return (ManifestGroup)ipChange.ipc$dispatch("from.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/triver/tools/AppStartProcedureFragment$ManifestGroup;", new Object[] { stage, stageDesc }); 
            ManifestGroup manifestGroup = new ManifestGroup();
            manifestGroup.stage = stage;
            manifestGroup.stageDesc = stageDesc;
            return manifestGroup;
        }
        
        /**
         * Refilled on each async pass. It stays empty for a stage with no recorded events, and
         * such a group still shows with its header only.
         */
        public List<AppStartProcedureFragment.ManifestItem> manifestItems = new ArrayList<>();
        
        public String stage;
        
        public String stageDesc;
    }

    /**
     * Reads "appLaunchErrorTips" from the "triverToolsConfig" group. It returns null both when the
     * group is missing and when the value is null or empty, so callers see only null or a
     * non-empty JSON string.
     */
    public static String getTriverToolsErrorTip() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange)
            return (String)ipChange.ipc$dispatch("getTriverToolsErrorTip.()Ljava/lang/String;", new Object[0]); 
        Map<String, String> map = RVProxy.<IConfigProxy>get(IConfigProxy.class).getConfigsByGroup("triverToolsConfig");
        if (map != null) {
            String errorTips = map.get("appLaunchErrorTips");
            if (!TextUtils.isEmpty(errorTips))
                return errorTips; 
        } 
        return null;
    }

    /**
     * Same lookup as above, but for "appLaunchManifestItem". It gives null for a missing group or
     * an empty value.
     */
    public static String getTriverToolsManifestItem() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange)
            return (String)ipChange.ipc$dispatch("getTriverToolsManifestItem.()Ljava/lang/String;", new Object[0]); 
        Map<String, String> map = RVProxy.<IConfigProxy>get(IConfigProxy.class).getConfigsByGroup("triverToolsConfig");
        if (map != null) {
            String manifestItem = map.get("appLaunchManifestItem");
            if (!TextUtils.isEmpty(manifestItem))
                return manifestItem; 
        } 
        return null;
    }

    /**
     * Fills errorTipList from the config JSON array, objects with errorId, conditions and tip, and
     * then appends the built-in tips. The built-in tips are added whatever the config holds.
     */
    private void setUpErrorTip() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUpErrorTip.()V", new Object[] { this });
            return;
        } 
        try {
            // A null, malformed or wrongly shaped config value throws somewhere in this loop. The
            // catch logs the stack trace, entries parsed before the failure stay in the list, and
            // the built-in tips below are still appended.
            JSONArray jsonArray = JSON.parseArray(getTriverToolsErrorTip());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String errorId = jsonObject.getString("errorId");
                JSONArray conditionArray = jsonObject.getJSONArray("conditions");
                String[] conditions = new String[0];
                // Copies the JSON conditions into a String array. An absent "conditions" key gives
                // a null array, so this line throws and the loop stops.
                conditions = conditionArray.toArray(conditions);
                String tip = jsonObject.getString("tip");
                this.errorTipList.add(ErrorTip.from(errorId, conditions, tip));
            } 
        } catch (Exception exception) {
            RVLogger.w(Log.getStackTraceString(exception));
        } 
        // Built-in tips are ordered so that, for the same eventId, the more specific keyword sets
        // are tried before the generic ones.
        this.errorTipList.add(ErrorTip.from("START_APP_FAIL", new String[] { "appid is null" }, "容器启动失败，请检查投放链接中appid是否为空"));
        this.errorTipList.add(ErrorTip.from("START_APP_FAIL", new String[] { "StartClient exception" }, "容器启动失败，发生Crash,请联系容器侧同学排查"));
        // The errorCode tips come before the bare "get appInfo from net" tip. For example,
        // extraInfo holding "get appInfo from net" and "errorCode":"200" fails the 144 tip,
        // matches the 200 tip, and stops there.
        this.errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[] { "get appInfo from net", "\"errorCode\":\"144\"" }, "查询AppInfo出错:请检查联系应用开发者，确认是否有预览权限"));
        this.errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[] { "get appInfo from net", "\"errorCode\":\"200\"" }, "查询AppInfo出错:线上包信息不存在，请确认：\n1.投放链接的appId是否正确 \n2.该AppId的小程序是否发布到线上"));
        this.errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[] { "get appInfo from net", "\"errorCode\":\"140\"" }, "developerVersion包不存在,稍等几分钟重试一下. \n仍然报错的话，请反馈错误信息到接入群"));
        this.errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[] { "\"errorCode\":\"ANDROID_SYS_LOGIN_CANCEL\"" }, "查询AppInfo出错,账号未登录,请登录后查看"));
        this.errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[] { "\"errorCode\":\"ANDROID_SYS_NETWORK_ERROR\"" }, "查询AppInfo出错,网络出错，请检查网络连接"));
        this.errorTipList.add(ErrorTip.from("APP_INFO_FAIL", new String[] { "get appInfo from net" }, "查询AppInfo出错,请反馈错误信息到接入群"));
        this.errorTipList.add(ErrorTip.from("DOWNLOAD_APP_FAILED", new String[] { "three times over" }, "小程序包下载失败，请反馈错误信息到接入群"));
        this.errorTipList.add(ErrorTip.from("INSTALL_APP_FAILED", new String[] { "use http cannot get packageUrl" }, "获取小程序包地址失败，请反馈错误信息到接入群"));
        // An empty keyword is contained in every non-null string, so any JSError event matches
        // this tip.
        this.errorTipList.add(ErrorTip.from("JSError", new String[] { "" }, "页面JSError，请检测报错信息，确认是否有影响"));
        this.errorTipList.add(ErrorTip.from("PermissionFailed", new String[] { "page permission deny" }, "要访问的页面地址无权限打开，请检查是否配置了域名白名单"));
    }

    /**
     * Builds the nine fixed stage groups and then the event templates, first from config and then
     * from the built-in table. Status follows the convention the adapter draws: -1 means failure,
     * 0 is neutral and 1 is success.
     */
    private void setUpCondition() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUpCondition.()V", new Object[] { this });
            return;
        } 
        // This insertion order is the on-screen order of the groups. An item's stage must equal
        // one of these keys exactly, including case, to be displayed.
        this.groupList.add(ManifestGroup.from("AppStart", "识别Url&容器启动"));
        this.groupList.add(ManifestGroup.from("AppInfo", "AppInfo获取"));
        this.groupList.add(ManifestGroup.from("Package", "包加载"));
        this.groupList.add(ManifestGroup.from("Render", "Render创建"));
        this.groupList.add(ManifestGroup.from("Worker", "Worker创建"));
        this.groupList.add(ManifestGroup.from("AppLoad", "App加载"));
        this.groupList.add(ManifestGroup.from("PageLoad", "Page加载"));
        this.groupList.add(ManifestGroup.from("FirstScreen", "首屏渲染"));
        this.groupList.add(ManifestGroup.from("DataPrefetch", "数据预取"));
        try {
            // As with the tips, a missing or malformed config value is caught and logged. The
            // built-in templates are still added after it.
            JSONArray jsonArray = JSON.parseArray(getTriverToolsManifestItem());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String stage = jsonObject.getString("stage");
                String eventId = jsonObject.getString("eventId");
                String desc = jsonObject.getString("desc");
                // A missing "status" key yields a null Integer, so intValue() throws and the
                // remaining config entries are skipped.
                int status = jsonObject.getInteger("status").intValue();
                this.list.add(ManifestItem.from(stage, eventId, desc, status));
            } 
        } catch (Exception exception) {
            RVLogger.w(Log.getStackTraceString(exception));
        } 
        // Built-in templates, grouped by stage. The failure events here share their eventIds with
        // the error tips built above.
        this.list.add(ManifestItem.from("AppStart", "START_APP_BEGIN", "开始执行容器启动", 0));
        this.list.add(ManifestItem.from("AppStart", "START_APP_SUCCESS", "容器启动成功", 1));
        this.list.add(ManifestItem.from("AppStart", "START_APP_FAIL", "容器启动失败", -1));
        this.list.add(ManifestItem.from("AppStart", "RESTART_APP_BEGIN", "容器保活启动开始", 0));
        this.list.add(ManifestItem.from("AppStart", "RESTART_APP_SUCCESS", "容器保活启动成功", 1));
        this.list.add(ManifestItem.from("AppInfo", "APP_INFO_FAIL", "AppInfo获取失败", -1));
        this.list.add(ManifestItem.from("AppInfo", "APP_INFO_SUCCESS", "AppInfo获取成功", 1));
        this.list.add(ManifestItem.from("AppInfo", "APP_INFO_DESC", "本次使用的AppInfo信息 ", 0));
        this.list.add(ManifestItem.from("Package", "START_DOWNLOAD_APP", "开始下载包", 0));
        this.list.add(ManifestItem.from("Package", "DOWNLOAD_APP_SUCCESS", "下载包成功", 1));
        this.list.add(ManifestItem.from("Package", "DOWNLOAD_APP_FAILED", "下载包失败", -1));
        this.list.add(ManifestItem.from("Package", "EXIST_IN_CACHE", "包位于缓存中", 1));
        this.list.add(ManifestItem.from("Package", "START_INSTALL_APP", "开始解压包", 1));
        this.list.add(ManifestItem.from("Package", "INSTALL_APP_SUCCESS", "安装解压包成功", 1));
        this.list.add(ManifestItem.from("Package", "INSTALL_APP_FAILED", "安装解压包失败", -1));
        this.list.add(ManifestItem.from("Render", "CREATE_RENDER_FINISH", "Render创建完成", 1));
        this.list.add(ManifestItem.from("Render", "LOAD_URL_FINISH", "Render开始Load html", 1));
        this.list.add(ManifestItem.from("Render", "renderFrameworkLoaded", "RenderAppx框架加载完成", 1));
        this.list.add(ManifestItem.from("Render", "PAGE_FINISH", "onPageFinished", 1));
        this.list.add(ManifestItem.from("Worker", "register_work_success", "registerWorker成功", 1));
        this.list.add(ManifestItem.from("AppLoad", "APP_LOADED", "App加载成功", 1));
        this.list.add(ManifestItem.from("PageLoad", "PAGE_LOADED", "页面加载成功", 1));
        this.list.add(ManifestItem.from("FirstScreen", "JSError", "页面JS执行出错", -1));
        this.list.add(ManifestItem.from("FirstScreen", "RV_JS_ERROR", "页面JS执行出错", -1));
        this.list.add(ManifestItem.from("FirstScreen", "PermissionFailed", "页面无权限打开", -1));
        this.list.add(ManifestItem.from("DataPrefetch", "PREFETCH_HIT", "数据预取已命中", 1));
        this.list.add(ManifestItem.from("DataPrefetch", "PREFETCH_MISS", "数据预取未命中", -1));
        this.list.add(ManifestItem.from("DataPrefetch", "PREFETCH_START", "数据预取开始执行", 1));
        this.list.add(ManifestItem.from("DataPrefetch", "PREFETCH_ERROR", "数据预取执行失败", -1));
    }

    /**
     * Runs an AsyncTask. Only its onPostExecute does work here, and that runs on the main thread,
     * so it may safely touch the views and lists.
     */
    @SuppressLint({"StaticFieldLeak"})
    private void loadLogFromFile() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadLogFromFile.()V", new Object[] { this });
            return;
        } 
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
            
            @Override
            protected void onPostExecute(Void unused) {
                // Picks the hint before regrouping. It scans result in its own order, not in group
                // order.
                findPossibleErrorInfo(AppStartProcedureFragment.this.result);
                // Regroup the collected items by their stage
                for (AppStartProcedureFragment.ManifestGroup group : AppStartProcedureFragment.this.groupList)
                    group.manifestItems.clear(); 
                // Clearing all groups first keeps a second pass from duplicating items. Within
                // each group, items keep their order from result.
                for (AppStartProcedureFragment.ManifestGroup group : AppStartProcedureFragment.this.groupList) {
                    for (AppStartProcedureFragment.ManifestItem manifestItem : AppStartProcedureFragment.this.result) {
                        if (TextUtils.equals(manifestItem.stage, group.stage))
                            group.manifestItems.add(manifestItem); 
                    } 
                } 
                // Tells the expandable list to re-read the group and child counts and views from
                // groupList.
                AppStartProcedureFragment.this.adapter.notifyDataSetChanged();
            }
        };
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * For each item, walks errorTipList in order and takes the first tip whose eventId matches and
     * whose keywords all appear in extraInfo. A later item's match overwrites an earlier one, so
     * the last matching item in the list decides the hint. It then shows or hides the hint view.
     */
    public void findPossibleErrorInfo(List<ManifestItem> items) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("findPossibleErrorInfo.(Ljava/util/List;)V", new Object[] { this, items });
            return;
        }
        String possibleErrorTip = null;
        Iterator<ManifestItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            ManifestItem manifestItem = iterator.next();
            Iterator<ErrorTip> iterator2 = this.errorTipList.iterator();
            while (iterator2.hasNext()) {
                int i;
                ErrorTip errorTip = iterator2.next();
                // TextUtils.equals treats two nulls as equal, so an item and a tip that both have
                // a null eventId pair up.
                if (TextUtils.equals(manifestItem.eventId, errorTip.eventId)) {
                    // Here i works as a flag: 1 means matched and 0 means not matched.
                    if (errorTip.keyWords == null || errorTip.keyWords.length <= 0) {
                        i = 1;
                    } else {
                        // A tip matches when the extra info contains every keyword
                        String[] keyWords = errorTip.keyWords;
                        // Inside the loop, i takes each index k in turn. When every keyword
                        // passes, k reaches j and i ends non-zero. The single exception is a
                        // keyword array of length 0, which cannot occur here because of the
                        // earlier length check.
                        int j = keyWords.length;
                        int k = 0;
                        while (true) {
                            i = k;
                            if (k < j) {
                                String keyWord = keyWords[k];
                                // A keyword fails only when extraInfo is non-null and lacks it. A
                                // null extraInfo passes every keyword, so the tip then matches on
                                // eventId alone.
                                if (manifestItem.extraInfo != null && !manifestItem.extraInfo.contains(keyWord)) {
                                    i = 0;
                                    break;
                                } 
                                k++;
                                continue;
                            } 
                            break;
                        } 
                    } 
                    // The break leaves only the tip loop. The outer loop moves on to the next item
                    // and may replace possibleErrorTip.
                    if (i != 0) {
                        possibleErrorTip = errorTip.tip;
                        break;
                    } 
                } 
            } 
        } 
        if (possibleErrorTip != null) {
            this.mPossibleResultView.setText(possibleErrorTip);
            // -65536 is 0xFFFF0000 as an ARGB int, which is opaque red.
            this.mPossibleResultView.setTextColor(-65536);
            this.mPossibleResultView.setVisibility(View.VISIBLE);
            // Reports which hint was shown, passing the tip text as the counter's argument.
            RVProxy.get(ITriverAppMonitorProxy.class)
                    .trackCounter("TriverAnalyzerTools","launch_tip", 1,possibleErrorTip);
        } else {
            // INVISIBLE rather than GONE keeps the hint's space in the layout, so the list below
            // it does not shift.
            this.mPossibleResultView.setVisibility(View.INVISIBLE);
        } 
    }

    // Forwards super calls made by hot-patched code
    public static Object ipc$super(AppStartProcedureFragment fragment, String name, Object... args) {
        try {
            // Only one method name's hash is recognised, and it routes to super$onCreate. Any
            // other name throws InstantReloadException with the name and its hash.
            if (name.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/tools/AppStartProcedureFragment"));
            }
            fragment.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave a method that does
     * not declare it. The declared return type only lets callers write "throw rethrow$(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Inner adapter that reads the fragment's groupList on every call. Groups are stages and
     * children are that stage's items, so any change to groupList needs a notifyDataSetChanged to
     * show.
     */
    public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
        public static transient volatile IpChange $ipChange;
        
        public int getGroupCount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ((Number)ipChange.ipc$dispatch("getGroupCount.()I", new Object[] { this })).intValue(); 
            return AppStartProcedureFragment.this.groupList.size();
        }
        
        public int getChildrenCount(int groupPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ((Number)ipChange.ipc$dispatch("getChildrenCount.(I)I", new Object[] { this, Integer.valueOf(groupPosition) })).intValue(); 
            // groupPosition must be a valid index into groupList, or this throws
            // IndexOutOfBoundsException.
            return AppStartProcedureFragment.this.groupList.get(groupPosition).manifestItems.size();
        }
        
        public Object getGroup(int groupPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ipChange.ipc$dispatch("getGroup.(I)Ljava/lang/Object;", new Object[] { this, Integer.valueOf(groupPosition) }); 
            return AppStartProcedureFragment.this.groupList.get(groupPosition);
        }
        
        public Object getChild(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ipChange.ipc$dispatch("getChild.(II)Ljava/lang/Object;", new Object[] { this, Integer.valueOf(groupPosition), Integer.valueOf(childPosition) }); 
            return AppStartProcedureFragment.this.groupList.get(groupPosition).manifestItems.get(childPosition);
        }
        
        public long getGroupId(int groupPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ((Number)ipChange.ipc$dispatch("getGroupId.(I)J", new Object[] { this, Integer.valueOf(groupPosition) })).longValue(); 
            return groupPosition;
        }
        
        public long getChildId(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ((Number)ipChange.ipc$dispatch("getChildId.(II)J", new Object[] { this, Integer.valueOf(groupPosition), Integer.valueOf(childPosition) })).longValue(); 
            // Packs both positions into one id; for example, group 2, child 5 gives 205. The ids
            // stay distinct while each group has fewer than 100 children.
            return (groupPosition * 100 + childPosition);
        }
        
        public boolean hasStableIds() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ((Boolean)ipChange.ipc$dispatch("hasStableIds.()Z", new Object[] { this })).booleanValue(); 
            // Ids are positions, not item identities, so they are reported as unstable across data
            // changes.
            return false;
        }
        
        /**
         * Builds a stage header showing its description, the time of its first item, an expand
         * icon and a status icon that sums up the group's items.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return (View)ipChange.ipc$dispatch("getGroupView.(IZLandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[] { this, Integer.valueOf(groupPosition), Boolean.valueOf(isExpanded), convertView, parent }); 
            MyViewHolder myViewHolder;
            // Reuses a recycled row when the list passes one in. The holder kept in the view's tag
            // saves repeating the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(AppStartProcedureFragment.this.getContext()).inflate(R.layout.a0v, parent, false);
                myViewHolder = new MyViewHolder(convertView);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder)convertView.getTag();
            } 
            // The top line is hidden on the first group and the bottom line on the last, while
            // their space is kept.
            if (groupPosition == 0) {
                myViewHolder.topLine.setVisibility(View.INVISIBLE);
            } else {
                myViewHolder.topLine.setVisibility(View.VISIBLE);
            } 
            // With a single group, both lines are hidden.
            if (groupPosition == AppStartProcedureFragment.this.groupList.size() - 1) {
                myViewHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                myViewHolder.bottomLine.setVisibility(View.VISIBLE);
            } 
            // The icon is swapped on every bind because recycled rows may carry the other state.
            if (isExpanded) {
                myViewHolder.collapseActionView.setImageResource(R.drawable.ahi);
            } else {
                myViewHolder.collapseActionView.setImageResource(R.drawable.ahh);
            } 
            // For example, a first item with time 120 gives "<stageDesc> @120ms". An empty group,
            // or a null first item, shows the bare description.
            if (!AppStartProcedureFragment.this.groupList.get(groupPosition).manifestItems.isEmpty()) {
                AppStartProcedureFragment.ManifestItem manifestItem = AppStartProcedureFragment.this.groupList.get(groupPosition).manifestItems.get(0);
                if (manifestItem != null) {
                    myViewHolder.content.setText(AppStartProcedureFragment.this.groupList.get(groupPosition).stageDesc + " @" + manifestItem.time + "ms");
                } else {
                    myViewHolder.content.setText(AppStartProcedureFragment.this.groupList.get(groupPosition).stageDesc);
                } 
            } else {
                myViewHolder.content.setText(AppStartProcedureFragment.this.groupList.get(groupPosition).stageDesc);
            } 
            myViewHolder.status.setVisibility(View.VISIBLE);
            // Any item with negative status selects the error icon and ends the scan at once.
            // Otherwise any positive status selects the success icon. An empty group, or one whose
            // items are all zero, gets the third icon.
            boolean hasSuccess = false;
            boolean hasError = false;
            for (AppStartProcedureFragment.ManifestItem manifestItem : AppStartProcedureFragment.this.groupList.get(groupPosition).manifestItems) {
                if (manifestItem.status < 0) {
                    hasError = true;
                    break;
                } 
                if (manifestItem.status > 0)
                    hasSuccess = true; 
            } 
            if (hasError) {
                myViewHolder.status.setImageResource(R.drawable.aha);
            } else if (hasSuccess) {
                myViewHolder.status.setImageResource(R.drawable.ahg);
            } else {
                myViewHolder.status.setImageResource(R.drawable.ahf);
            } 
            return myViewHolder.itemView;
        }
        
        /**
         * Builds one event row: description with time, extraInfo as the subtitle, and an icon for
         * status -1.
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return (View)ipChange.ipc$dispatch("getChildView.(IIZLandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[] { this, Integer.valueOf(groupPosition), Integer.valueOf(childPosition), Boolean.valueOf(isLastChild), convertView, parent }); 
            MyViewItemHolder myViewItemHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AppStartProcedureFragment.this.getContext()).inflate(R.layout.a0u, parent, false);
                myViewItemHolder = new MyViewItemHolder(convertView);
                convertView.setTag(myViewItemHolder);
            } else {
                myViewItemHolder = (MyViewItemHolder)convertView.getTag();
            } 
            AppStartProcedureFragment.ManifestItem manifestItem = AppStartProcedureFragment.this.groupList.get(groupPosition).manifestItems.get(childPosition);
            // For example, eventDesc "X" with time 35 shows as "X @ 35ms". Note the space after
            // the @, which the group header does not have.
            myViewItemHolder.content.setText(manifestItem.eventDesc + " @ " + manifestItem.time + "ms");
            myViewItemHolder.subContent.setText(manifestItem.extraInfo);
            myViewItemHolder.status.setVisibility(View.VISIBLE);
            int status = manifestItem.status;
            // Status -1 gets the same error drawable as a failing group header. Statuses 0 and 1
            // set resource 0, which clears the image.
            if (status != -1) {
                if (status != 0) {
                    if (status == 1)
                        myViewItemHolder.status.setImageResource(0); 
                } else {
                    myViewItemHolder.status.setImageResource(0);
                } 
            } else {
                myViewItemHolder.status.setImageResource(R.drawable.aha);
            } 
            return myViewItemHolder.itemView;
        }

        /**
         * This adapter recognises no super-call names, so every call throws InstantReloadException
         * with the name and its hash.
         */
        public static Object ipc$super(MyBaseExpandableListAdapter adapter, String name, Object... args) {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/triver/tools/AppStartProcedureFragment$MyBaseExpandableListAdapter"));
        }
        
        /**
         * Children cannot be selected, so tapping an event row does nothing beyond what the list
         * does by default.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return ((Boolean)ipChange.ipc$dispatch("isChildSelectable.(II)Z", new Object[] { this, Integer.valueOf(groupPosition), Integer.valueOf(childPosition) })).booleanValue(); 
            return false;
        }
    }

    /**
     * Holds the views of one group header row. It extends RecyclerView.ViewHolder only to keep
     * itemView and is stored as the row's tag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        
        public View bottomLine;
        
        public ImageView collapseActionView;
        
        public TextView content;
        
        public ImageView status;
        
        public TextView subContent;
        
        public View topLine;
        
        public MyViewHolder(View view) {
            super(view);
            this.topLine = view.findViewById(R.id.btr);
            this.bottomLine = view.findViewById(R.id.kz);
            this.collapseActionView = (ImageView)view.findViewById(R.id.rd);
            this.content = (TextView)view.findViewById(R.id.ui);
            this.status = (ImageView)view.findViewById(R.id.beo);
            this.subContent = (TextView)view.findViewById(R.id.bez);
        }

        public static Object ipc$super(MyViewHolder holder, String name, Object... args) {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/tools/AppStartProcedureFragment$MyViewHolder"));
        }
    }

    /**
     * One launch event. The status sign picks the icons in both row types, time is shown in
     * milliseconds, and extraInfo feeds both the subtitle and the keyword matching.
     */
    public static class ManifestItem {
        public static transient volatile IpChange $ipChange;
        
        /**
         * Leaves extraInfo null and time 0. Templates built this way therefore match any tip with
         * their eventId and show "@ 0ms".
         */
        public static ManifestItem from(String stage, String eventId, String eventDesc, int status) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return (ManifestItem)ipChange.ipc$dispatch("from.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)Lcom/alibaba/triver/tools/AppStartProcedureFragment$ManifestItem;", new Object[] { stage, eventId, eventDesc, Integer.valueOf(status) }); 
            ManifestItem manifestItem = new ManifestItem();
            manifestItem.eventId = eventId;
            manifestItem.stage = stage;
            manifestItem.eventDesc = eventDesc;
            manifestItem.status = status;
            return manifestItem;
        }
        
        /**
         * Copies all six fields into a new item. The Strings are shared, which is harmless since
         * they cannot change.
         */
        public static ManifestItem from(ManifestItem item) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange)
                return (ManifestItem)ipChange.ipc$dispatch("from.(Lcom/alibaba/triver/tools/AppStartProcedureFragment$ManifestItem;)Lcom/alibaba/triver/tools/AppStartProcedureFragment$ManifestItem;", new Object[] { item }); 
            ManifestItem manifestItem = from(item.stage, item.eventId, item.eventDesc, item.status);
            manifestItem.extraInfo = item.extraInfo;
            manifestItem.time = item.time;
            return manifestItem;
        }
        
        /**
         * Shared instance with every field at its default value: null strings, status 0 and time
         * 0.
         */
        public static final ManifestItem EMPTY = new ManifestItem();
        
        public String eventDesc;
        
        public String eventId;
        
        /**
         * Free-form detail text. Tips match on plain substring containment in it.
         */
        public String extraInfo;
        
        public String stage;
        
        /**
         * A negative value marks failure. A group header needs only one such item to show the
         * error icon.
         */
        public int status;
        
        /**
         * Shown with an "ms" suffix. The group header uses the time of its first item.
         */
        public long time;
    }

    /**
     * Holds the views of one event row. Like MyViewHolder, it is kept in the row's tag for reuse.
     */
    public class MyViewItemHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        
        public View line;
        
        public TextView content;
        
        public ImageView status;
        
        public TextView subContent;
        
        public MyViewItemHolder(View view) {
            super(view);
            this.line = view.findViewById(R.id.an6);
            this.content = (TextView)view.findViewById(R.id.ui);
            this.status = (ImageView)view.findViewById(R.id.beo);
            this.subContent = (TextView)view.findViewById(R.id.bez);
        }

        /**
         * No super-call names are recognised here either, so every call throws.
         */
        public static Object ipc$super(MyViewItemHolder holder, String name, Object... args) {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/triver/tools/AppStartProcedureFragment$MyViewItemHolder"));
        }
    }

    /**
     * The red hint line. It is found in onCreateView and written by findPossibleErrorInfo, so
     * onCreateView must have run before any scan.
     */
    private TextView mPossibleResultView;

    /**
     * Gives ipc$super a way to reach Fragment.onCreate, which code outside this class cannot call
     * through super.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
