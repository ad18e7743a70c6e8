/*
 * Binds a DinamicXItem into a RelativeLayout container by rendering its template and fields with
 * DinamicX. The three-argument createView must run first: it keeps the engine and inflates the
 * container, whereas the interface's two-argument createView returns null. onBindViewHolder skips
 * items that lack fields or templates, and otherwise picks a path by isUseComponent. useComponents
 * hands the data to the UNWDinamicXEngine wrapper and reacts to its render callbacks, sending
 * exposure tracking on success. selfMeasure drives the underlying DinamicXEngine directly and
 * attaches the root view itself. Both paths replace whatever the container showed before.
 */
package com.taobao.etao.app.home.holder;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEvent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.model.dxengine.DXEngineDataModel;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.IDXEnginePresenter;
import com.telnenor.unwdinamicxcontainer.presenter.dxengine.UNWDinamicXEngine;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.DinamicXItem;

public class DinamixXViewholder implements HomeBaseViewHolder<DinamicXItem> {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "DinamixXViewholder";
    /**
     * Set only by the three-argument createView. useComponents does nothing while it is null, and
     * selfMeasure uses it without a null check.
     */
    private UNWDinamicXEngine engine;
    public RelativeLayout mContainer;
    private ViewGroup parent;
    /**
     * This field is private, starts true and is never reassigned in this class, so
     * onBindViewHolder goes through useComponents.
     */
    private boolean isUseComponent = true;

    public View createView(LayoutInflater inflater, ViewGroup parent, UNWDinamicXEngine engine) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.engine = engine;
            this.parent = parent;
            View holderView = inflater.inflate(R.layout.o_, null);
            this.mContainer = holderView.findViewById(R.id.ad1);
            return holderView;
        }
        return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Lcom/telnenor/unwdinamicxcontainer/presenter/dxengine/UNWDinamicXEngine;)Landroid/view/View;", new Object[]{this, inflater, parent, engine});
    }

    /**
     * Copies "name", "version" and "url" from the template JSON into a DXTemplateItem. If a step
     * throws, for instance when "version" is missing or not a number and Long.parseLong fails, the
     * error is logged and the partly filled item is returned: name set, version and templateUrl
     * left at their defaults. An exception from JSON.parseObject itself occurs before the try and
     * is not caught here.
     */
    private DXTemplateItem generateTemplate(String template) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject jobj = JSON.parseObject(template);
            DXTemplateItem dxTemplateItem = new DXTemplateItem();
            try {
                dxTemplateItem.name = jobj.getString("name");
                dxTemplateItem.version = Long.parseLong(jobj.getString("version"));
                dxTemplateItem.templateUrl = jobj.getString("url");
                return dxTemplateItem;
            } catch (Exception ex) {
                UNWManager.getInstance().getLogger().error(TAG, "generateTemplate", "Exception: " + ex.toString());
                return dxTemplateItem;
            }
        } else {
            return (DXTemplateItem) ipChange.ipc$dispatch("generateTemplate.(Ljava/lang/String;)Lcom/taobao/android/dinamicx/template/download/DXTemplateItem;", new Object[]{this, template});
        }
    }

    @Override // com.taobao.etao.app.home.holder.HomeBaseViewHolder
    public void onBindViewHolder(int position, final DinamicXItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/DinamicXItem;)V", new Object[]{this, new Integer(position), item});
        } else if (item != null && item.fields != null && item.templates != null) {
            if (this.isUseComponent) {
                useComponents(position, item);
            } else {
                selfMeasure(position, item);
            }
        }
    }

    private void useComponents(int position, final DinamicXItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both JSON values are passed to the wrapper's model as strings. The position is not
            // used on this path.
            final DXEngineDataModel model = new DXEngineDataModel(item.templates.toString(), item.fields.toString());
            UNWDinamicXEngine dxEngine = this.engine;
            // Without an engine nothing renders, and neither callback below is invoked.
            if (dxEngine != null) {
                dxEngine.render(model, new IDXEnginePresenter() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.telnenor.unwdinamicxcontainer.presenter.dxengine.IDXEnginePresenter
                    public void renderSuccess(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // With no container, the rendered view is dropped and no success is
                            // logged.
                            if (DinamixXViewholder.this.mContainer != null) {
                                // Clearing first keeps a reused holder from showing the previous
                                // item's view beside the new one.
                                DinamixXViewholder.this.mContainer.removeAllViews();
                                DinamixXViewholder.this.mContainer.addView(view);
                                DXEngineDataModel dataModel = model;
                                if (dataModel != null) {
                                    // Walks fields.events.itemExpose in the model's fields JSON
                                    // and sends each entry's nested "fields" object to the IEvent
                                    // service as a "userTrack" event. For example, two entries
                                    // where only one has "fields" produce one event. Any failure,
                                    // such as a missing "events" object, is swallowed, so tracking
                                    // cannot block the success log below.
                                    try {
                                        JSONObject fields = JSONObject.parseObject(dataModel.getFieldsJsonData()).getJSONObject("fields");
                                        if (fields != null) {
                                            JSONArray exposeArray = fields.getJSONObject("events").getJSONArray("itemExpose");
                                            if (exposeArray != null) {
                                                for (int i = 0; i < exposeArray.size(); i++) {
                                                    IEvent service = UNWManager.getInstance().getService(IEvent.class);
                                                    JSONObject expose = exposeArray.getJSONObject(i);
                                                    if (expose != null && expose.getJSONObject("fields") != null) {
                                                        service.execute("userTrack", expose.getJSONObject("fields"), null);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Throwable e) {
                                    }
                                }
                                EtaoComponentManager.getInstance().getEtaoLogger().success(DinamixXViewholder.TAG, DinamixXViewholder.TAG);
                                return;
                            }
                            return;
                        }
                        ipChange2.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
                    }

                    @Override // com.telnenor.unwdinamicxcontainer.presenter.dxengine.IDXEnginePresenter
                    public void renderFailed(String errorMsg) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // A failed render only logs the message. The container keeps its
                            // previous content.
                            EtaoComponentManager.getInstance().getEtaoLogger().fail(DinamixXViewholder.TAG, DinamixXViewholder.TAG, "template:" + errorMsg);
                            return;
                        }
                        ipChange2.ipc$dispatch("renderFailed.(Ljava/lang/String;)V", new Object[]{this, errorMsg});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("useComponents.(ILcom/taobao/etao/app/home/item/DinamicXItem;)V", new Object[]{this, new Integer(position), item});
        }
    }

    /**
     * Resolves the template, creates a root view, renders item.fields into it at this position,
     * signals appearance, and then swaps the root into the container. It requires engine to be
     * set.
     */
    private void selfMeasure(int position, DinamicXItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("selfMeasure.(ILcom/taobao/etao/app/home/item/DinamicXItem;)V", new Object[]{this, new Integer(position), item});
            return;
        }
        DinamicXEngine mDinamicXEngine = this.engine.getmDinamicXEngine();
        // The item's templates JSON becomes a DXTemplateItem through generateTemplate, which the
        // engine then resolves with fetchTemplate.
        DXTemplateItem itemInfo = this.engine.fetchTemplate(generateTemplate(item.templates.toJSONString()));
        DXResult view = this.engine.createView(itemInfo);
        int widthSpec = DXWidgetNode.DXMeasureSpec.makeMeasureSpec(1073741824, 1073741824);
        int heightSpec = DXScreenTool.getDefaultHeightSpec();
        DXUserContext userContext = new DXUserContext();
        DXRenderOptions.Builder renderOptions = new DXRenderOptions.Builder().withWidthSpec(widthSpec).withHeightSpec(heightSpec).withUserContext(userContext);
        // The cast requires the created view's result to be a DXRootView.
        DXRootView dxRoot = (DXRootView) view.result;
        DXResult<DXRootView> result = mDinamicXEngine.renderTemplate(dxRoot.getContext(), dxRoot, dxRoot.getDxTemplateItem(), item.fields, position, renderOptions.build());
        // Render errors are only logged, and the root view is still attached below.
        if (result.hasError()) {
            DXError dxError = result.getDxError();
            UNWManager.getInstance().getLogger().error(TAG, TAG, dxError.toString());
        }
        // A failure in onRootViewAppear is uploaded instead of thrown, so the root view is still
        // attached.
        try {
            mDinamicXEngine.onRootViewAppear(dxRoot);
        } catch (Throwable throwable) {
            EtaoComponentManager.getInstance().uploadThrowable(TAG, TAG, throwable);
        }
        this.mContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(13);
        this.mContainer.addView(dxRoot);
    }

    /**
     * Unless forwarded, this overload returns null. A usable view and the engine come only from
     * the three-argument createView.
     */
    @Override // com.taobao.etao.app.home.holder.HomeBaseViewHolder, com.taobao.etao.common.holder.CommonBaseViewHolder
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
    }
}
