/*
 * Sets up a preview engine once it is ready. It fills a table of action executors keyed by type
 * string, registers custom data parsers and widget nodes under fixed long keys, and registers one
 * click handler under the hash of "UNWCommonClick". That handler reads a JSON array of actions
 * from its first argument and gives each action's "fields" object to the executor named by its
 * "type". It logs problems instead of throwing them. Every method here first checks $ipChange;
 * when it is set, the call goes with its signature string and arguments to ipc$dispatch, and the
 * method's own body is skipped.
 */
package com.taobao.etao.dxpreview;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unweventparse.full.FullLinkExecr;
import telnenor.com.unweventparse.interfaces.IExecr;
import telnenor.com.unweventparse.mtop.MtopExecr;
import telnenor.com.unweventparse.pagerrouter.PageRouterExecr;
import telnenor.com.unweventparse.popup.PopUpExecer;
import telnenor.com.unweventparse.share.ShareExecr;
import telnenor.com.unweventparse.ut.UTExecr;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.diydataparse.DXDataParserUnwpricesplit;
import com.telnenor.unwdinamicxcontainer.diywidget.richtextview.expression.DXDataParserUnworange;
import com.telnenor.unwdinamicxcontainer.diywidget.richtextview.views.DXUNWLottieViewWidgetNode;
import com.telnenor.unwdinamicxcontainer.diywidget.richtextview.views.UNWRichTextView;
import com.telnenor.unwdinamicxresource.expression.DXDataParserMinSupportAppVer;
import com.telnenor.unwdinamicxresource.expression.DXDataParserUnwgetstatusbarheight;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.dinamicx.widget.DXLoopViewLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.IconFontWidgetNode;
import com.taobao.android.preview.DXTemplatePreviewActivity;
import com.taobao.etao.app.home.nodes.DXUNWTimerCountDownViewWidgetNode;
import com.taobao.etao.app.home.nodes.DXUNWTimerViewWidgetNode;

import java.util.HashMap;

public class DXPreviewInterfaceImpl implements DXTemplatePreviewActivity.DXPreviewInterface {
    /**
     * When non-null, each method of this class passes its call to this object instead of running
     * its own body; the anonymous handler classes check their own copies.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DXPreviewInterfaceImpl";
    /**
     * Maps an action "type" string to the executor that runs it. initExecrs fills it, and the
     * click handler reads it once per action when a click arrives. A type with no entry is logged
     * and skipped.
     */
    public HashMap<String, IExecr> execrs = new HashMap<>();

    /**
     * Called with the engine router. Fills the executor table first, then registers parsers,
     * widgets and the click handler on that router.
     */
    @Override
    public void previewEngineDidInitialized(DinamicXEngineRouter dinamicXEngineRouter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            initExecrs();
            // Parsers and widgets are registered under fixed long keys, which are passed to the
            // router unchanged.
            dinamicXEngineRouter.registerDataParser(-3926430257339047969L, new DXDataParserUnworange());
            dinamicXEngineRouter.registerDataParser(6200314024478944415L, new DXDataParserMinSupportAppVer());
            dinamicXEngineRouter.registerDataParser(4192312135014425601L, new DXDataParserUnwgetstatusbarheight());
            dinamicXEngineRouter.registerWidget(-6738937405416166381L, new DXUNWLottieViewWidgetNode());
            dinamicXEngineRouter.registerWidget(8216170315861096517L, new UNWRichTextView());
            dinamicXEngineRouter.registerWidget(-6966266857410495070L, new DXUNWTimerViewWidgetNode());
            dinamicXEngineRouter.registerWidget(-2740032205478963263L, new DXLoopViewLayoutWidgetNode());
            dinamicXEngineRouter.registerWidget(-4224482009255257824L, new IconFontWidgetNode());
            dinamicXEngineRouter.registerDataParser(-2436395049584012890L, new DXDataParserUnwpricesplit());
            dinamicXEngineRouter.registerWidget(3765869474532284236L, new DXUNWTimerCountDownViewWidgetNode());
            // The event handler key is computed from the name at run time instead of being given
            // as a constant.
            dinamicXEngineRouter.registerEventHandler(DXHashUtil.hash("UNWCommonClick"), new DXAbsEventHandler() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            // Read first so that log messages can name the template. A null
                            // context or template item throws here and lands in the outer catch,
                            // which then logs without the name.
                            String templateName = dXRuntimeContext.getDxTemplateItem().name;
                            // Checked before objArr[0] is touched, so an empty argument list is
                            // logged instead of throwing an index error.
                            if (objArr == null || objArr.length == 0) {
                                UNWManager.getInstance().getLogger().error(DXPreviewInterfaceImpl.TAG, "registerDXEventHandler", templateName + ": args == null || args.length == 0");
                                return;
                            }
                            // objArr[0] is turned into text with toString and parsed again, so
                            // either a fastjson array or its JSON string form is accepted.
                            JSONArray parseArray = JSONObject.parseArray(objArr[0].toString());
                            if (parseArray == null || parseArray.size() == 0) {
                                UNWManager.getInstance().getLogger().error(DXPreviewInterfaceImpl.TAG, "registerDXEventHandler", templateName + ": array == null || array.size() == 0");
                                return;
                            }
                            for (int i = 0; i < parseArray.size(); i++) {
                                // Each element must be an object with a "type" and a "fields"
                                // object. An element that throws, such as a non-object, is logged
                                // and skipped, and the remaining actions still run.
                                try {
                                JSONObject jSONObject = (JSONObject) parseArray.get(i);
                                String string = jSONObject.getString("type");
                                JSONObject jSONObject2 = jSONObject.getJSONObject("fields");
                                // An action without a "fields" object is logged, and its type is
                                // never looked up.
                                if (jSONObject2 == null) {
                                    UNWLog.error(DXPreviewInterfaceImpl.TAG, "fields  are null.");
                                } else {
                                    // Looks up the executor by type; for example, "mtop" finds the
                                    // MtopExecr added in initExecrs.
                                    IExecr iExecr = DXPreviewInterfaceImpl.this.execrs.get(string);
                                    if (iExecr != null) {
                                        // The completion block only logs the event id, so no
                                        // result is passed back to the template.
                                        iExecr.exec(jSONObject2, new UNWEventTaskCompletionBlock() {
                                            public static transient volatile IpChange $ipChange;

                                            @Override
                                            public void onEventTaskCompletion(String eventId, Object obj, String str2) {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange != null && (ipChange instanceof IpChange)) {
                                                    ipChange.ipc$dispatch("onEventTaskCompletion.(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;)V", new Object[]{this, eventId, obj, str2});
                                                    return;
                                                }
                                                UNWLog.message(DXPreviewInterfaceImpl.TAG, "eventId: " + eventId);
                                            }
                                        });
                                    } else {
                                        UNWLog.error(DXPreviewInterfaceImpl.TAG, string + "  has no execr.");
                                    }
                                }
                                } catch (Exception e) {
                                    UNWLog.error(DXPreviewInterfaceImpl.TAG, "action " + i + ": " + e);
                                }
                            }
                        } catch (Exception e) {
                            // Reached by failures outside a single action, such as objArr[0] not
                            // parsing as an array; the whole event ends. The template name is
                            // logged only when the context and its template item are both present.
                            if (dXRuntimeContext == null || dXRuntimeContext.getDxTemplateItem() == null) {
                                UNWManager.getInstance().getLogger().error(DXPreviewInterfaceImpl.TAG, "registerDXEventHandler", e.toString());
                                return;
                            }
                            UNWManager.getInstance().getLogger().error(DXPreviewInterfaceImpl.TAG, "registerDXEventHandler", dXRuntimeContext.getDxTemplateItem().name + ": " + e.toString());
                        }
                    } else {
                        ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/android/dinamicx/expression/event/DXEvent;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)V", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
                    }
                }
            });
        } else {
            // Passes the whole setup on: no executor, parser, widget or handler is registered by
            // this path.
            ipChange.ipc$dispatch("previewEngineDidInitialized.(Lcom/taobao/android/dinamicx/DinamicXEngineRouter;)V", new Object[]{this, dinamicXEngineRouter});
        }
    }

    /**
     * Adds the six action types the click handler understands. Calling it again replaces each
     * entry with a new executor instance, because HashMap.put overwrites an existing key.
     */
    private void initExecrs() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.execrs.put("popup", new PopUpExecer());
            this.execrs.put("mtop", new MtopExecr());
            this.execrs.put("fullLink", new FullLinkExecr());
            this.execrs.put("userTrack", new UTExecr());
            this.execrs.put("pageRouter", new PageRouterExecr());
            this.execrs.put("share", new ShareExecr());
            return;
        }
        ipChange.ipc$dispatch("initExecrs.()V", new Object[]{this});
    }
}
