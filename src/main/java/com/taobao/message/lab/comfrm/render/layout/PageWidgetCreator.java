/*
 * Builds a vertical LinearLayout widget that stacks the "navigator" slot above the "content" slot.
 * On every bind, each slot widget is fetched or created and its data is rebound. The slot views
 * are attached to the layout only when the layout had no children at the start of that bind.
 */
package com.taobao.message.lab.comfrm.render.layout;

import android.widget.LinearLayout;

import com.taobao.message.lab.comfrm.annotation.Export;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.ViewService;
import com.taobao.message.lab.comfrm.render.WidgetCreator;
import com.taobao.message.lab.comfrm.render.WidgetInstance;

import java.io.Serializable;

/**
 * 上下结构的界面布局
 */
@Export(name = "widget.common.layout.frame")
public class PageWidgetCreator implements WidgetCreator<WidgetInstance> {
    @Override
    public WidgetInstance createWidgetInstance(ViewService viewService, String identifier) {
        // The anonymous instance below captures this layout and reuses it across binds, so its
        // child count carries state from one bindData call to the next.
        final LinearLayout layout = new LinearLayout(viewService.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return new WidgetInstance(layout,viewService) {
            @Override
            public void bindData(Serializable param,ActionDispatcher dispatcher) {
                // child views are only added on the first bind
                boolean isEmpty = layout.getChildCount()==0;
                //bind navigator
                WidgetInstance navigatorInstance = createSlotWidgetIfNotExist("navigator");
                if(navigatorInstance!=null){
                    bindSubViewData(navigatorInstance,"navigator");
                    // The navigator is added first with wrap-content height so it sits on top. The
                    // isEmpty snapshot is taken before either add, so the content add below still
                    // runs on that same bind.
                    if(navigatorInstance.getView()!=null&&isEmpty){
                        layout.addView(navigatorInstance.getView(),LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                }
                //bind content
                WidgetInstance contentInstance = createSlotWidgetIfNotExist("content");
                if(contentInstance!=null){
                    bindSubViewData(contentInstance,"content");
                    // Once anything has been added, isEmpty stays false on later binds. A slot
                    // whose view was null on that first adding bind is therefore never attached.
                    if(contentInstance.getView()!=null&&isEmpty){
                        // Content gets MATCH_PARENT height so it takes the space under the
                        // navigator.
                        layout.addView(contentInstance.getView(),LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        };
    }
}
