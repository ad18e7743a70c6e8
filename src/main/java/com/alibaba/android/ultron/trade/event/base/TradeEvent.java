/*
 * A mutable carrier for one event: its type, source component, presenter, context, parameters and
 * trigger area, plus a string-keyed map of extra data and an optional rollback handler. Every
 * setter except setRollbackListener returns this, so calls can be chained. getExtraData and
 * getEventParams are generic and cast without a check, so a wrong expected type fails with
 * ClassCastException only where the caller assigns the result.
 */
package com.alibaba.android.ultron.trade.event.base;

import android.content.Context;

import com.alibaba.android.ultron.trade.event.rollback.RollbackHandler;
import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

public class TradeEvent {

    /**
     * Created eagerly, so the extra-data methods never see a null map; HashMap accepts null
     * values.
     */
    private Map<String, Object> mExtraDatas = new HashMap<>();

    private String              mEventType; //事件类型

    private IDMComponent        mComponent; //触发事件的组件

    private IPresenter          mPresenter; //触发事件的Presenter

    private Context             mContext;   //Context

    private Object              mEventParams; //搜集额外的event数据

    private String              mTriggerArea; //执行的action Area

    private RollbackHandler     mRollbackHandler; //rollback

    //-------------普通属性的get、set-------------//

    public Context getContext() {
        return mContext;
    }

    public TradeEvent setContext(Context context) {
        mContext = context;
        return this;
    }

    public String getEventType() {
        return mEventType;
    }

    public TradeEvent setEventType(String eventType) {
        mEventType = eventType;
        return this;
    }

    public IDMComponent getComponent() {
        return mComponent;
    }

    public TradeEvent setComponent(IDMComponent IDMComponent) {
        this.mComponent = IDMComponent;
        return this;
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    public TradeEvent setPresenter(IPresenter presenter) {
        this.mPresenter = presenter;
        return this;
    }

    //-----------一些额外属性附加到event的中的方法-----------//

    public TradeEvent setExtraData(final String key, final Object value) {
        //检查key合法性
        if (key != null) {
            // A repeated key replaces the earlier value; a null key is ignored.
            this.mExtraDatas.put(key, value);
        }
        return this;
    }

    public TradeEvent setExtraData(final Map<? extends String, ? extends Object> m) {
        //检查key合法性
        if (m != null) {
            // Entries from the incoming map overwrite existing ones with the same key; a null map
            // changes nothing.
            this.mExtraDatas.putAll(m);
        }
        return this;
    }

    public <T> T getExtraData(final String key) {
        //检查key合法性
        if (key == null) {
            return null;
        }
        // Under erasure this cast is unchecked, so a value stored as Integer and read as String
        // fails at the caller's assignment.
        return (T) this.mExtraDatas.get(key);
    }

    public <T> T getEventParams() {
        T result = null;
        try {
            result = (T) mEventParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public TradeEvent setEventParams(Object eventParams) {
        mEventParams = eventParams;
        return this;
    }

    public String getTriggerArea() {
        return mTriggerArea;
    }

    public TradeEvent setTriggerArea(String triggerArea) {
        mTriggerArea = triggerArea;
        return this;
    }

    /**
     * 回退事件中产生的数据
     */
    public void setRollbackListener(RollbackHandler rollbackHandler) {
        mRollbackHandler = rollbackHandler;
    }

    public void rollback() {
        // Without a handler this does nothing. The handler stays set, so each later call runs it
        // again.
        if (mRollbackHandler != null) {
            mRollbackHandler.rollback();
        }
    }

}
