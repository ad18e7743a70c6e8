package com.taobao.statistic;

import android.app.Activity;
import android.content.Context;

/**
 * TBS静态代理类
 *
 */
public final class TBStatisticProxy {
	/**
	 * 用于高级数据采集
	 *
	 */
	public static class Adv {
		/**
		 * 自定义上传Trace采样集合的文件名
		 * @param saveTracesFilename 文件名
		 */
		public static final void setSaveTracesFilename(String saveTracesFilename) {
			TBStatistic.getInstance().setSaveTracesFilename(saveTracesFilename);
		}

		/**
		 * 设置网络时间戳服务器的URL地址
		 * @param url 网络时间戳服务器的URL地址
		 */
		public static final void setNetworkTimestampServerUrl(String url) {
			TBStatistic.getInstance().setNetworkTimestampServerUrl(url);
		}
		
		/**
		 * 获取上一个Activity名称
		 * @return Activity名
		 */
		public static final String getLastPageClassName() {
			return TBStatistic.getInstance().getLastPageClassName();
		}

		/**
		 * 获取上一次点击的页面名称
		 * @return 返回页面名
		 */
		public static final String getLastPageName() {
			return TBStatistic.getInstance().getLastPageName();
		}
		
		/**
		 * 获取上次点击的控件的名称
		 * @return 返回控件名
		 */
		public static final String getLastControlName() {
			return TBStatistic.getInstance().getLastControlName();
		}
		
		/**
		 * 点击事件抓取，带页面
		 * 
		 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
		 * @param eventId 事件ID
		 */
		public static final void onEvent(String classNameOrPageName, int eventId) {
			TBStatistic.getInstance().commitEvent(classNameOrPageName, eventId);
		}
		
		/**
		 * 点击事件抓取，带页面
		 * 
		 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
		 * @param eventId 事件ID
		 * @param label 事件参数
		 */
		public static final void onEvent(String classNameOrPageName, int eventId, String label) {
			TBStatistic.getInstance().commitEvent(classNameOrPageName, eventId, label);
		}
		
		/**
		 * 点击事件抓取，带页面
		 * 
		 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
		 * @param eventId 事件ID
		 * @param arg1 事件参数1
		 * @param arg2 事件参数2
		 */
		public static final void onEvent(String classNameOrPageName, int eventId, String arg1, String arg2) {
			TBStatistic.getInstance().commitEvent(classNameOrPageName, eventId, arg1, arg2);
		}
		
		/**
		 * 点击事件抓取，带页面
		 * 
		 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
		 * @param eventId 事件ID
		 * @param arg1 事件参数1
		 * @param arg2 事件参数2
		 * @param label 事件参数3
		 */
		public static final void onEvent(String classNameOrPageName, int eventId, String arg1, String arg2, String label) {
			TBStatistic.getInstance().commitEvent(classNameOrPageName, eventId, arg1, arg2, label);
		}
		
		/**
		 * 点击事件抓取，带页面
		 * 
		 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
		 * @param eventId 事件ID
		 * @param arg1 事件参数1
		 * @param arg2 事件参数2
		 * @param label 事件参数3
		 * @param extras 扩展字段，以键值对的方式提供
		 */
		public static final void onEvent(String classNameOrPageName, int eventId, String arg1, String arg2, String label, String... extras) {
			TBStatistic.getInstance().commitEvent(classNameOrPageName, eventId, arg1, arg2, label, extras);
		}
		
		
		/**
		 * 点击事件抓取
		 * 
		 * @param eventId 事件ID
		 */
		public static final void onEvent(int eventId) {
			TBStatistic.getInstance().commitEvent(eventId);
		}
		
		/**
		 * 点击事件抓取
		 * 
		 * @param eventId 事件ID
		 * @param label 事件参数
		 */
		public static final void onEvent(int eventId, String label) {
			TBStatistic.getInstance().commitEvent(eventId, label);
		}
		
		/**
		 * 点击事件抓取
		 * 
		 * @param eventId 事件ID
		 * @param arg1 事件参数1
		 * @param arg2 事件参数2
		 */
		public static final void onEvent(int eventId, String arg1, String arg2) {
			TBStatistic.getInstance().commitEvent(eventId, arg1, arg2);
		}
		
		/**
		 * 点击事件抓取
		 * 
		 * @param eventId 事件ID
		 * @param arg1 事件参数1
		 * @param arg2 事件参数2
		 * @param label 事件参数3
		 */
		public static final void onEvent(int eventId, String arg1, String arg2, String label) {
			TBStatistic.getInstance().commitEvent(eventId, arg1, arg2, label);
		}
		
		/**
		 * 点击事件抓取
		 * 
		 * @param eventId 事件ID
		 * @param arg1 事件参数1
		 * @param arg2 事件参数2
		 * @param label 事件参数3
		 * @param extras 扩展字段，以键值对的方式提供
		 */
		public static final void onEvent(int eventId, String arg1, String arg2, String label, String... extras) {
			TBStatistic.getInstance().commitEvent(eventId, arg1, arg2, label, extras);
		}

		/**
		 * 设置当前控件的名称
		 * 
		 * @param ctrlLabel 控件名称
		 */
		public static void setLastControlName(String ctrlLabel) {
			TBStatistic.getInstance().setLastControlName(ctrlLabel);
		}
		
		/**
		 * 设置上一次页面名称，这个主要用于扩展，不要随便调用<br>
		 * 调用后可能导致最终存储的PageName顺序出现混乱
		 * @param pageName 页面名称
		 */
		public static void setLastPageName(String pageName) {
			TBStatistic.getInstance().setLastPageName(pageName);
		}
		
		/**
		 * 设置上一个Activity的名称，请慎用，主动设置此值后，可能导致页面访问顺序错乱
		 * @param className 前一个Activity类名
		 */
		public static void setLastPageClassName(String className) {
			TBStatistic.getInstance().setLastPageClassName(className);
		}
	}
	
	/**
	 * 更新用户帐号，仅使用帳號名称
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param usernick 帳號名称
	 * @param userId 帳號ID
	 * @return true成功，false失败
	 */
	public static boolean updateUserAccount(String classNameOrPageName, String usernick, String userId) {
		// 保存用户登录的额外信息
		return TBStatistic.getInstance().updateUserAccount(usernick);
	}
	
	/**
	 * 更新GPS的定位信息
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param longitude 经度
	 * @param latitude 纬度
	 */
	public static final void updateGPSInfo(String classNameOrPageName, double longitude, double latitude) {
		TBStatistic.getInstance().updateGPSInfo(classNameOrPageName, longitude, latitude);
	}
	
	/**
	 * 初始化，传入上下文环境，在新线程中完成初始化
	 * 
	 * @param context 上下文环境
	 */
	public static final void init(Context context) {
		// The context and the enable flag are set on the caller's thread. The rest of init runs on
		// a new thread, so isInited can still be false when this returns.
		TBStatistic.getInstance().setGlobalContext(context);
		TBStatistic.getInstance().setEnableDirect(true);
		new Thread() {
			@Override
			public void run() {
				TBStatistic.getInstance().init(null);
			}
		}.start();
	}

	/**
	 * 上传日志
	 */
	public static final void flush() {
		TBStatistic.getInstance().flush();
	}

	/**
	 * 页面监控入口
	 * 
	 * @param pageName 页面名，需要传入页面的英文类名，例如「DEMOActivity」
	 */
	public static final void enterPage(String pageName) {
		TBStatistic.getInstance().enterPage(pageName);
	}

	/**
	 * 页面监控入口，比createPage高级的一个参数
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param pageName 额外输入页面的名称，此值显示数据处理报表中
	 */
	public static final void enterPage(String classNameOrPageName, String pageName) {
		TBStatistic.getInstance().enterPage(classNameOrPageName, pageName);
	}

	/**
	 * 页面监控出口，建议主动调用
	 * 
	 * @param pageName 页面名，需要传入页面的英文类名，例如「DEMOActivity」
	 */
	public static final void leavePage(String pageName) {
		TBStatistic.getInstance().leavePage(pageName);
	}
	
	/**
	 * 销毁生命周期中的某一个生命实例，注意！正常使用的情况下不应该使用此接口
	 * 
	 * @param pageName 页面名，需要传入页面的英文类名，例如「DEMOActivity」
	 */
	public static final void destroyPage(String pageName) {
		TBStatistic.getInstance().destroyPage(pageName);
	}

	/**
	 * [保留]，创建页面
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param pageName 额外输入页面的名称，此值显示数据处理报表中
	 */
	public static final void createPage(String classNameOrPageName, String pageName) {
		TBStatistic.getInstance().createPage(classNameOrPageName, pageName);
	}

	/**
	 * 设置渠道Channel号
	 * 
	 * @param channel 渠道信息
	 */
	public static final void setChannel(String channel) {
		TBStatistic.getInstance().setChannel(channel);
	}

	/**
	 * 设置APPKEY
	 * @param appkey 应用密钥
	 */
	public static final void setAppKey(String appkey) {
		TBStatistic.getInstance().setAppKey(appkey);
	}

	/**
	 * 目前不做任何处理
	 * @param appSecret 应用密钥
	 */
	public static final void setAppSecret(String appSecret) {
	}

	/**
	 * 设置用于上传用户行为采样URL
	 * @param url 日志上传地址
	 */
	public static final void setUploadUserTraceUrl(String url) {
		TBStatistic.getInstance().setUploadUserTraceUrl(url);
	}

	/**
	 * 打开日志打印
	 */
	public static final void turnLog() {
		TBStatistic.getInstance().turnLog();
	}

	/**
	 * 打开全流程测试
	 */
	public static final void turnDebug() {
		TBStatistic.getInstance().turnDebug();
	}

	/**
	 * 启用带重启功能的奔溃捕获器，捕获系统未捕捉到的异常，重启App
	 * 
	 * @param context 重启时使用的主Activity
	 * @param onCrashCaughtListener 奔溃捕获监听器
	 * @param ifTimeLessFiveSec Toast展示的时间
	 * @param howLongToastShowBeforeRestart 重启应用前等待的时间
	 * @param toastString Toast提示信息
	 * @param restartCountPerApp 重启APP的频次
	 */
	public static final void turnCrashHandlerWithRestart(Activity context, TBS.OnCrashCaughtListener onCrashCaughtListener, int ifTimeLessFiveSec, int howLongToastShowBeforeRestart, String toastString, int restartCountPerApp) {
		// The restart variant needs an Activity and non-negative times. Otherwise it only logs and
		// no handler is installed.
		if (context != null && ifTimeLessFiveSec >= 0 && howLongToastShowBeforeRestart >= 0) {
			TBStatistic.getInstance().turnCrashHandler(context, onCrashCaughtListener, ifTimeLessFiveSec, howLongToastShowBeforeRestart, toastString, restartCountPerApp);
		} else {
			ECLog.v("TurnCrashHandlerWithRestart", "False");
		}
	}

	/**
	 * 启用不带重启功能的崩溃器
	 * 
	 * @param onCrashCaughtListener 崩溃捕获器监听
	 * @param ifTimeLessFiveSec Toast展示的时间
	 * @param toastString Toast提示信息
	 */
	public static final void turnCrashHandler(TBS.OnCrashCaughtListener onCrashCaughtListener, int ifTimeLessFiveSec, String toastString) {
		// Passing a null context, -1 as the wait and 0 as the restart count turns off the restart
		// behaviour.
		TBStatistic.getInstance().turnCrashHandler(null, onCrashCaughtListener, ifTimeLessFiveSec, -1, toastString, 0);
	}
	
	/**
	 * 启用不带重启功能的奔溃捕获器
	 */
	public static final void turnCrashHandler() {
		// No listener, no toast text and no restart.
		TBStatistic.getInstance().turnCrashHandler(null, null, 0, -1, null, 0);
	}

	/**
	 * 设置不启动上传功能
	 */
	public static final void doNotEnableUpload() {
		TBStatistic.getInstance().doNotEnableUpload();
	}
	
	/**
	 * 设置不启动STATISTIC上传服务
	 */
	public static final void doNotEnableUploadService() {
		TBStatistic.getInstance().doNotEnableUploadService();
	}

	/**
	 * 判断SDK是否被正确初始化
	 * 
	 * @return true是，false否
	 */
	public static final boolean isInited() {
		return TBStatistic.getInstance().isInited();
	}
	
	/**
	 * 重置Session的状态
	 */
	public static final void sessionReset() {
		TBStatistic.getInstance().sessionReset();
	}

	/**
	 * 返回通知，相当于按下返回键<br>
	 */
	public static final void goBack() {
		TBStatistic.getInstance().goBack();
	}

	/**
	 * 控件点击事件发生，单击
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param ctrlLabel 控件的说明，为方便后续的问题定位，一般取控件的ID命名，多个控件的标签不能一样
	 */
	public static final void ctrlClicked(String classNameOrPageName, String ctrlLabel) {
		TBStatistic.getInstance().ctrlClicked(classNameOrPageName, ctrlLabel);
	}

	/**
	 * 控件被长时间点击
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param ctrlLabel 控件的说明，为方便后续的问题定位，一般取控件的ID命名，多个控件的标签不能一样
	 */
	public static final void ctrlLongClicked(String classNameOrPageName, String ctrlLabel) {
		TBStatistic.getInstance().ctrlLongClicked(classNameOrPageName, ctrlLabel);
	}

	/**
	 * 列表中的某一个项被选中或者展开
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param itemsLabel 列表名称，例如：在“首页”的“热门消息”成分中
	 * @param index 被选中的项，例如：列表中第 3 项，那么此值填“3”
	 */
	public static final void itemSelected(String classNameOrPageName, String itemsLabel, int index) {
		TBStatistic.getInstance().itemSelected(classNameOrPageName, itemsLabel, index);
	}

	/**
	 * Push实际到达手机上
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param pushClass 带推送PUSH类型，如：微博推荐（Sina）
	 */
	public static final void pushArrive(String classNameOrPageName, String pushClass) {
		// classNameOrPageName is not forwarded; only the push type is passed on.
		TBStatistic.getInstance().pushArrive(pushClass);
	}

	/**
	 * Push实际在手机上显示
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param pushClass 带推送PUSH类型，如：微博推荐（Sina）
	 */
	public static final void pushDisplay(String classNameOrPageName, String pushClass) {
		// classNameOrPageName is not forwarded.
		TBStatistic.getInstance().pushDisplay(pushClass);
	}

	/**
	 * Push被实际点击阅读<br>
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param pushClass 带推送PUSH类型，如：微博推荐（Sina）
	 */
	public static final void pushView(String classNameOrPageName, String pushClass) {
		// classNameOrPageName is not forwarded.
		TBStatistic.getInstance().pushView(pushClass);
	}

	/**
	 * 在某个情况下触发搜索，目的想搜索某个关键字<br>
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param searchBtnLabel 关键字分类<br>
	 * @param keyword 想搜索的关键字<br>
	 */
	public static final void searchKeyword(String classNameOrPageName, String searchBtnLabel, String keyword) {
		// classNameOrPageName is not forwarded; only the label and keyword are passed on.
		TBStatistic.getInstance().searchKeyword(searchBtnLabel, keyword);
	}

	/**
	 * 查看浏览网页相关信息<br>
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param responsecode 页面响应时服务器返回代码<br>
	 * @param url 查看网络的地址，例如：“www.baidu.com”<br>
	 * @param consumeTime 页面加载耗时(ms)<br>
	 */
	public static final void viewWebPage(String classNameOrPageName, int responsecode, String url, int consumeTime) {
		// All four arguments are passed on unchanged.
		TBStatistic.getInstance().viewWebPage(classNameOrPageName, responsecode, url, consumeTime);
	}

	/**
	 * 第三方微博分享<br>
	 * 
	 * @param classNameOrPageName 唯一标识，生命周期Activity的实例对象
	 * @param content 分享的内容，例如微博内容！<br>
	 */
	public static final void share_sinaWeibo(String classNameOrPageName, String content) {
		// The platform label is fixed, and classNameOrPageName is not forwarded.
		TBStatistic.getInstance().weiboShare("Sina", content);
	}

	/**
	 * 新用户注册
	 * 
	 * @param uid 用户ID
	 * @param unick 用户昵称
	 */
	public static final void userRegister(String ref, long uid, String unick) {
		// Only the nickname is forwarded; ref and uid are ignored.
		TBStatistic.getInstance().userRegister(unick);
	}

	/**
	 * 判读该sdk是否在测试模式
	 * 
	 * @return true是，false否
	 */
	public static final boolean isDebug() {
		return TBStatistic.getInstance().isDebug();
	}

	/**
	 * 获取网络接入类型接入子类型，例如，[WIFI, null], [E, Edge]
	 * 
	 * @return 接入方式，接入子方式
	 */
	public static final String[] getNetworkType() {
		return TBStatistic.getInstance().getNetworkType();
	}

	/**
	 * 关闭Log友好的输出<br>
	 * 将不再Log输出Statistic相关的运行日志<br>
	 */
	public static final void turnOffLogFriendly() {
		TBStatistic.getInstance().turnOffLogFriendly();
	}
}
