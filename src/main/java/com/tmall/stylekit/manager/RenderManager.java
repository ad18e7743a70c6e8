/*
 * Applies JSON-derived styles to Android view trees. It keeps a map from view class name to
 * ObjectRender and resolves each view to the nearest registered class in its hierarchy. update
 * stores a soft reference to an Activity, then walks the window's decor view and installs a
 * hierarchy listener on every ViewGroup it visits, so views added later are styled too. A view is
 * rendered only if its id's resource entry name appears in StyleManager's key map for the current
 * bundle or in the map for the current group. Views given their own JSON style through
 * registeSpecilView are rendered from that style and skipped by the tree walk. The bundleName
 * field is shared state: renderSingleView overwrites it and render(View, String) reads it.
 */
package com.tmall.stylekit.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tmall.stylekit.listener.IJsonResourceLoader;
import com.tmall.stylekit.listener.IRenderObjectListener;
import com.tmall.stylekit.render.ButtonRender;
import com.tmall.stylekit.render.EditTextRender;
import com.tmall.stylekit.render.ImageButtonRender;
import com.tmall.stylekit.render.ImageViewRender;
import com.tmall.stylekit.render.LinearLayoutRender;
import com.tmall.stylekit.render.ListViewRender;
import com.tmall.stylekit.render.ObjectRender;
import com.tmall.stylekit.render.RelativeLayoutRender;
import com.tmall.stylekit.render.TextViewRender;
import com.tmall.stylekit.render.ViewRender;
import com.tmall.stylekit.util.LogUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 渲染控制类
 * 负责执行render
 * 收集各种注册的控件和资源渲染器
 */
public class RenderManager implements IJsonResourceLoader {

    /**
     * Created lazily by the first getInstance call.
     */
    private static RenderManager instance = null;
    // 需要做特定渲染(不使用groupname)的View
    private WeakHashMap<View, String> specilViews = new WeakHashMap<View, String>();
    /**
     * Keyed by fully qualified class name. getClassName walks up the superclasses to the nearest
     * key, so a CheckBox, whose ancestors include Button, resolves to the Button render.
     */
    private HashMap<String, ObjectRender> rendersMap = new HashMap<String, ObjectRender>();
    /**
     * The soft reference keeps this singleton from holding the Activity alive; release clears it.
     */
    private SoftReference<Activity> mActivity;
    public String groupName="";
    protected String defaultGroup="common";
    protected String defaultBundleName="default_detail";
    /**
     * Starts as the default bundle, is overwritten by renderSingleView and is read by every later
     * render call.
     */
    protected String bundleName=defaultBundleName;

    private RenderManager(){
        registerRender(EditText.class.getName(), new EditTextRender());
        registerRender(ImageView.class.getName(), new ImageViewRender());
        registerRender(Button.class.getName(), new ButtonRender());
        registerRender(ImageButton.class.getName(), new ImageButtonRender());
        registerRender(LinearLayout.class.getName(), new LinearLayoutRender());
        registerRender(RelativeLayout.class.getName(), new RelativeLayoutRender());
        registerRender(TextView.class.getName(), new TextViewRender());
        registerRender(ListView.class.getName(), new ListViewRender());
        // Because View is registered, any view subclass without a closer entry falls back to
        // ViewRender.
        registerRender(View.class.getName(), new ViewRender());
    }

    public static RenderManager getInstance(){
        if (instance == null){
            instance = new RenderManager();
        }
        return instance;
    }

    @Override
    public void update(Activity activity) {
        update(activity, defaultGroup);
    }

    @Override
    public void update(Activity activity, String groupName) {
        // Storing the Activity here matters because render(View, String) and the special-view
        // paths return early while mActivity is null.
        mActivity = new SoftReference<Activity>(activity);
        this.groupName = groupName;
        notifyJsonResourceUpdate();
    }

    public void registerRender(String name, ObjectRender render) {
        rendersMap.put(name, render);
    }

    /**
     * 针对某一个view，自定义style进行render
     * @param view
     * @param style   需要渲染的json样式，例如 {"tv_middle":{"text-color":-16777216","background-color":16777215}}
     *          支持复数值， 例如：{"tv_middle":{"text-color":{"index":-16777216,"hj_night":-1},"background-color":16777215}}
     * @param recursive 是否递归render
     */
    public void registeSpecilView(View view, String style, boolean recursive) {
        // The JSON is parsed into entry name mapped to a property map, for example "tv_middle"
        // mapped to its text-color and background-color values. An empty or unparseable style
        // returns before anything is registered.
        HashMap<String, HashMap<String, Object>> resultStyleMap = StyleManager.getInstance().convertJsonString2HashMap(style);
        if (resultStyleMap == null || resultStyleMap.size() == 0){
            return;
        }
        // Storing the view before rendering means later tree walks skip it and do not overwrite
        // its special style.
        specilViews.put(view, style);
        renderSpecilView(view,resultStyleMap,recursive);
    }

    /**
     * 渲染一个view的默认style
     * @param view
     * @param recursive 是否递归render
     */
    public void renderView(View view, boolean recursive) {
        renderView(view, recursive, groupName);
    }

    /**
     * 渲染一个view，当groupName指定的时候，使用指定的分组style
     */
    public void renderView(View view, boolean recursive, String groupName) {
        if (view == null) {
            return;
        }
        // An empty group falls back to the group set by the last update call.
        if (TextUtils.isEmpty(groupName)) {
            groupName = this.groupName;
        }
        // 用当前的group渲染本身的view
        this.renderView(view, groupName);
        if (recursive && (view instanceof ViewGroup)) {
            ViewGroup vg = (ViewGroup)view;
            for (int i = 0; i <= vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v == null) {
                    continue;
                }

                if(v instanceof ViewGroup) {
                    this.renderView(v, true, groupName);
                } else {
                    // 当前View没有子集了
                    this.renderView(v, false, groupName);
                }
            }
        }
    }

    private void renderView(View view, String groupName) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        // Views without an id (View.NO_ID is -1) have no entry name and are skipped.
        if (id > 0) {
            Resources res = view.getResources();

            String name = entryName(res, id);
            if (!TextUtils.isEmpty(name)) {
                renderSingleView(view, name, groupName);
            }
        }
    }

    /**
     * 渲染特殊样式的view
     * @param view
     * @param styleMap
     * @param recursive
     */
    private void renderSpecilView(View view, HashMap<String, HashMap<String, Object>>  styleMap, boolean recursive){
        // Special rendering does nothing until update has stored an Activity.
        if (mActivity == null){
            return;
        }
        renderSpecilView(view, styleMap);

        // The same style map is passed down every level; each descendant is matched by its own
        // entry name, so one call can style several views with different keys.
        if (recursive && (view instanceof ViewGroup)) {
            ViewGroup vg = (ViewGroup)view;
            for (int i = 0; i <= vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v == null) {
                    continue;
                }

                if(v instanceof ViewGroup) {
                    renderSpecilView(v, styleMap,recursive);
                } else {
                    // 当前View没有子集了
                    renderSpecilView(v, styleMap);
                }
            }
        }
    }
    /**
     * The id's resource entry name, or null for an id that names no resource (one generated at
     * runtime).
     */
    private static String entryName(Resources res, int id) {
        try {
            // getResourceEntryName throws NotFoundException for an id that is not in the resource
            // table.
            return res.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void renderSpecilView(View view, HashMap<String, HashMap<String, Object>> styleMap) {
        int id = view.getId();
        // The entry name is resolved through the Activity's resources rather than the view's own.
        if (id > 0 && mActivity != null && mActivity.get() != null) {
            String name = entryName(mActivity.get().getResources(), id);
            if (name == null) {
                return;
            }
            // Only a view whose entry name is a top-level key of the style map is rendered, with
            // that key's property map.
            if (styleMap.containsKey(name)){
                renderSpecilView(view,styleMap.get(name));
            }
        }
    }

    /**
     * Passes the current bundleName and the callback to the render found for the view's class or
     * its nearest registered ancestor.
     */
    private void render(Object baseView, String group, String name, IRenderObjectListener callback) {
        if (baseView != null) {
            String className = getClassName(baseView.getClass());
            //万一各种非法issue问题，及时关闭
            if (TextUtils.isEmpty(className)){
                return;
            }

            if (rendersMap.containsKey(className)) {
                ObjectRender render = rendersMap.get(className);
                if (render != null) {
                    render.render(baseView, group, name, callback,bundleName);
                }
            }
        }
    }

    private void render(Object baseView, String group, String name) {
        render(baseView, group, name, null);
    }

    @Override
    public void release() {
        // After release, notifyJsonResourceUpdate and render(View, String) return early until
        // update stores a new Activity.
        mActivity = null;
        groupName = "";
        StyleManager.getInstance().setLoadImageListener(null);
    }

    @Override
    public void notifyJsonResourceUpdate() {
        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        // Starting from the decor view covers the whole window, including views outside the
        // content area.
        View rootView = mActivity.get().getWindow().getDecorView();

        if (rootView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) rootView;
            recursiveLoopChildren(rootViewGroup, groupName);
        }
    }

    /**
     * One listener object is shared by every ViewGroup the walk visits. Setting it replaces any
     * listener a ViewGroup already had, because a ViewGroup holds only one.
     */
    private OnHierarchyChangeListener listener=new OnHierarchyChangeListener() {

        @Override
        public void onChildViewRemoved(View parent, View child) {

        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // An added ViewGroup is walked in full, so its subtree also gets the listener. A
            // single added view is rendered with the groupName in effect at the moment it is
            // added.
            if (child instanceof ViewGroup) {
                recursiveLoopChildren((ViewGroup) child, groupName);
            }else{
                render(child,groupName);
            }
        }
    };


    /**
     * 递归遍历根view下的所有子view
     */
    public synchronized void recursiveLoopChildren(ViewGroup rootView, String group) {
        // A throwable is logged and ends the walk of the current subtree only. Each recursive call
        // has its own catch, so the parent's loop continues with its next child.
        try {
            // A special ViewGroup is skipped together with all of its descendants.
            if (specilViews.containsKey(rootView)) {
                return;
            }
            // The container is rendered before its children and gets the listener, so children
            // added later are picked up.
            this.render(rootView, group);
            rootView.setOnHierarchyChangeListener(listener);
            for (int i = 0; i <= rootView.getChildCount(); i++) {
                View view = rootView.getChildAt(i);
                if (view != null) {
                    if (view instanceof ViewGroup) {
                        recursiveLoopChildren((ViewGroup) view, group);
                    } else {
                        if (specilViews.containsKey(view)) {
                            continue;
                        }
                        render(view, group);
                    }
                }

            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
    }

    public void render(View view, String group) {
        if (view == null) {
            return;
        }
        if (mActivity == null){
            return;
        }
        int id = view.getId();
        // This reads this object's own bundleName through the singleton, which is the value set by
        // the last renderSingleView call.
        String bundleName = RenderManager.getInstance().bundleName;
        if (id > 0 && mActivity != null&&mActivity.get()!=null) {
            String name = entryName(mActivity.get().getResources(), id);
            if (name == null) {
                return;
            }

            // The bundle's key map is checked first, so a name found there is rendered even if the
            // group's map lacks it. A name in neither map is not rendered.
            if (StyleManager.getInstance().getKeyMap(bundleName).containsKey(name)) {
                render(view, group, name);
            } else if (StyleManager.getInstance().getGroupResourceMap(group,bundleName)
                    != null) {
                if (StyleManager.getInstance().getGroupResourceMap(group,bundleName).containsKey(name)) {
                    render(view, group, name);
                }
            }
        }


    }

    /**
     * 渲染指定view
     * @param view
     * @param resourceName
     * @param group
     */
    public void renderSingleView(View view, String resourceName, String group) {
        renderSingleView(view,resourceName,group,"");
    }

    /**
     * 渲染指定view，并且支持可以传入指定cpnfig的style
     * @param view
     * @param resourceName xml中view定义的@id
     * @param group
     * @param bundleName
     */
    public void renderSingleView(View view, String resourceName, String group,String bundleName) {
        if (view == null) {
            return;
        }

        // An empty bundle name resets the shared field to default_detail; any other name replaces
        // it and stays in effect for later renders.
        if (TextUtils.isEmpty(bundleName)){
            this.bundleName=defaultBundleName;
        }else if (!bundleName.equals(this.bundleName)){
            this.bundleName=bundleName;
        }
        //group不为空并且在map里面,使用group的render;否则,使用默认render
        if (TextUtils.isEmpty(group) ||
                StyleManager.getInstance().getGroups(this.bundleName)==null ||
                !StyleManager.getInstance().getGroups(this.bundleName).contains(group)) {
            group = defaultGroup;
        }

        try {
            // This path does not check mActivity, so a single view can be styled before update has
            // been called.
            if (StyleManager.getInstance().getKeyMap(this.bundleName).containsKey(resourceName)) {
                render(view, group, resourceName);
            } else if (StyleManager.getInstance().getGroupResourceMap(group,getInstance().bundleName) != null) {
                if (StyleManager.getInstance().getGroupResourceMap(group,getInstance().bundleName).containsKey(resourceName)) {
                    render(view, group, resourceName);
                }
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * 对于特殊view进行默认渲染
     * @param view
     * @param stylejsonMap
     */
    private void renderSpecilView(Object view,HashMap<String, Object> stylejsonMap){
        // A null view or a null or empty style map does nothing.
        if (view != null && stylejsonMap!=null && stylejsonMap.size() != 0) {
            String className = getClassName(view.getClass());
            //万一各种非法issue问题，及时关闭
            if (TextUtils.isEmpty(className)){
                return;
            }

            if (rendersMap.containsKey(className)) {
                ObjectRender render = rendersMap.get(className);
                if (render != null) {
                    // The property map is passed directly, with no group, bundle or callback.
                    render.renderSpecilObject(view,stylejsonMap,null);
                }
            }
        }

    }

    /**
     * Recurses up the superclass chain until it reaches a registered class name.
     */
    private String getClassName(Class parent){
        String className = parent.getName();

        if (className.equals("Object")) {
            className = "";
        } else if (!rendersMap.containsKey(className)) {
            className = getClassName(parent.getSuperclass());
        }

        return className;
    }
}
