/*
 * Redirects chosen resource lookups of the running app to a second resource set loaded from a file
 * path, using dexposed method hooks. ReplaceResources builds a Resources object over that path
 * with the host's display metrics and configuration. It stores that object with a map from host
 * resource ids to ids in the new set, and on its first success it installs hooks on the Resources
 * and TypedArray getters. Each hook reads the static map and replacement Resources when it is
 * called, so later calls swap both without hooking again. Most hooks answer from the replacement
 * set only when the requested id is a map key; otherwise, or when that lookup throws
 * NotFoundException, the original method runs.
 */
package com.taobao.hotpatch.res;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.android.dexposed.XposedHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ResReplacer{
	/**
	 * Maps a host resource id to an id in the replacement set. Each successful ReplaceResources
	 * replaces it with the caller's map, so the hooks and the caller share one map object.
	 */
	private static HashMap<Integer, Integer> mReplacementMap = new HashMap<Integer, Integer>();
	/**
	 * Guards hook installation so each getter is hooked once for the process, however many times
	 * resources are replaced.
	 */
	private static boolean mIsHooked = false;
	/**
	 * Resources built over the patch path; every hook resolves its replacement values through this
	 * object.
	 */
	private static Resources mRepResources;
	
	/**
	 * Returns false and changes no state when resPath is empty or names no existing file.
	 * Otherwise it returns true once the replacement Resources and map are in place. Reflection
	 * failures while building the AssetManager or MiuiResources propagate as exceptions.
	 */
	public static boolean ReplaceResources(Application app,Resources res, String resPath, HashMap<Integer, Integer> map) throws Exception{
		boolean ret = false;
		if(!TextUtils.isEmpty(resPath) && new File(resPath).exists()){
			// The fresh AssetManager holds only the patch path, so the replacement Resources
			// resolves ids against the patch's resource table, not the host's. addAssetPath is not
			// public API, hence the reflective call.
			AssetManager assetManager = AssetManager.class.newInstance();
			XposedHelpers.callMethod(assetManager, "addAssetPath", new Object[] { resPath });
			// The class is compared by name string because MiuiResources exists only on some
			// devices. When the host uses it, the replacement is built as the same subclass
			// through its declared constructor.
			boolean isMiui = res != null && res.getClass().getName().equals("android.content.res.MiuiResources");
			Class<?> MiuiResClass = null;
			if(isMiui){
				MiuiResClass = Class.forName("android.content.res.MiuiResources");
				Constructor<?> miuiResourcesConstructor = MiuiResClass.getDeclaredConstructor(AssetManager.class,DisplayMetrics.class, Configuration.class);
				miuiResourcesConstructor.setAccessible(true);
				// Sharing the host's display metrics and configuration makes the replacement pick
				// the same density and locale qualifiers as the host.
				mRepResources = (Resources)miuiResourcesConstructor.newInstance(assetManager,res.getDisplayMetrics(),res.getConfiguration());
			}else{
				mRepResources = new Resources(assetManager, res.getDisplayMetrics(), res.getConfiguration());
			}
			// Resources and map are both set before the hooks go in, so the first hook call
			// already sees a matching pair.
			mReplacementMap = map;
			if(!mIsHooked){
				hookResources(isMiui,MiuiResClass);
				hookTypedArray();
				mIsHooked = true;
			}
			ret = true;
		}
		

		return ret;
		

	}
	
	/**
	 * Installs before-hooks on the int-keyed Resources getters that swap in the value from
	 * mRepResources for mapped ids. On MiuiResources hosts, that class's public methods are only
	 * logged, and the two getText overloads are hooked on that class, while layout, drawable and
	 * color getters stay hooked on Resources.
	 */
	public static void hookResources(boolean isMiui,Class<?> MiuiResClass) {
		if(isMiui){
			Method[] m=MiuiResClass.getMethods();
			for(int i=0;i<m.length;i++){
				Log.d("respatch", m[i].toGenericString());
			}
			
		}
		XposedBridge.findAndHookMethod(Resources.class, "getLayout",
				int.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						 int id = (Integer)param.args[0];
						 // Example: with the map {0x7f030001 -> 0x7f030005}, getLayout(0x7f030001)
						 // returns the patch's layout 0x7f030005 and skips the original method;
						 // any other id passes through untouched.
						 if(mReplacementMap.containsKey(id)){
		                        try {
		                            // setResult in a before-hook skips the original call. On
		                            // NotFoundException nothing is set, so the host's own layout
		                            // is returned.
		                            param.setResult(mRepResources.getLayout(mReplacementMap.get(id)));
		                            Log.d("respatch", "getLayout succeed id "+Integer.toHexString(id));
		                        } catch (Resources.NotFoundException e) {
		                        	Log.d("respatch", "getLayout failed id "+Integer.toHexString(id));
		                        }
		                    }
					}

				});
		XposedBridge.findAndHookMethod(Resources.class, "getDrawable",
				int.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						 int id = (Integer)param.args[0];
						 if(mReplacementMap.containsKey(id)){
		                        try {
		                            // Same pattern as getLayout: the mapped patch id is looked up
		                            // in mRepResources, and a missing id falls back to the host
		                            // drawable.
		                            param.setResult(mRepResources.getDrawable(mReplacementMap.get(id)));
		                            Log.d("respatch", "getDrawable succeed id "+Integer.toHexString(id));
		                        } catch (Resources.NotFoundException e) {
		                        	Log.d("respatch", "getDrawable failed id "+Integer.toHexString(id));
		                        }
		                    }

					}

				});
		XposedBridge.findAndHookMethod(Resources.class, "getColor",
				int.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						 int id = (Integer)param.args[0];
						 if(mReplacementMap.containsKey(id)){
		                        try {
		                            param.setResult(mRepResources.getColor(mReplacementMap.get(id)));
		                            Log.d("respatch", "getColor succeed id "+Integer.toHexString(id));
		                        } catch (Resources.NotFoundException e) {
		                        	Log.d("respatch", "getColor failed id "+Integer.toHexString(id));
		                        }
		                    }
					}

				});
		XposedBridge.findAndHookMethod(Resources.class, "getColorStateList",
				int.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						 int id = (Integer)param.args[0];
						 if(mReplacementMap.containsKey(id)){
		                        try {
		                            param.setResult(mRepResources.getColorStateList(mReplacementMap.get(id)));
		                            Log.d("respatch", "getColorStateList succeed id "+Integer.toHexString(id));
		                        } catch (Resources.NotFoundException e) {
		                        	Log.d("respatch", "getColorStateList failed id "+Integer.toHexString(id));
		                        }
		                    }
						 
					}

				});
		// Unlike the hooks above, the target class here depends on isMiui.
		XposedBridge.findAndHookMethod(isMiui?MiuiResClass:Resources.class, "getText",
				int.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						 int id = (Integer)param.args[0];
						 if(mReplacementMap.containsKey(id)){
		                        try {
		                            param.setResult(mRepResources.getText(mReplacementMap.get(id)));
		                            Log.d("respatch", "getText succeed id "+Integer.toHexString(id));
		                        } catch (Resources.NotFoundException e) {
		                        	Log.d("respatch", "getText failed id "+Integer.toHexString(id));
		                        }
		                    }
					}
				});
		XposedBridge.findAndHookMethod(!isMiui?Resources.class:MiuiResClass, "getText",
				int.class, CharSequence.class,new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						 int id = (Integer)param.args[0];
						if (mReplacementMap.containsKey(id)) {
							CharSequence def = (CharSequence) param.args[1];
							// This overload returns def when the patch lacks the id, so no
							// NotFoundException is caught. The result is forced only when it
							// differs from def; for example, a default "none" coming back
							// unchanged lets the host's own lookup run.
							CharSequence res = mRepResources.getText(
									mReplacementMap.get(id), def);
							if (!res.equals(def))
								param.setResult(res);

						}

					}
		});
	}
	
	/**
	 * Empties the shared map, which is the same object the caller passed to ReplaceResources. The
	 * hooks stay installed, but every containsKey then misses, so all lookups fall through to the
	 * host. mIsHooked stays true, so a later ReplaceResources only supplies a new map and
	 * Resources.
	 */
	public static void unreplaceRes(){
		mReplacementMap.clear();
	}

	/**
	 * Hooks TypedArray reads so that attribute values resolved from layouts and styles are
	 * redirected too. The getResourceId after-hook rewrites host ids to patch ids, and the value
	 * getters below depend on that rewrite.
	 */
	public static void hookTypedArray(){
		XposedBridge.findAndHookMethod(TypedArray.class, "getResourceId", new Object[]{Integer.TYPE,Integer.TYPE, new XC_MethodHook() {
			@Override
			protected void afterHookedMethod(MethodHookParam param) throws Throwable {
				// Example: for an attribute that references mapped host id 0x7f020010,
				// getResourceId returns the mapped patch id. Unmapped ids and the default value
				// come back unchanged.
				int originRet =  (Integer) param.getResult();
				if(mReplacementMap.containsKey(originRet)){
					Log.d("respatch","getResourceId = "+Integer.toHexString(originRet));
					param.setResult(mReplacementMap.get(originRet));
				}
			}
		}});
		// Only the getColor(index, defaultValue) overload is hooked; once the attribute is mapped,
		// the default is ignored because the patch value is returned.
		XposedBridge.findAndHookMethod(TypedArray.class, "getColor",
	    		new Object[] { Integer.TYPE, Integer.TYPE, new XC_MethodHook() {
		        @Override
		        protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
		        	TypedArray a = (TypedArray)param.thisObject;
		        	int index = (Integer)param.args[0];
		        	// getResourceId is itself hooked above, so this id has already gone through
		        	// the map; peekValue gives the host id that the map is keyed by. It is 0 when
		        	// the attribute holds no reference.
		        	int id = a.getResourceId(index,0);
		        	Log.d("respatch","getColor id = "+Integer.toHexString(id));
		            if(id != 0 && mReplacementMap.containsKey(a.peekValue(index).resourceId)){
		                try {
		                    // id is already the patch id here, so it resolves against
		                    // mRepResources; on NotFoundException the original TypedArray.getColor
		                    // runs.
		                    param.setResult(mRepResources.getColor(id));
		                    } catch (Resources.NotFoundException e) {
		                    	Log.d("respatch","getColor failed id = "+Integer.toHexString(id));
		                	}
		            	}        
		        	}
		    	}}
				);
		XposedBridge.findAndHookMethod(TypedArray.class, "getColorStateList",
		        new Object[]{Integer.TYPE, new XC_MethodHook() {
		            @Override
		            protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
		            	TypedArray a = (TypedArray)param.thisObject;
		            	int index = (Integer)param.args[0];
		            	// Same pattern as getColor. id 0 means the attribute holds no reference,
		            	// and the check on it short-circuits before peekValue is read.
		            	int id = a.getResourceId(index,0);
		            	Log.d("respatch","getColorStateList id = "+Integer.toHexString(id));
		                if(id != 0 && mReplacementMap.containsKey(a.peekValue(index).resourceId)){
		                    try {
		                        param.setResult(mRepResources.getColorStateList(id));
		                        } catch (Resources.NotFoundException e) {
		                        	Log.d("respatch","getColorStateList failed id = "+Integer.toHexString(id));
		                    	}
		                	}        
		            	}
		        	}}
				);
		XposedBridge.findAndHookMethod(TypedArray.class, "getDrawable",
		        new Object[]{Integer.TYPE, new XC_MethodHook() {
		            @Override
		            protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
		            	TypedArray a = (TypedArray)param.thisObject;
		            	int index = (Integer)param.args[0];
		            	int id = a.getResourceId(index,0);
		            	Log.d("respatch","getDrawable id = "+Integer.toHexString(id));
		                if(id != 0 && mReplacementMap.containsKey(a.peekValue(index).resourceId)){
		                    try {
		                        // Resolves the drawable from the patch set; if the patch lacks the
		                        // id, the host's TypedArray.getDrawable runs instead.
		                        param.setResult(mRepResources.getDrawable(id));
		                        } catch (Resources.NotFoundException e) {
		                        	Log.d("respatch","getDrawable failed id = "+Integer.toHexString(id));
		                    	}
		                	}        
		            	}
		        	}}
				);
		XposedBridge.findAndHookMethod(TypedArray.class, "getString",
		        new Object[]{ Integer.TYPE,new XC_MethodHook() {
		            @Override
		            protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
		            	TypedArray a = (TypedArray)param.thisObject;
		            	int index = (Integer)param.args[0];
		            	int id = a.getResourceId(index,0);
		            	Log.d("respatch","getString id = "+Integer.toHexString(id));
		                if(id != 0 && mReplacementMap.containsKey(a.peekValue(index).resourceId)){
		                    try {
		                        // Resolves a string attribute through the patch set, with the same
		                        // fallback to the host on NotFoundException.
		                        param.setResult(mRepResources.getString(id));
		                        } catch (Resources.NotFoundException e) {
		                        	Log.d("respatch","getString failed id = "+Integer.toHexString(id));
		                    	}
		                	}        
		            	}
		        	}}
				);
		XposedBridge.findAndHookMethod(TypedArray.class, "getText",
				new Object[]{  Integer.TYPE,new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
						TypedArray a = (TypedArray)param.thisObject;
						int index = (Integer)param.args[0];
						int id = a.getResourceId(index,0);
						Log.d("respatch","getText id = " + Integer.toHexString(id));
						if(id != 0 && mReplacementMap.containsKey(a.peekValue(index).resourceId)){
							try {
								param.setResult(mRepResources.getText(id));
							} catch (Resources.NotFoundException e) {
								Log.d("respatch","getText failed id = "+Integer.toHexString(id));
							}
						}        
					}
				}}
		);
		XposedBridge.findAndHookMethod(TypedArray.class, "getTextArray",
				new Object[]{  Integer.TYPE,new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
						TypedArray a = (TypedArray)param.thisObject;
						int index = (Integer)param.args[0];
						int id = a.getResourceId(index,0);
						Log.d("respatch","getTextArray id = "+Integer.toHexString(id));
						// Same host-id check as the other TypedArray hooks, applied to text
						// arrays.
						if(id != 0 && mReplacementMap.containsKey(a.peekValue(index).resourceId)){
							try {
								param.setResult(mRepResources.getTextArray(id));
							} catch (Resources.NotFoundException e) {
								Log.d("respatch","getTextArray failed id = "+Integer.toHexString(id));
							}
						}        
					}
				}}
	    	);
	}
}
