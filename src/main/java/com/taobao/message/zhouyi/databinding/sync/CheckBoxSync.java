/*
 * Adds a two-way "checked" binding for check boxes on top of the handlers registered by
 * TextViewSync. The view side copies a Boolean from the bound path into the box; the model side
 * installs a checked-change listener that writes the new state back into the bound field.
 * ipc$super and super$buildSyncs let a replacement installed in $ipChange reach the parent's
 * buildSyncs for this instance.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;

public class CheckBoxSync extends TextViewSync {

    public static transient  volatile IpChange $ipChange;

    @Override
    public void buildSyncs() {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("buildSyncs.()V", new Object[]{this});
            return ;
        }

        // The parent's handlers are registered first, so any key this class also binds ends up
        // with this class's handler.
        super.buildSyncs();
        bind("checked", new ISyncToView() {

            public static transient  volatile IpChange $ipChange;

            @Override
            public void syncToView(View view, String attributeValue, IViewModel viewModel, Object param) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("syncToView.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/IViewModel;Ljava/lang/Object;)V",
                            new Object[]{this, view, attributeValue, viewModel, param});
                    return ;
                }

                // attributeValue is the bound path, not the value; a null value and any
                // non-Boolean value, such as the string "true", leave the box unchanged.
                Object attrValue = AttributeUtil.getAttrValue(attributeValue, viewModel);
                if(attrValue == null){
                    return;
                }
                if(attrValue instanceof Boolean) {
                    ((CheckBox) view).setChecked((Boolean) attrValue);
                }
            }
        }).bind("checked", new ISyncToModel() {

            public static transient  volatile IpChange $ipChange;

            @Override
            public void bind(View view, String attributeValue, IViewModel viewModel) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("bind.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/IViewModel;)V",
                            new Object[]{this, view, attributeValue, viewModel});
                    return ;
                }

                // The listener is installed only when the field exists and reports double binding;
                // otherwise user changes stay in the view. setOnCheckedChangeListener replaces any
                // listener the box already had, so rebinding does not stack listeners.
                final IObserableField iObserableField = viewModel.getValue(attributeValue);
                if(iObserableField != null && iObserableField.isDoubbleBinding()){
                    ((CheckBox)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        public static transient  volatile IpChange $ipChange;

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            IpChange change = $ipChange;
                            if (change != null && change instanceof IpChange) {
                                change.ipc$dispatch("onCheckedChanged.(Landroid/widget/CompoundButton;Z)V",
                                        new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
                                return ;
                            }

                            // Writes the new state with the one-argument set and no source label,
                            // unlike the text binding in EditTextSync.
                            iObserableField.set(isChecked);
                        }
                    });
                }

            }
        });
    }

    /**
     * Runs a parent-class method on the given instance by name: only one method-name hash is
     * accepted, and on a match the parent's buildSyncs runs and null is returned; any other name
     * throws InstantReloadException.
     */
    public static Object ipc$super(CheckBoxSync sync, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 1941378801) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/databinding/sync/CheckBoxSync"));
            }
            sync.super$buildSyncs();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable unchanged; the unchecked cast to T lets checked exceptions leave
     * ipc$super without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot use super on another instance, so this private bridge exposes
     * TextViewSync.buildSyncs to ipc$super.
     */
    private void super$buildSyncs() {
        super.buildSyncs();
    }
}
