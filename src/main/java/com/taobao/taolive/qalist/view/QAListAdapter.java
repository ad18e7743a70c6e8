/*
 * Base adapter for a two-level expandable list in which each QAItemEntity in dataList is a group
 * and its QuestionEntity children are the rows under it. Subclasses build the row views through
 * onBindGroupView and onBindChildView, which getGroupView and getChildView call; the rest of the
 * ExpandableListAdapter contract is answered straight from dataList. setDataList either appends to
 * or replaces that list, and nothing here notifies the list view, so callers that change the data
 * need to do that themselves. Every method first hands the call to ipc$dispatch on $ipChange when
 * that field is set.
 */
package com.taobao.taolive.qalist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.qalist.entity.QAItemEntity;
import com.taobao.taolive.qalist.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class QAListAdapter extends BaseExpandableListAdapter {
    public static transient volatile IpChange $ipChange;
    /**
     * Starts empty; setDataList clears and appends in place, so the list object stays the same.
     */
    public List<QAItemEntity> dataList = new ArrayList<>();
    public Context mContext;

    public QAListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(boolean clearOld, List<QAItemEntity> data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDataList.(ZLjava/util/List;)V", new Object[]{this, new Boolean(clearOld), data});
            return;
        }
        // With clearOld true the old groups are dropped first, so 20 held plus 20 new gives 20,
        // while false gives 40.
        if (clearOld) {
            this.dataList.clear();
        }
        // A null data still clears when clearOld is true, so setDataList(true, null) empties the
        // adapter.
        if (data != null) {
            this.dataList.addAll(data);
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public int getGroupCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getGroupCount.()I", new Object[]{this})).intValue();
        }
        List<QAItemEntity> list = this.dataList;
        // The null branch only matters if dataList is replaced with null, since it starts as an
        // empty list.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // android.widget.ExpandableListAdapter
    public int getChildrenCount(int groupPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getChildrenCount.(I)I", new Object[]{this, new Integer(groupPosition)})).intValue();
        }
        List<QAItemEntity> list = this.dataList;
        // groupPosition must lie within 0 to size-1, as list.get throws otherwise; a null entry at
        // a valid position counts as having no children.
        if (list == null || list.get(groupPosition) == null) {
            return 0;
        }
        // The child count comes from the entity itself, so it has to agree with what getChild can
        // return.
        return this.dataList.get(groupPosition).getChildCount();
    }

    @Override // android.widget.ExpandableListAdapter
    public QAItemEntity getGroup(int groupPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (QAItemEntity) ipChange.ipc$dispatch("getGroup.(I)Lcom/taobao/taolive/qalist/entity/QAItemEntity;", new Object[]{this, new Integer(groupPosition)});
        }
        // No bounds or null checks, so callers pass positions below getGroupCount.
        return this.dataList.get(groupPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public QuestionEntity getChild(int groupPosition, int childPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (QuestionEntity) ipChange.ipc$dispatch("getChild.(II)Lcom/taobao/taolive/qalist/entity/QuestionEntity;", new Object[]{this, new Integer(groupPosition), new Integer(childPosition)});
        }
        // Asks the group entity for its child at childPosition, so the group must be non-null
        // here.
        return this.dataList.get(groupPosition).getChild(childPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public long getGroupId(int groupPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getGroupId.(I)J", new Object[]{this, new Integer(groupPosition)})).longValue();
        }
        // Ids are just positions, in line with hasStableIds returning false: group 3 gets id 3
        // whatever item sits there.
        return (long) groupPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public long getChildId(int groupPosition, int childPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getChildId.(II)J", new Object[]{this, new Integer(groupPosition), new Integer(childPosition)})).longValue();
        }
        // Child ids repeat across groups, e.g. the first child of every group is 0, so only the
        // pair with the group position tells them apart.
        return (long) childPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getGroupView.(IZLandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(groupPosition), new Boolean(isExpanded), convertView, parent});
        }
        // convertView is handed on so the subclass can reuse a recycled row.
        return onBindGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override // android.widget.ExpandableListAdapter
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getChildView.(IIZLandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(groupPosition), new Integer(childPosition), new Boolean(isLastChild), convertView, parent});
        }
        // isLastChild and convertView pass through untouched to the subclass.
        return onBindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override // android.widget.ExpandableListAdapter
    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isEmpty.()Z", new Object[]{this})).booleanValue();
        }
        // A missing list or one with no groups counts as empty
        return this.dataList == null || this.dataList.isEmpty();
    }

    @Override // android.widget.ExpandableListAdapter
    public void onGroupExpanded(int groupPosition) {
        // Expand and collapse events are ignored unless $ipChange is set.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onGroupExpanded.(I)V", new Object[]{this, new Integer(groupPosition)});
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public void onGroupCollapsed(int groupPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onGroupCollapsed.(I)V", new Object[]{this, new Integer(groupPosition)});
        }
    }

    public abstract View onBindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    public abstract View onBindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    @Override // android.widget.ExpandableListAdapter
    public boolean areAllItemsEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("areAllItemsEnabled.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public boolean hasStableIds() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasStableIds.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isChildSelectable.(II)Z", new Object[]{this, new Integer(groupPosition), new Integer(childPosition)})).booleanValue();
        }
        // Every child reports false, whatever its positions.
        return false;
    }

    /**
     * No name is matched, so every call throws InstantReloadException carrying the name and its
     * hash.
     */
    public static Object ipc$super(QAListAdapter adapter, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/qalist/view/QAListAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable unchecked: the generic T lets checked exceptions through without a
     * throws clause, and the return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
