/*
 * Implements an ability that checks its parameters, renders a DinamicX template with the given
 * data and shows it in a full-screen popup. onExecuteWithData checks that content,
 * content.template, content.data and popId have the expected types and that the parsed template is
 * valid, then copies the data and calls showPopupWindow, turning any thrown error into an error
 * result. showPopupWindow inflates a full-screen frame, puts the rendered view in its center or
 * bottom container according to gravity, and registers the popup with PopAbilityManager under
 * popId so it can be dismissed by id and its callback run when it closes.
 */
package com.taobao.android.tbabilitykit.dx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.tbabilitykit.R;

import java.util.ArrayList;

/**
 * 展示DX弹框
 */
public class TAKShowDXPopAbility extends AKBaseAbility<DXUIAbilityRuntimeContext> {

    private static final String PATH_CONTENT = "content";
    private static final String PATH_TEMPLATE = "template";
    private static final String PATH_DATA = "data";
    private static final String PATH_GRAVITY = "gravity"; // 显示在底部还是中间
    private static final String PATH_POP_ID = "popId"; // 唯一ID

    public final static String SHOW_DX_POP_KEY = "3986215614396433045";
    /**
     * Every error result from this ability uses this single code; only the message tells the cases
     * apart.
     */
    private static final int ABILITY_ERROR_SHOW_POP = 90000;

    /**
     * Creates a fresh ability on each build call; the context argument is not used.
     */
    public static class Builder implements AKIBuilderAbility<AKBaseAbility> {

        public Builder() {
        }

        @Override
        public TAKShowDXPopAbility build(Object context) {
            return new TAKShowDXPopAbility();
        }

    }


    /**
     * Each failed check returns an AKAbilityErrorResult instead of throwing; on success the
     * AKAbilityFinishedResult comes from showPopupWindow.
     */
    @Override
    public AKAbilityExecuteResult onExecuteWithData(final AKBaseAbilityData data, final DXUIAbilityRuntimeContext context, AKIAbilityCallback iAbilityCallback) {
        if (data == null) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params is null"), true);
        }

        Object objContent = data.get(PATH_CONTENT);

        if (!(objContent instanceof JSONObject)) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params.content is not JSONObject"), true);
        }

        JSONObject content = (JSONObject) objContent;

        Object objTemplate = content.get(PATH_TEMPLATE);
        if (!(objTemplate instanceof JSONObject)) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params.content.template is not JSONObject"), true);
        }

        // checkValid runs on the parsed name, version and url before any engine work starts.
        DXTemplateItem templateItem = parseTemplate((JSONObject) objTemplate);
        if (!templateItem.checkValid()) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "templateItem is not valid " + templateItem.toString()), true);
        }

        Object datas = content.get(PATH_DATA);
        if (!(datas instanceof JSONObject)) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params.content.data is not JSONObject"), true);
        }

        // popId and gravity are read from the top level of the params, not from content; gravity
        // may be null.
        Object objPopId = data.get(PATH_POP_ID);
        String gravity = data.getString(PATH_GRAVITY);
        if (!(objPopId instanceof String)) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "params.content.popId is not String"), true);
        }

        try {
            // Copying into a new JSONObject gives the pop its own top-level map, so later
            // additions or removals in the caller's content.data don't change what is rendered and
            // stored.
            JSONObject realDatas = new JSONObject();
            realDatas.putAll((JSONObject) datas);
            return showPopupWindow(context, iAbilityCallback, templateItem, realDatas, (String) objPopId, gravity);
        } catch (Throwable e) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "showPopupWindow error=" + e.getMessage()), true);
        }

    }

    /**
     * Needs a PopAbilityManager bound to the ability engine and a DinamicX engine from the root
     * view context; if either is missing it returns an error result before any view is built.
     */
    private AKAbilityExecuteResult showPopupWindow(final DXUIAbilityRuntimeContext context, AKIAbilityCallback iAbilityCallback, final DXTemplateItem templateItem, JSONObject datas,
                                                   final String popId, String gravity) {

        final PopAbilityManager popAbilityManager = PopAbilityManager.getPopAbilityManager(context.getAbilityEngine());
        if (popAbilityManager == null) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "pop取不到，可能key被替换了"), true);
        }

        DinamicXEngine dinamicXEngine = context.getDXRootViewRuntimeContext().getEngineContext().getEngine();
        if (dinamicXEngine == null) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, "dxContainerModel == null || dinamicXEngine == null"), true);
        }

        // The inflated frame fills the window and dismisses the pop with this popId when its empty
        // area is tapped.
        final FrameLayout menuView = (FrameLayout) LayoutInflater.from(context.getContext()).inflate(R.layout.custom_layout_pop, null);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popAbilityManager.dismissByPopId(popId);
            }
        });
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottomContainer = menuView.findViewById(R.id.custom_pop_bottom);
        LinearLayout centerContainer = menuView.findViewById(R.id.custom_pop_center);

        // A version mismatch starts a download of the requested version but still renders the
        // template held locally; only a template the engine lacks entirely fails. For example,
        // requesting version 3 while version 2 is held downloads 3 and shows 2.
        DXTemplateItem dxTemplateItem = dinamicXEngine.fetchTemplate(templateItem);
        if (dxTemplateItem == null || dxTemplateItem.version != templateItem.version) {
            ArrayList<DXTemplateItem> dxTemplateItems = new ArrayList<>();
            dxTemplateItems.add(templateItem);
            dinamicXEngine.downLoadTemplates(dxTemplateItems);
            if(dxTemplateItem == null) {
                return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_SHOW_POP, templateItem.toString() + "没有预置模板"), true);
            }
        }

        DXRootView dxRootView = dinamicXEngine.createView(context.getContext(), dxTemplateItem).result;
        DXResult<DXRootView> render = dinamicXEngine.renderTemplate(dxRootView, datas);

        // The empty click handler makes the chosen container consume taps on the content, so they
        // don't reach menuView and dismiss the popup.
        View.OnClickListener viewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        // Any other gravity, including null, adds no content and leaves only the empty frame.
        if ("center".equals(gravity)) {
            centerContainer.addView(render.result);
            centerContainer.setOnClickListener(viewClick);
        } else if ("bottom".equals(gravity)) {
            bottomContainer.addView(render.result);
            bottomContainer.setOnClickListener(viewClick);
        }

        // The window is built focusable, then set non-focusable before showing, while outside
        // touches stay allowed.
        DXPopupWindow popupWindow = new DXPopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setRuntimeContext(context.getDXRootViewRuntimeContext());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // Dismissal by any route calls tryCallback with this popId, giving the manager its turn
        // for this pop.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popAbilityManager.tryCallback(popId);
            }
        });

        // The pop is registered before it is shown, so dismissByPopId and tryCallback can find it
        // by popId.
        popAbilityManager.put(popId, datas, popupWindow, iAbilityCallback);

        // Shown over the context's view at 0,0 with no gravity; with MATCH_PARENT size the frame
        // covers the window.
        popupWindow.showAtLocation(context.getView(), Gravity.NO_GRAVITY, 0, 0);


        // Returns finished as soon as the popup is shown; iAbilityCallback has already been handed
        // to the manager with the pop.
        return new AKAbilityFinishedResult();
    }

    /**
     * 获取pop高度
     */
    private int getPopHeight(Context context) {
        // Decor view height minus the top of the visible display frame, for example 2400 - 80 =
        // 2320 when the visible frame starts 80 pixels down; the context must be an Activity, or
        // the cast throws.
        View rootView = ((Activity) context).getWindow().getDecorView();
        int height = rootView.getHeight();

        Rect outRect1 = new Rect();
        rootView.getWindowVisibleDisplayFrame(outRect1);
        return (height - outRect1.top);
    }


    /**
     * Only name, version and url are copied from the template JSON; checkValid later decides
     * whether they are usable.
     */
    private DXTemplateItem parseTemplate(JSONObject template) {
        DXTemplateItem item = new DXTemplateItem();
        item.name = template.getString("name");
        item.version = template.getLong("version");
        item.templateUrl = template.getString("url");
        return item;
    }

}
