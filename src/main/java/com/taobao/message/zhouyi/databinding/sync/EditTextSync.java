/*
 * Keeps an EditText's bound field updated as the user types, on top of the handlers registered by
 * TextViewSync. The model-side "text" handler finds the observable field at the bound path,
 * removes the watcher a previous bind stored in the view's tag, and installs a new watcher whose
 * afterTextChanged writes the whole current text into the field. ipc$super and super$buildSyncs
 * give a replacement in $ipChange access to the parent's buildSyncs.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToModel;

public class EditTextSync extends TextViewSync {

    public static transient  volatile IpChange $ipChange;

    @Override
    public void buildSyncs() {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("buildSyncs.()V", new Object[]{this});
            return ;
        }

        // Parent handlers are registered first; binding "text" here replaces any model-side "text"
        // handler the parent registered, while the view-side map is untouched.
        super.buildSyncs();
        bind("text", new ISyncToModel() {

            public static transient  volatile IpChange $ipChange;

            @Override
            public void bind(View view, final String attributeValue, IViewModel viewModel) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("bind.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/IViewModel;)V",
                            new Object[]{this, view, attributeValue, viewModel});
                    return ;
                }

                final IObserableField iObserableField = viewModel.getValue(attributeValue);
                // With no field at the path the view is left as it is, including any watcher from
                // an earlier bind.
                if(iObserableField == null){
                    return;
                }
                final EditText editText = (EditText) view;
                // the previous watcher is kept in the view tag so rebinding replaces it
                Object tag = editText.getTag();
                // Anything in the tag that is not a TextWatcher is not removed here but is
                // overwritten by setTag below, so this binding owns the view's tag slot.
                if(tag != null && tag instanceof TextWatcher){
                    editText.removeTextChangedListener((TextWatcher) tag);
                }
                final TextWatcher textWatcher = new TextWatcher() {

                    public static transient  volatile IpChange $ipChange;

                    // Only afterTextChanged acts; this callback and onTextChanged do nothing
                    // unless a replacement is installed.
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V",
                                    new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V",
                                    new Object[]{this, s});
                            return ;
                        }

                        // Sends the full current text, not just the changed range, together with
                        // the source string "SyncToModel".
                        iObserableField.set(editText.getText().toString(), "SyncToModel");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V",
                                    new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                        }
                    }
                };
                // The watcher is both registered and kept in the tag so that the next bind on this
                // view can remove exactly this instance.
                editText.addTextChangedListener(textWatcher);
                editText.setTag(textWatcher);
            }
        });
    }

    /**
     * One accepted method-name hash runs the parent's buildSyncs on this instance and returns
     * null; any other name throws InstantReloadException.
     */
    public static Object ipc$super(EditTextSync sync, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 1941378801) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/databinding/sync/EditTextSync"));
            }
            sync.super$buildSyncs();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the argument as it is; the generic cast lets checked exceptions escape undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge to TextViewSync.buildSyncs for the static ipc$super.
     */
    private void super$buildSyncs() {
        super.buildSyncs();
    }
}
