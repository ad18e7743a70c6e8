/*
 * Builds ViewPager pages from a list of ContainerVO. Each page is a vertical LinearLayout holding
 * one CellComponent view per entry in that container's resourceList. Every cell is assembled into
 * the parent component group before its view is stacked on the page. The page layout itself serves
 * as the page key the pager tracks.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.x.decoration.operationarea.cell.CellComponent
import com.taobao.message.x.decoration.operationarea.cell.CellContract
import com.taobao.message.x.decoration.operationarea.model.ContainerVO

class FramePagerAdapter(val parent: AbsComponentGroup<*>) : PagerAdapter() {

    /**
     * Unset until setData runs; getCount reads it, so calling getCount earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var list: List<ContainerVO>;

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page layout as its key, so a view matches only the object it
        // was created as.
        return view == obj;
    }

    override fun getCount(): Int {
        return list.size;
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val vo = list[position];
        val layout = LinearLayout(container.context);
        layout.orientation = LinearLayout.VERTICAL;
        for (itemVO in vo.resourceList) {
            val cellComponent = CellComponent();
            val props = CellContract.Props();
            props.vo = itemVO;
            // Props carry only the resource entry; assembling through parent attaches the cell to
            // the group before its uiView is read and added below.
            parent.assembleComponent(cellComponent as IComponentized<CellContract.Props>, props);
            layout.addView(
                cellComponent.uiView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            );
        }
        container.addView(
            layout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
        return layout;
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the layout returned by instantiateItem, so removing it detaches the whole page of
        // cells.
        container.removeView(obj as View);
    }

    fun setData(list: List<ContainerVO>) {
        // Only swaps the reference and does not call notifyDataSetChanged, so a pager already
        // showing pages is not told of the change.
        this.list = list;
    }

}
