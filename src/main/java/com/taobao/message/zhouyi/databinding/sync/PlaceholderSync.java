/*
 * Fills a container view with a layout chosen at runtime. onCreateView stores the attribute event
 * and bind context in a PlaceholderModel, registered on the ViewModel under the view's id. The
 * viewData sync later reads that model back and resolves a layout id through getViewType. It then
 * binds that layout with a fresh ViewModel, replaces the container's children with it and pushes
 * the POJO data into the new model. A zero view id or a view model that is not a ViewModel makes
 * both steps return early, so a viewData update only has an effect once onCreateView has
 * registered a model for that id.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.BindSupport;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;
import com.taobao.message.zhouyi.databinding.view.layout.PlaceholderModel;

import java.util.Map;

public class PlaceholderSync extends ViewSync {

    private static final String TAG = "PlaceholderSync";

    @Override
    public void onCreateView(final AttributeEvent attributeEvent, BindContext bindContext) {
        final int viewId = attributeEvent.getView().getId();
        // Id 0 is rejected both here and in the viewData sync, so both sides agree on which views
        // get a model.
        if (viewId == 0 || bindContext.iViewModel == null) return;
        if (bindContext.iViewModel instanceof ViewModel) {
            PlaceholderModel placeholderModel = new PlaceholderModel();
            placeholderModel.attributeEvent = attributeEvent;
            placeholderModel.bindContext = bindContext;
            ((ViewModel) bindContext.iViewModel).setLifecycleModel(viewId, placeholderModel);
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("viewData", new ISyncToView() {
            @Override
            public void syncToView(final View view, String attrName, final IViewModel iViewModel, final Object value) {
                // The value is read again from the view model by attribute name rather than taken
                // from the value parameter, and only a ViewModelPOJO is accepted below.
                Object v = AttributeUtil.getAttrValue(attrName, iViewModel);
                if (v == null) return;
                final int viewId = view.getId();
                if (viewId == 0 || !(v instanceof ViewModelPOJO) || !(iViewModel instanceof ViewModel)) return;
                // Null here means onCreateView did not register a model for this id, so there is
                // no stored attribute event to read the layout from.
                final PlaceholderModel placeholderModel = (PlaceholderModel) ((ViewModel) iViewModel).getLifecycleModel(viewId);
                if (placeholderModel == null) return;
                // viewLayout holds either a literal layout path or an expression containing $,
                // which getViewType tells apart.
                String layoutPath = placeholderModel.attributeEvent.getValueXPath("viewLayout");
                Object viewData = AttributeUtil.getAttrValue("viewData", placeholderModel.attributeEvent, iViewModel);
                if (TextUtils.isEmpty(layoutPath) || viewData == null) return;
                // getViewType yields 0 when nothing resolves, and that 0 is passed on to bind
                // unchanged.
                int layoutId = getViewType(layoutPath, viewData, placeholderModel.bindContext);
                ViewModel viewModel = new ViewModel();
                ViewGroup root = (ViewGroup) view;
                // Children from an earlier viewData update are dropped, so the container holds
                // only the newly bound layout.
                if (root.getChildCount() > 0) {
                    root.removeAllViews();
                }
                // Each update binds with a fresh ViewModel, so fields of the previous child layout
                // do not carry over.
                View child = BindSupport.instance().bind(layoutId, root, false, placeholderModel.bindContext, viewModel);
                root.addView(child);
                // The POJO is set on the new view model only after the child has been bound and
                // added to the container.
                viewModel.updateData(((ViewModelPOJO) v).getPojo());
            }
        });
    }

    /**
     * Resolves a layout id in three ways. A non-String yields 0, and a string without $ is looked
     * up directly as a layout path. A string with $ is used whole as a key into the data's
     * observable fields, whose value may be an Integer id returned as is or a String path looked
     * up in turn. For example, with key "$layout" holding "item_card", the result is
     * getLayoutId("item_card", context); a missing field, null value or empty path gives 0.
     */
    public int getViewType(Object layoutId, Object data, BindContext bindContext) {
        if (!(layoutId instanceof String)) return 0;
        final String layoutPathStr = (String) layoutId;
        if (layoutPathStr.indexOf("$") == -1) {//not property , don't need monitor
            return AttributeUtil.getLayoutId(layoutPathStr, bindContext.context);
        } else {
            IObserableField observableField = null;
            // A plain object is wrapped by POJOBuilder to obtain its observable fields, while a
            // ViewModelPOJO already exposes them.
            if (!(data instanceof ViewModelPOJO)) {
                Map obFields = POJOBuilder.build(data).getObFields();
                observableField = (IObserableField) obFields.get(layoutPathStr);
            } else {
                Map obFields = ((ViewModelPOJO) data).getObFields();
                observableField = (IObserableField) obFields.get(layoutPathStr);
            }
            if (observableField != null && observableField.get() != null) {
                Object value = observableField.get();
                if (value instanceof Integer) return (int) value;
                String path = (String) value;
                if (TextUtils.isEmpty(path)) return 0;
                return AttributeUtil.getLayoutId(path, bindContext.context);
            } else {
                return 0;
            }
        }
    }
}
