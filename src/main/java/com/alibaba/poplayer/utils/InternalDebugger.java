/*
 * Debug hooks that use reflection to swap proxies into live PopLayer and WVJsBridge objects, and
 * that read annotated fields into a status map. monitorFaceAdapterAndWebClient replaces PopLayer's
 * IFaceAdapter with a proxy whose buildWebView hooks each new web view. monitorWVPlugin stores the
 * plugin names to watch in a static set and installs a Handler.Callback on the bridge's handler;
 * that callback reads the set on every message and logs matching plugin calls and their results.
 * getCurrentStatus walks fields marked with Monitor annotations, starting at PopLayer, and
 * collects them by name.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.norm.IFaceAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InternalDebugger {
	/**
	 * The static set links monitorWVPlugin, which rewrites it, with
	 * ProxyWVHandlerCB.handleMessage, which reads it on each bridge message; an entry "*" matches
	 * every plugin.
	 */
	private static final Set<String> sMonitorWVPlugins = new HashSet<String>();

	private InternalDebugger() {
	}

	/**
	 * Does nothing when no PopLayer reference exists. Otherwise it replaces the first
	 * IFaceAdapter-typed field declared in PopLayer with a proxy that wraps the current value.
	 */
	static void monitorFaceAdapterAndWebClient() throws NoSuchFieldException,
			IllegalAccessException, IllegalArgumentException {
		PopLayer pl = PopLayer.getReference();
		if (pl == null) {
			return;
		}

		Field faceAdapterField = findFieldInClass(IFaceAdapter.class,
				PopLayer.class);

		faceAdapterField.setAccessible(true);

		IFaceAdapter internalFaceAdapter = (IFaceAdapter) faceAdapterField
				.get(pl);
		// Makes repeated calls harmless, because an adapter that is already proxied is never
		// wrapped twice.
		if (internalFaceAdapter instanceof ProxyPopLayerFaceAdapter) {
			return;
		}

		IFaceAdapter faceAdapterProxy = new ProxyPopLayerFaceAdapter(
				internalFaceAdapter);

		faceAdapterField.set(pl, faceAdapterProxy);
	}

	static void monitorWVPlugin(String... pluginNames)
			throws NoSuchFieldException, IllegalAccessException,
			IllegalArgumentException {
		// Each call replaces the watched names; for example, monitorWVPlugin("A") followed by
		// monitorWVPlugin("B") leaves only "B".
		sMonitorWVPlugins.clear();

		for (String p : pluginNames) {
			sMonitorWVPlugins.add(p);
		}

		WVJsBridge jb = WVJsBridge.getInstance();

		Field wvHandlerField = findFieldInClass(Handler.class, WVJsBridge.class);
		wvHandlerField.setAccessible(true);

		Handler wvHandler = (Handler) wvHandlerField.get(WVJsBridge
				.getInstance());

		// The callback is read from android.os.Handler's private mCallback field by name, so an
		// already hooked handler is detected before any swap.
		Field callbackField = Handler.class.getDeclaredField("mCallback");

		callbackField.setAccessible(true);

		Handler.Callback internal = (Handler.Callback) callbackField
				.get(wvHandler);
		// When the proxy is already installed, the method returns here, but the new plugin names
		// above still take effect.
		if (internal instanceof InternalDebugger.ProxyWVHandlerCB) {
			return;
		}

		// The proxy wraps the bridge itself as its Handler.Callback, so unwatched messages go to
		// WVJsBridge.handleMessage.
		ProxyWVHandlerCB cb = new ProxyWVHandlerCB(jb);
		callbackField.set(wvHandler, cb);
	}

	static Map<String, Monitor.Info> getCurrentStatus()
			throws IllegalArgumentException, IllegalAccessException {
		Map<String, Monitor.Info> result = new HashMap<String, Monitor.Info>();
		PopLayer pl = PopLayer.getReference();
		if (pl == null)
			return result;
		List<Object> checked = new ArrayList<Object>();
		getMonitorInfos(pl, result, checked);
		return result;
	}

	private static void getMonitorInfos(Object dataToGet,
			Map<String, Monitor.Info> container, List<Object> checkedObjects)
			throws IllegalArgumentException, IllegalAccessException {
		// The list of visited objects, compared by equals, stops cycles and repeated visits.
		if (checkedObjects.contains(dataToGet)) {
			return;
		}

		checkedObjects.add(dataToGet);

		Field[] fields = getAllFields(dataToGet.getClass());
		for (Field f : fields) {
			Monitor.TargetField r = f.getAnnotation(Monitor.TargetField.class);
			if (r == null) {
				continue;
			}

			f.setAccessible(true);
			String fieldName = r.name();

			Object fieldValue = null;
			// A static annotated field is read without an instance.
			if (Modifier.isStatic(f.getModifiers())) {
				fieldValue = f.get(null);
			} else {
				fieldValue = f.get(dataToGet);
			}

			Class<?> fieldType = f.getType();
			Monitor.TargetClass clazz = fieldType
					.getAnnotation(Monitor.TargetClass.class);
			// A field whose type has no TargetClass is stored under its annotated name, and a
			// later field with the same name overwrites it. Non-null values of TargetClass types
			// are searched recursively.
			if (clazz == null) {
				container.put(fieldName, new Monitor.Info(dataToGet, fieldName,
						fieldValue));
			} else if (fieldValue != null) {
				getMonitorInfos(fieldValue, container, checkedObjects);
			}
		}
	}

	/**
	 * Declared fields of the class come first, then those of each superclass up to Object,
	 * including private and static ones.
	 */
	private static Field[] getAllFields(Class<?> clazz) {
		List<Field> allFields = new ArrayList<Field>();

		do {
			Field[] localFields = clazz.getDeclaredFields();

			if (localFields.length != 0) {
				allFields.addAll(Arrays.asList(localFields));
			}

			clazz = clazz.getSuperclass();

		} while (clazz != null);

		return allFields.toArray(new Field[0]);
	}

	/**
	 * We want to find out the field with specified {@paramref clazz} within
	 * {@paramref ownerClazz}
	 */
	private static Field findFieldInClass(Class<?> clazz, Class<?> ownerClazz)
			throws NoSuchFieldException {
		// Matches only when the field type is exactly clazz, not a subtype; if several fields
		// match, the first one returned by getDeclaredFields wins.
		Field[] decaredFields = ownerClazz.getDeclaredFields();
		for (Field f : decaredFields) {
			if (f.getType() == clazz)
				return f;
		}

		throw new NoSuchFieldException(String.format(
				"Can't find %s in class %s", clazz.getName(),
				ownerClazz.getName()));
	}

	/**
	 * Depth-first search through declared fields for a value whose declared type is exactly
	 * fieldToDbgClass. Each field type is tried only once across the whole search, so a second
	 * field of an already seen type is skipped even on another object. Null objects and a failed
	 * search both return null.
	 */
	static Object findMemberInClassMap(Class<?> fieldToDbgClass,
			Object rootObject, Set<Class<?>> checkedClasses)
			throws IllegalAccessException, IllegalArgumentException {
		if (rootObject == null) {
			return null;
		}

		Class<?> rootClassType = rootObject.getClass();
		Field[] fields = rootClassType.getDeclaredFields();
		for (Field field : fields) {
			Class<?> fieldType = field.getType();

			if (checkedClasses.contains(fieldType)) {
				continue;
			} else {
				checkedClasses.add(fieldType);
			}

			field.setAccessible(true);
			Object fieldValue = field.get(rootObject);

			Object result = fieldValue;
			if (fieldType != fieldToDbgClass) {
				result = findMemberInClassMap(fieldToDbgClass, fieldValue,
						checkedClasses);
			}

			if (result != null) {
				return result;
			}
		}

		return null;
	}

	private static final class ProxyWVHandlerCB implements Handler.Callback {
		private final Handler.Callback mCore;

		private ProxyWVHandlerCB(Handler.Callback core) {
			this.mCore = core;
		}

		@Override
		public boolean handleMessage(Message msg) {
			WVCallMethodContext mcontext;
			// Only messages with what 0 carry a WVCallMethodContext and are inspected; every other
			// message goes straight to the bridge.
			if (msg.what != 0) {
				return this.mCore.handleMessage(msg);
			}

			mcontext = (WVCallMethodContext) msg.obj;
			// A what-0 message with no context is reported unhandled and is not passed on.
			if (mcontext == null) {
				return false;
			}

			if (sMonitorWVPlugins.contains(mcontext.objectName)
					|| sMonitorWVPlugins.contains("*")) {
				return agentWVPluginMethod(mcontext);
			} else {
				return this.mCore.handleMessage(msg);
			}
		}

		private boolean agentWVPluginMethod(final WVCallMethodContext mcontext) {
			// Log before call
			PopLayerLog.Logi(ConsoleLogger.encodeWindvaneInfo(mcontext, null));

			// The anonymous callback context logs each success or error payload before passing it
			// to the normal WV callback path.
			WVCallBackContext wvCallbackContext = new WVCallBackContext(
					mcontext.webview, mcontext.token, mcontext.objectName,
					mcontext.methodName) {
				@Override
				public void success(String data) {
					PopLayerLog.Logi(ConsoleLogger.encodeWindvaneInfo(
							mcontext, data));
					super.success(data);
				}

				@Override
				public void error(String data) {
					PopLayerLog.Loge(ConsoleLogger.encodeWindvaneInfo(
							mcontext, data));
					super.error(data);
				}
			};
			// Empty or null params become "{}" before the plugin runs.
			String currentParams = TextUtils.isEmpty(mcontext.params) ? "{}"
					: mcontext.params;

			WVApiPlugin plugin = (WVApiPlugin) mcontext.classinstance;
			// When the plugin reports that it did not handle the method, the context is passed to
			// WVJsBridge.startCall with 2.
			if (!plugin.execute(mcontext.methodName, currentParams,
					wvCallbackContext)) {
				WVJsBridge.startCall(2, mcontext);
			}

			// Always true, so the bridge never processes a proxied call a second time.
			return true;
		}
	}

	/**
	 * Forwards navigation calls to the wrapped adapter and hooks the web view client on each built
	 * web view.
	 */
	private static final class ProxyPopLayerFaceAdapter implements IFaceAdapter {
		private final IFaceAdapter mCore;

		public ProxyPopLayerFaceAdapter(IFaceAdapter internalFaceAdapter) {
			this.mCore = internalFaceAdapter;
		}

		public void registerTrackViewTypes(Context context, PopLayer poplayer) {
		}

		public void registerNavPreprocessor(Context context, PopLayer poplayer) {
			this.mCore.registerNavPreprocessor(context, poplayer);
		}

		public void navToUrl(Context context, String url) {
			this.mCore.navToUrl(context, url);
		}

		public IWVWebView buildWebView(Activity context,
				final IConfigItem configItem) {
			// A failed hook is only printed, and the web view is returned unhooked.
			IWVWebView webview = this.mCore.buildWebView(context, configItem);
			try {
				WebViewCompat.hookWebViewClient(webview, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return webview;
		}

		/**
		 * Uses the device clock directly instead of calling the wrapped adapter.
		 */
		public long getCurrentTimeStamp(Context context) {
			Date currentTime = new Date();
			return currentTime.getTime();
		}
	}
}
