/* Stand-in for the trade framework's AbsRequester (outside SDK): one kind of request of a trade page (its Request
 * settings) that a subclass sends; composeComponents puts an answer's components into the page's data source. */
package com.alibaba.android.ultron.trade.data.request;

import android.content.Context;

import com.alibaba.android.ultron.trade.data.TradeDataSource;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbsRequester {
    protected BaseDataManager mDataManager;
    protected Context mContext;
    protected Request mRequest;

    public AbsRequester(BaseDataManager dataManager, Context context, Request request) {
        mDataManager = dataManager;
        mContext = context;
        mRequest = request;
    }

    public abstract void sendRequest(AbsRequestCallback callback, IDMContext context, Object transferData);

    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        mRequest = request;
    }

    public void appendParams(Map<String, String> params) {
        if (mRequest != null) {
            mRequest.appendParams(params);
        }
    }

    /**
     * The answer becomes the page's data context; its components go to the header, the footer,
     * the sticky parts or the body by their position, components with status 0 left out.
     */
    public static void composeComponents(BaseDataManager dataManager, IDMContext context, Context androidContext,
                                         boolean isFiltering) {
        if (dataManager == null || context == null) {
            return;
        }
        List<IDMComponent> header = new ArrayList<>();
        List<IDMComponent> body = new ArrayList<>();
        List<IDMComponent> footer = new ArrayList<>();
        List<IDMComponent> stickyTop = new ArrayList<>();
        List<IDMComponent> stickyBottom = new ArrayList<>();
        List<IDMComponent> components = context.getComponents();
        if (components != null) {
            for (IDMComponent component : components) {
                if (component == null || component.getStatus() == 0) {
                    continue;
                }
                String position = ParseModule.getComponentPosition(component);
                if ("header".equals(position)) {
                    header.add(component);
                } else if ("footer".equals(position)) {
                    footer.add(component);
                } else if ("stickyTop".equals(position)) {
                    stickyTop.add(component);
                } else if ("stickyBottom".equals(position)) {
                    stickyBottom.add(component);
                } else {
                    body.add(component);
                }
            }
        }
        TradeDataSource dataSource = new TradeDataSource(header, body, footer);
        dataSource.setStickyTop(stickyTop);
        dataSource.setStickyBottom(stickyBottom);
        dataManager.setDataContext(context);
        dataManager.setDataSource(dataSource);
    }
}
