/*
 * Wraps one DinamicXEngine per business type. render turns the template JSON into a DXTemplateItem
 * and renders at once if the engine has that template locally. Otherwise it queues the request in
 * mPendingRenders and starts a download. When the engine's download notification arrives, queued
 * requests are matched by name and version and either rendered or reported as failed. The
 * presenter learns every outcome, and each failure is also logged. The event map and the pending
 * list are each used only under their own lock.
 */
package com.telnenor.unwdinamicxcontainer.presenter.dxengine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.telnenor.unwdinamicxcontainer.event.IDXEvent;
import com.telnenor.unwdinamicxcontainer.model.dxengine.DXEngineDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.tools.UNWLog;

/**
 * Renders DinamicX templates for one business. A template that is not on the device yet is
 * downloaded first and rendered when its download finishes. Template clicks ("UNWCommonClick"
 * with a JSON array of {type, fields} actions) go to the IDXEvent registered for the action's
 * type, or else to the app's IEvent service.
 */
public class UNWDinamicXEngine {
    private static final String TAG = "UNWDinamicXEngine";
    private static final String COMMON_CLICK = "UNWCommonClick";

    private final Context mContext;
    private final String mBizType;
    private final IDXEnginePresenter mPresenter;
    private final IDXTemplateDownloadListener mDownloadListener;
    /**
     * Configured with the business type, and gets the download listener and the click handler
     * during construction.
     */
    private final DinamicXEngine mDinamicXEngine;
    private final Map<String, IDXEvent> mEvents = new HashMap<>();
    /**
     * Renders waiting for a template download, removed when the notification names their template
     * as finished or failed.
     */
    private final List<PendingRender> mPendingRenders = new ArrayList<>();

    /**
     * Keeps the parsed template, the data and the presenter together, so a render that waits for a
     * download still reaches the caller's presenter.
     */
    private static class PendingRender {
        final DXTemplateItem templateItem;
        final DXEngineDataModel model;
        final IDXEnginePresenter presenter;

        PendingRender(DXTemplateItem templateItem, DXEngineDataModel model, IDXEnginePresenter presenter) {
            this.templateItem = templateItem;
            this.model = model;
            this.presenter = presenter;
        }
    }

    public UNWDinamicXEngine(Context context, String bizType, IDXEnginePresenter presenter) {
        this(context, bizType, presenter, null);
    }

    public UNWDinamicXEngine(Context context, String bizType, IDXEnginePresenter presenter,
                             IDXTemplateDownloadListener downloadListener) {
        mContext = context;
        mBizType = bizType;
        mPresenter = presenter;
        mDownloadListener = downloadListener;
        mDinamicXEngine = new DinamicXEngine(context, new DXEngineConfig.Builder(bizType).build());
        mDinamicXEngine.registerNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult result) {
                onTemplatesDownloaded(result);
            }
        });
        // DinamicX keys event handlers by the hash of the event name, so templates must use
        // exactly this name.
        mDinamicXEngine.registerEventHandler(DXHashUtil.hash(COMMON_CLICK), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext runtimeContext) {
                // Clicks with no arguments, or with a null first argument, are ignored.
                if (args == null || args.length == 0 || args[0] == null) {
                    return;
                }
                // The first argument's text form is taken as the JSON array of actions.
                handleActions(args[0].toString());
            }
        });
    }

    public DinamicXEngine getmDinamicXEngine() {
        return mDinamicXEngine;
    }

    /**
     * Template actions of the type go to event.
     */
    public void registerEvent(String type, IDXEvent event) {
        // A later registration for the same type replaces the earlier one.
        synchronized (mEvents) {
            mEvents.put(type, event);
        }
    }

    /**
     * Starts downloading the templates, each given as JSON text with "name", "version" and "url".
     */
    public void downloadTemplate(List<String> templates) {
        if (templates == null || templates.isEmpty()) {
            return;
        }
        List<DXTemplateItem> items = new ArrayList<>();
        for (String template : templates) {
            // Entries that do not parse are skipped; nothing is queued for rendering, and only the
            // download listener hears the result.
            DXTemplateItem item = parseTemplate(template);
            if (item != null) {
                items.add(item);
            }
        }
        // Nothing is downloaded when no entry parses.
        if (!items.isEmpty()) {
            mDinamicXEngine.downLoadTemplates(items);
        }
    }

    public DXTemplateItem fetchTemplate(DXTemplateItem templateItem) {
        return mDinamicXEngine.fetchTemplate(templateItem);
    }

    public DXResult<DXRootView> createView(DXTemplateItem templateItem) {
        return mDinamicXEngine.createView(mContext, templateItem);
    }

    public DXResult<DXRootView> renderTemplate(DXRootView rootView, JSONObject data) {
        return mDinamicXEngine.renderTemplate(rootView, data);
    }

    public void render(DXEngineDataModel model) {
        render(model, mPresenter);
    }

    /**
     * Renders the model; the presenter gets the view, or the reason it could not be made.
     */
    public void render(DXEngineDataModel model, IDXEnginePresenter presenter) {
        if (model == null) {
            notifyFailed(presenter, "no data");
            return;
        }
        // Fails when the template text is empty, is not JSON, or has a version that is not a whole
        // number.
        DXTemplateItem templateItem = parseTemplate(model.getTemplateJsonData());
        if (templateItem == null) {
            notifyFailed(presenter, "bad template: " + model.getTemplateJsonData());
            return;
        }
        DXTemplateItem local = mDinamicXEngine.fetchTemplate(templateItem);
        if (local == null) {
            // The request waits here until a notification lists this template as finished or
            // failed, and entries in neither list stay queued for a later one.
            synchronized (mPendingRenders) {
                mPendingRenders.add(new PendingRender(templateItem, model, presenter));
            }
            List<DXTemplateItem> items = new ArrayList<>();
            items.add(templateItem);
            // Each render of a missing template starts its own download, and one notification
            // serves every queued render of that template.
            mDinamicXEngine.downLoadTemplates(items);
            return;
        }
        renderWith(local, model, presenter);
    }

    private void renderWith(DXTemplateItem templateItem, DXEngineDataModel model, IDXEnginePresenter presenter) {
        try {
            DXResult<DXRootView> created = mDinamicXEngine.createView(mContext, templateItem);
            // A missing result means the view could not be created for this template.
            if (created == null || created.result == null) {
                notifyFailed(presenter, "create view failed: " + templateItem.name);
                return;
            }
            // Empty field data renders with an empty object; field text that does not parse throws
            // and is reported by the catch below.
            JSONObject data = TextUtils.isEmpty(model.getFieldsJsonData()) ? new JSONObject()
                    : JSON.parseObject(model.getFieldsJsonData());
            DXResult<DXRootView> rendered = mDinamicXEngine.renderTemplate(created.result, data);
            // A result with an error counts as a failure even when a view came back, and the
            // engine's error text is added when present.
            if (rendered == null || rendered.result == null || rendered.hasError()) {
                notifyFailed(presenter, "render failed: " + templateItem.name
                        + (rendered != null && rendered.getDxError() != null ? " " + rendered.getDxError() : ""));
                return;
            }
            // The engine is told the view appears before the presenter receives it.
            mDinamicXEngine.onRootViewAppear(rendered.result);
            if (presenter != null) {
                presenter.renderSuccess(rendered.result);
            }
        } catch (Throwable e) {
            // Any exception from creating, parsing or rendering becomes a failure message rather
            // than escaping.
            notifyFailed(presenter, "render error: " + e.getMessage());
        }
    }

    private void onTemplatesDownloaded(DXNotificationResult result) {
        if (result == null) {
            return;
        }
        // The download listener gets the raw lists first, whether or not any render was waiting.
        if (mDownloadListener != null) {
            mDownloadListener.success(result.finishedTemplateItems, result.failedTemplateItems, result.templateUpdateRequestList);
        }
        // Requests are sorted out under the lock and handled after it is released, so presenter
        // callbacks never run while the lock is held.
        List<PendingRender> ready = new ArrayList<>();
        List<PendingRender> failed = new ArrayList<>();
        synchronized (mPendingRenders) {
            Iterator<PendingRender> iterator = mPendingRenders.iterator();
            while (iterator.hasNext()) {
                PendingRender pending = iterator.next();
                // A template listed as both finished and failed counts as finished.
                if (contains(result.finishedTemplateItems, pending.templateItem)) {
                    iterator.remove();
                    ready.add(pending);
                } else if (contains(result.failedTemplateItems, pending.templateItem)) {
                    iterator.remove();
                    failed.add(pending);
                }
            }
        }
        for (PendingRender pending : ready) {
            // The template is fetched again so the local copy is rendered; if it is still missing,
            // the render fails.
            DXTemplateItem local = mDinamicXEngine.fetchTemplate(pending.templateItem);
            if (local == null) {
                notifyFailed(pending.presenter, "template not available: " + pending.templateItem.name);
            } else {
                renderWith(local, pending.model, pending.presenter);
            }
        }
        for (PendingRender pending : failed) {
            notifyFailed(pending.presenter, "template download failed: " + pending.templateItem.name);
        }
    }

    /**
     * A null list contains nothing.
     */
    private static boolean contains(List<DXTemplateItem> items, DXTemplateItem item) {
        if (items == null) {
            return false;
        }
        for (DXTemplateItem candidate : items) {
            // Matches on name and version only, so a different url still matches; two null names
            // count as equal, and null entries are skipped.
            if (candidate != null && TextUtils.equals(candidate.name, item.name) && candidate.version == item.version) {
                return true;
            }
        }
        return false;
    }

    private void handleActions(String actionsJson) {
        try {
            // Any parse or handler error is logged by the catch and stops the remaining actions.
            // For example, in [{"type":"a","fields":{}},{"type":"b"}], "a" runs first, and "b" is
            // dropped if it has no registered handler, because it has no fields.
            JSONArray actions = JSON.parseArray(actionsJson);
            if (actions == null) {
                return;
            }
            for (int i = 0; i < actions.size(); i++) {
                // Entries that are not objects are skipped.
                JSONObject action = actions.getJSONObject(i);
                if (action == null) {
                    continue;
                }
                String type = action.getString("type");
                IDXEvent event;
                synchronized (mEvents) {
                    event = mEvents.get(type);
                }
                // A registered handler gets the whole action, while the app service gets only the
                // type and the fields.
                if (event != null) {
                    event.executeEvent(action.toJSONString());
                } else {
                    IEvent service = UNWManager.getInstance().getService(IEvent.class);
                    JSONObject fields = action.getJSONObject("fields");
                    // The action is dropped when the service is missing or the action has no
                    // "fields" object.
                    if (service != null && fields != null) {
                        service.execute(type, fields, null);
                    }
                }
            }
        } catch (Throwable e) {
            UNWLog.error(TAG, mBizType + " event error: " + e.getMessage());
        }
    }

    private static DXTemplateItem parseTemplate(String templateJson) {
        if (TextUtils.isEmpty(templateJson)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(templateJson);
            if (json == null) {
                return null;
            }
            DXTemplateItem item = new DXTemplateItem();
            item.name = json.getString("name");
            // The version is read as text and parsed, so a JSON number like 3 works, while a
            // missing value or one like "1.0" throws and the template is rejected.
            item.version = Long.parseLong(json.getString("version"));
            // Name and url are not checked, so either may be null.
            item.templateUrl = json.getString("url");
            return item;
        } catch (Throwable e) {
            UNWLog.error(TAG, "parse template failed: " + e.getMessage());
            return null;
        }
    }

    private static void notifyFailed(IDXEnginePresenter presenter, String msg) {
        // Every failure is logged, even when there is no presenter to tell.
        UNWLog.error(TAG, msg);
        if (presenter != null) {
            presenter.renderFailed(msg);
        }
    }
}
