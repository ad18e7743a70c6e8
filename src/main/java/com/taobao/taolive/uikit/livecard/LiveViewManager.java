/*
 * Looks up views by string key for a host layout. A key is first resolved from a map filled by
 * addView or by earlier searches. On a miss, getView walks the host ViewGroup given to setHostView
 * for a descendant whose tag equals the key, and caches what it finds. Two helpers use recursive
 * walks to test whether a view or view group sits inside a given group. Each method hands off to
 * $ipChange first when it holds an IpChange.
 */
package com.taobao.taolive.uikit.livecard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class LiveViewManager {
    public static transient volatile IpChange $ipChange;
    private ViewGroup mHostView;
    /**
     * Entries stay until clearViews or until addView or a later search overwrites them, even if
     * the view has left the host.
     */
    private Map<String, View> mViewMap = new HashMap<>();

    public void addView(String key, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addView.(Ljava/lang/String;Landroid/view/View;)V", new Object[]{this, key, view});
        } else if (view != null && !TextUtils.isEmpty(key) && this.mViewMap != null) {
            // An existing entry for the key is replaced; null views and empty keys are ignored.
            this.mViewMap.put(key, view);
        }
    }

    // Views are matched by their tag; a hit is cached in mViewMap
    private View findViewById(String key, ViewGroup viewGroup) {
        View findViewById;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("findViewById.(Ljava/lang/String;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, key, viewGroup});
        } else if (TextUtils.isEmpty(key) || viewGroup == null) {
            return null;
        } else {
            // The search is depth-first in child order, so the first matching tag wins. The tag
            // must be a String equal to key, and the root group itself is not checked, only its
            // descendants.
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (key.equals(childAt.getTag())) {
                    if (this.mViewMap != null) {
                        this.mViewMap.put(key, childAt);
                    }
                    return childAt;
                } else if ((childAt instanceof ViewGroup) && (findViewById = findViewById(key, (ViewGroup) childAt)) != null) {
                    return findViewById;
                }
            }
            return null;
        }
    }

    public View getView(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.(Ljava/lang/String;)Landroid/view/View;", new Object[]{this, key});
        } else if (!TextUtils.isEmpty(key) && this.mViewMap != null) {
            View view = this.mViewMap.get(key);
            // A miss with no host set returns null, because findViewById rejects a null group.
            // Cache hits are returned without checking that they are still attached.
            return view != null ? view : findViewById(key, this.mHostView);
        } else {
            return null;
        }
    }

    public void clearViews() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearViews.()V", new Object[]{this});
        } else if (this.mViewMap != null) {
            this.mViewMap.clear();
        }
    }

    public void setHostView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHostView.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
        } else {
            // Replacing the host does not clear the cache, so keys found under the old host still
            // resolve to its views until clearViews.
            this.mHostView = viewGroup;
        }
    }

    public boolean hasSubViewGroup(ViewGroup subGroup, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasSubViewGroup.(Landroid/view/ViewGroup;Landroid/view/ViewGroup;)Z", new Object[]{this, subGroup, parent})).booleanValue();
        }
        if (subGroup == null || parent == null) {
            return false;
        }
        // A group counts as containing itself. Only ViewGroup children are walked, because a leaf
        // view cannot be the target group.
        if (subGroup == parent) {
            return true;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                if (childAt != subGroup) {
                    if (hasSubViewGroup(subGroup, (ViewGroup) childAt)) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSubView(View view, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasSubView.(Landroid/view/View;Landroid/view/ViewGroup;)Z", new Object[]{this, view, viewGroup})).booleanValue();
        }
        if (view == null || viewGroup == null) {
            return false;
        }
        // Unlike hasSubViewGroup, this does not compare the group itself. ViewGroup children are
        // searched into but never compared, so only leaf views can match, and a ViewGroup passed
        // as view always yields false.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                if (hasSubView(view, (ViewGroup) childAt)) {
                    return true;
                }
            } else if (view == childAt) {
                return true;
            }
        }
        return false;
    }
}
