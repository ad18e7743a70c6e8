/*
 * Turns an annotated patch object into dexposed hooks on the app's classes. parse first fills the
 * object's annotated public fields with classes loaded by name. Then, for each public method
 * carrying a before, after or replace annotation, it hooks the method with the same name and
 * parameter types in the class the annotation names. When the patch names an Atlas bundle that is
 * not yet loaded, parsing waits for that bundle's STARTED event and then uses its class loader. At
 * call time every hook goes through excuteCallback, which passes the hooked call's receiver,
 * result and arguments through WriteHelper state and invokes the matching patch method.
 */
package com.taobao.hotpatch.util;

import android.annotation.SuppressLint;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.runtime.BundleLifecycleHandler;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XC_MethodReplacement;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.android.dexposed.XposedHelpers;
import com.taobao.hotpatch.patch.IPatch;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

public class PatchParser {
	/**
	 * The patch object; null when the IPatch given is not a WriteHelper, in which case isParse
	 * returns false and parse does nothing.
	 */
	private WriteHelper mInstance;
	/**
	 * Maps a patch method name to the patch method and is filled by parseMethod. It is keyed by
	 * name only, so excuteCallback finds the patch method by the hooked method's name.
	 */
	private HashMap<String,Method> methodMap = new HashMap<String,Method>();
	/**
	 * Class loader of the code being patched. startParse sets it before any parseMethod call, and
	 * parseMethod resolves annotation class names with it.
	 */
	private ClassLoader mClassLoader;
	
	public PatchParser(IPatch instance){
		if(instance instanceof WriteHelper){
			mInstance = (WriteHelper) instance;
		}else{
			mInstance = null;
		}
	}
	private String getBundleName(){
		String ret = null;
		try{
			// BUNDLE_NAME is read reflectively. A missing field yields null, which parse treats as
			// patching classes visible to the patch's own loader.
			ret = (String) XposedHelpers.getObjectField(mInstance, "BUNDLE_NAME");
		}catch(Throwable e){
			
		}
		return ret;
	}
	private boolean isParse(){
		boolean ret = false;
		if(mInstance != null){
			try{
				// Any Throwable from isNeed_parse counts as false, so that patch is skipped.
				ret = mInstance.isNeed_parse();
			}catch(Throwable e){
				
			}
		}
		return ret;
	}
	public void parse(){
		
		if(!isParse()){
			return;
		}
		String bundlename = getBundleName();
		if(TextUtils.isEmpty(bundlename)){
			startParse(mInstance.getClass().getClassLoader());
		}else{
			startInBundle(bundlename);
		}
		
	}
	
	private void startInBundle(final String bundleName){
		BundleImpl bundle = (BundleImpl)Atlas.getInstance().getBundle(bundleName);
		if(bundle != null){
			//检查bundle是否已经加载
			startParse(bundle.getClassLoader());
		}else{
			//绑定一个监听，等待bundle启动后再解析
			BundleListener mListener = new BundleLifecycleHandler(){

				@SuppressLint("NewApi")
				@Override
				public void bundleChanged(BundleEvent event) {
					if(event.getType()==BundleEvent.STARTED){
						String location = event.getBundle().getLocation();
						if(location.equals(bundleName)){
							// The listener is removed before parsing, so it acts at most once for
							// this bundle.
							Atlas.getInstance().removeBundleListener(this);
							startParse(((BundleImpl)event.getBundle()).getClassLoader());
						}
					}
					
				}
				
			};
			Atlas.getInstance().addBundleListener(mListener);
		}
		
	}
	
	private boolean startParse(ClassLoader classLoader){
		// Fields are filled before any method is hooked. mClassLoader must be assigned before the
		// parseMethod loop, which loads target classes through it.
		loadClasses(mInstance,classLoader);
		mClassLoader = classLoader;
		Method[] mMethods = mInstance.getClass().getMethods();
		for(Method m:mMethods){
			parseMethod(mInstance, m);
		}
		return true;
	}
	
	private boolean parseMethod(Object classes,Method method){
		Log.d("respatch", method.toGenericString());
		Annotation[] as = method.getAnnotations();
		// Methods without annotations, including those inherited from Object, are skipped. Only
		// the first annotation decides the hook kind.
		if(as.length==0){
			return false;
		}
		Class<? extends Annotation> type = as[0].annotationType();
		
		//find class
		Class<?> retClass = null;
		XC_MethodHook before = null;
		XC_MethodHook after = null;
		XC_MethodReplacement replace = null;
		String foundMethod = method.getName();
		Class<?> [] parameterTypes = method.getParameterTypes();
		// Stored even when the method ends up unhooked, for example when its target class cannot
		// be loaded.
		methodMap.put(foundMethod, method);
		if(type.equals(before.class)){
			before hook_before =method.getAnnotation(before.class);
			try {
				retClass = Class.forName(hook_before.className(), true, mClassLoader);
			} catch (ClassNotFoundException e) {
				return false;
				
			}
			before = new XC_MethodHook() {

				@Override
				protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
					excuteCallback(param);
				}
				
			};
			
		}else if(type.equals(after.class)){
			after hook_after =method.getAnnotation(after.class);
			try {
				retClass = Class.forName(hook_after.className(), true, mClassLoader);
			} catch (ClassNotFoundException e) {
				return false;
			}
			after = new XC_MethodHook() {

				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable{
					excuteCallback(param);
				}
				
			};
			
		}else if(type.equals(replace.class)){
			replace hook_replace =method.getAnnotation(replace.class);
			try {
				retClass = Class.forName(hook_replace.className(), true, mClassLoader);
			} catch (ClassNotFoundException e) {
				return false;
			}
			replace = new XC_MethodReplacement() {

				@Override
				protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
					return excuteCallback(param);
				}
				
			};
			
		}else{
			return false;
		}
		if(retClass==null){
			return false;
		}
		
		// The target has the patch method's own name and parameter types. For example, a patch
		// method onCreate(Bundle) whose annotation names a class hooks that class's
		// onCreate(Bundle).
		Method methodToHook = getHookMethod(retClass, foundMethod, parameterTypes);
		if(methodToHook==null){
			return false;
		}
		if(before!=null){
			XposedBridge.hookMethod(methodToHook, before);	
		}else if(after != null){
			XposedBridge.hookMethod(methodToHook, after);	
		}else if(replace!=null){
			XposedBridge.hookMethod(methodToHook, replace);
		}
		return true;
	}
	
	private void loadClasses(Object classes,ClassLoader classloader){
		// Each public field whose findClass annotation names a class receives that Class object
		// from the target loader. A class that cannot be loaded ends the scan for the remaining
		// fields.
		Field[] fields = classes.getClass().getFields();
		for(Field f:fields){
			String findclassName=null;
			if(f.getAnnotation(findClass.class)!=null)
				findclassName = f.getAnnotation(findClass.class).className();
			if(TextUtils.isEmpty(findclassName))
				break;
			Class<?> originClass = null;
			try {
				originClass = classloader.loadClass(findclassName);
			} catch (ClassNotFoundException e) {
				return;
			}
			if(originClass!=null){
				try {
					f.set(classes, originClass);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private Method getHookMethod(Class<?> classToHook,String targetMethod ,Class<?> [] parameterTypes){
		Method methodToHook = null;
		if (parameterTypes.length == 0)
			methodToHook = XposedHelpers.findMethodBestMatch(classToHook,
					targetMethod, new Class<?>[] {});
		else
			methodToHook = XposedHelpers.findMethodBestMatch(classToHook,
					targetMethod, parameterTypes);

		return methodToHook;
	}
	
	/**
	 * Synchronized because every hook shares the single mInstance and its result, argument and
	 * early-return state, which is set and read around each invocation.
	 */
	private synchronized Object excuteCallback(XC_MethodHook.MethodHookParam param){
		Method foundMethod = (Method) param.method;
		Method m = methodMap.get(foundMethod.getName());
		if(m == null){
			return null;
		}
		Object result = null;
		//set origin variables
		try {
			mInstance.mInstance = param.thisObject;
			// In a before-hook the result is still unset, while an after-hook sees the original
			// return value. The patch method can read either through mInstance.
			mInstance.setResult(param.getResult());
			mInstance.setEarlyReturn(false);
			mInstance.setSetArgs(false);
			// The hooked call's arguments are passed straight through, so the patch method must
			// accept the same parameter types.
			result = m.invoke(mInstance, param.args);
			if(mInstance.isSetArgs()){
				param.args = mInstance.getArgs();
			}
			// When early return is flagged, setting the result in a before-hook skips the original
			// method. The flag is then cleared for the next call.
			if(mInstance.isEarlyReturn()){
				param.setResult(result);
				mInstance.setEarlyReturn(false);
				return result;
			}
			return result;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Reflection failures are only printed, and null is returned; a replace hook hands that
		// null back as the hooked method's result.
		return null;
	}
}
