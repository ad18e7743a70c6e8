/*
 * Wraps one value that observers watch: set stores it and notifies only when it really changes,
 * and a tag decides whether the notice goes to normal observers or to link observers. Observers
 * receive a new OBField snapshot of the value and tag, not this object. The linkField methods copy
 * a value from other fields now, and again whenever those fields notify their link observers.
 */
package com.taobao.message.zhouyi.databinding;

import com.taobao.message.zhouyi.databinding.observable.LinkObserver;
import com.taobao.message.zhouyi.databinding.observable.Observable;
import com.taobao.message.zhouyi.databinding.transfer.ITypeTransfer;

import java.util.List;

public class OBField<T> extends Observable implements IObserableField<T> {
    public T value;
    public String tag = "DEFAULT";
    private ITypeTransfer typeTransfer;
    /**
     * False after the no-arg and transfer constructors, so the first set only stores the value and
     * notifies nobody.
     */
    private boolean isInit = false;
    private boolean isDoubbleBinding = false;

    public OBField(){

    }
    public OBField(T value){
        this.value = value;
        this.isInit = true;
    }

    public OBField(ITypeTransfer typeTransfer){
        this.typeTransfer = typeTransfer;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(T val) {

        if(!isInit){
            value = val;
            isInit = true;
            resetTag();
            return;
        }

        // Equality uses the old value's equals; when the old value is null, every set counts as a
        // change and notifies.
        if(value != null && value.equals(val)){
            resetTag();
            return;
        }
        value = val;
        setChanged();
        notifyDataChange();
        resetTag();
    }

    @Override
    public String getTag(){
        return tag;
    }
    @Override
    public void set(Object val, String tag){
        // The tag is stored before set so notifyDataChange sees it; e.g. a changed value with tag
        // SyncToModel reaches link observers only, then resetTag puts the tag back to DEFAULT.
        this.tag = tag;
        set(transfer(val));
    }

    public T transfer(Object val){
        if(typeTransfer != null){
            return (T)typeTransfer.transfer(val);
        }
        return (T)val;
    }


    /**
     * Sets this field at once from getValue, then recomputes it each time the source field
     * notifies its link observers, which notifyDataChange does only under the SyncToModel tag.
     */
    public void linkField(final OBField field, final IGetValue getValue){
        set((T)getValue.get());
        field.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable o, Object arg) {
                set((T)getValue.get());
            }
        });
    }

    public void linkField(final OBField field){
        set((T)field.get());
        field.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable o, Object arg) {
                set((T) field.get());
            }
        });
    }

    public void linkFields(List<OBField> fields,final IGetValue getValue){
        set((T)getValue.get());
        for (final OBField field : fields){
            field.addLinkObserver(new LinkObserver() {
                @Override
                public void update(Observable o, Object arg) {
                    set((T) getValue.get());
                }
            });
        }
    }


    @Override
    public void notifyDataChange() {
        if("SyncToModel".equals(tag)){
            this.notifyLinkObservers(cloneData());
        }else {
            this.notifyObservers(cloneData());
        }

    }

    public void resetTag(){
        if("SyncToModel".equals(tag)){
            tag = "DEFAULT";
        }
    }

    public OBField cloneData(){
        OBField obField = new OBField();
        obField.tag = tag;
        obField.value = value;
        return obField;
    }

    @Override
    public boolean isDoubbleBinding() {
        return isDoubbleBinding;
    }

    public void setDoubbleBinding(boolean doubbleBinding) {
        isDoubbleBinding = doubbleBinding;
    }
}
