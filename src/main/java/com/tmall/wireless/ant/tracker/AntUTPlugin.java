/*
 * A tracking plugin that, for three event ids, builds a utparam-cnt argument holding the page's
 * A/B test string. It joins the server-injected string kept by ExtParamsManager with the lifecycle
 * manager's experiments for the page, falling back to the abtest query parameter of a Weex or H5
 * URL in the event args. For event 2001 it also pushes the value to the tracker for the next page.
 */
package com.tmall.wireless.ant.tracker;

import android.net.Uri;
import android.text.TextUtils;

import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对AB实验结果数据的收集
 * <pre>
 * 实验数据通过utparam参数传递,提供参与实验信息
 *
 * 功能点：
 * 1. 参与实验信息的补充; 数据只记录参实验的信息，不参与实验的信息暂时不予记录
 * 2. 生成utparam参数内容
 * 3. 异常信息的埋点
 * </pre>
 */
public class AntUTPlugin extends UTPlugin {

	private static final String TAG = "AntUTPlugin";
	private static final String UT_PARAM = "utparam-cnt";

	@Override
	public int[] getAttentionEventIds() {
		// Only these event ids are dispatched to onEventDispatch by the tracking SDK.
		return new int[] { 2001, 2101, 2201 };
	}

	@Override
	public Map<String, String> onEventDispatch(String pageName, int eventID, String pageURL, String pageSPM, String arg4,
			Map<String, String> args) {
		Map<String, String> trackArgs = new HashMap<String, String>();
		try{
			StringBuilder abTestSb = new StringBuilder();
			//服务端结果注入，如果是多个结果需要都加上
			String serverABTest = ExtParamsManager.getInstance().getServerABTest().get(pageName);
			if(!TextUtils.isEmpty(serverABTest)){
				abTestSb.append(serverABTest);
			}
			//1.1 获取abtest数据
			String abTestData = AntLifecycleManager.getInstance().getExperimentsByPageName(pageName);

			//1.2如果是内置weex/h5的abtest需要特殊处理
			if(TextUtils.isEmpty(abTestData)&&args!=null && !args.isEmpty()) {
				Uri uri = null;
				String _url = "";
				if("1".equals(args.get("weex"))){
					_url = args.get("url");
				}else if("1".equals(args.get("_ish5"))){
					_url= args.get("_h5url");
					if(TextUtils.isEmpty(_url)){
						_url = args.get("webview_url");
					}
				}
				if(!TextUtils.isEmpty(_url)){
					uri = Uri.parse(_url);
				}
				if(uri!=null){
					abTestData = uri.getQueryParameter("abtest");
				}
			}

			//2.拼接abtest数据
			if(!TextUtils.isEmpty(abTestData)){
				abTestSb.append(abTestData);
			}else if(abTestSb.length()>0){
                // With no local data the trailing dot of the server string is dropped; e.g.
                // "aliabtest1.aliabtest2." becomes "aliabtest1.aliabtest2".
                abTestSb.deleteCharAt(abTestSb.length()-1);
            }

			if(!TextUtils.isEmpty(abTestSb.toString())) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("abtest", abTestSb.toString());
				// Removes every backslash from the serialized JSON, including the escapes
				// JSONObject writes.
				String par = jsonObject.toString().replace("\\","");
				trackArgs.put(UT_PARAM, par);
				if (eventID == 2001) {
					UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(par);
				}
				AntLogUtils.info(TAG + " PageName: " + (TextUtils.isEmpty(pageName) ? "" : pageName) + " EventID: " + eventID + " ABTest: " + (trackArgs.isEmpty() ? "" : trackArgs.toString()));
			}
		} catch(Throwable e){
			// Failures are reported and whatever trackArgs holds so far is still returned, so the
			// event is tracked anyway.
			AntTrackCommitUtils.commitAntProtectPoint(TAG,e);
		}
		return trackArgs;
	}


	/**
	 * Registration failures are reported rather than thrown to the caller.
	 */
	public static void register(){
		try {
			AntUTPlugin antUTPlugin = new AntUTPlugin();
			UTAnalytics.getInstance().registerPlugin(antUTPlugin);
		} catch (Throwable e) {
			AntTrackCommitUtils.commitAntProtectPoint(e);
		}
	}
}
