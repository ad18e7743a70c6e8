/* Stand-in for the trade framework's default rollback (outside SDK): keeps a copy of the component's fields as
 * they were when the event began; rollback puts them back and redraws the page. */
package com.alibaba.android.ultron.trade.event.rollback;

import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DefaultRollbackHandler implements RollbackHandler {
    private final IDMComponent mComponent;
    private final IPresenter mPresenter;
    private final JSONObject mFieldsSnapshot;

    public DefaultRollbackHandler(IDMComponent component, IPresenter presenter) {
        mComponent = component;
        mPresenter = presenter;
        mFieldsSnapshot = component == null || component.getFields() == null
                ? null : (JSONObject) component.getFields().clone();
    }

    @Override
    public void rollback() {
        if (mComponent == null || mFieldsSnapshot == null || mComponent.getFields() == null) {
            return;
        }
        mComponent.getFields().clear();
        mComponent.getFields().putAll(mFieldsSnapshot);
        if (mPresenter != null && mPresenter.getViewManager() != null) {
            mPresenter.getViewManager().refresh();
        }
    }
}
