/*
 * Shows a confirm or choice dialog built from a caller-supplied title, message and button titles,
 * and reports which button was chosen through the observer. The dialog is built and shown on the
 * UI thread via UIHandler, so results and the too-few-buttons error arrive later and from that
 * thread. A missing title or buttonTitles is reported at once. Exactly two titles give a
 * positive/negative dialog, and more than two give a selectable list; in both forms, cancelling
 * the dialog also ends the call with a value.
 */
package com.taobao.message.message_open_api.api.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dialog Call
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.alert.dialog")
public class DialogCall implements ICall<Integer> {

    /**
     * Dialog Call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> params.put("title", "title");
     *               params.put("message", "message");
     *               params.put("buttonTitles", array[button1,button2]);</code>
     * @param extra args {"context" : Context}
     * @param observer callback
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Integer> observer) {
        // The context comes from the extra map under "context" and is used to build the dialog.
        // The message key is optional and may leave the content null.
        final Context context = (Context) extra.get("context");
        if(params.containsKey("title") && params.containsKey("buttonTitles")){
            final String title = params.getString("title");
            final String content = params.getString("message");
            final JSONArray array = params.getJSONArray("buttonTitles");
            // Android dialogs must be created and shown on the main thread, hence the post. The
            // final locals captured here are read when the runnable runs.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(array.size() == 2) {
                        //two buttons
                        TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(context).title(title).content(content)
                                .positiveText(array.get(0).toString()).negativeText(array.get(1).toString())
                                .positiveType(TBButtonType.NORMAL).negativeType(TBButtonType.NORMAL)
                                .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(TBMaterialDialog materialDialog, DialogAction action) {
                                        // The first title is the positive button and reports index
                                        // 0; the second, negative, button reports 1.
                                        observer.onNext(0);
                                        observer.onComplete();
                                    }
                                })
                                .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull TBMaterialDialog materialDialog, @NonNull DialogAction action) {
                                        observer.onNext(1);
                                        observer.onComplete();
                                    }
                                });
                        TBMaterialDialog mDialog = builder.build();
                        // Touching outside does not dismiss the dialog, so the user must press a
                        // button or cancel it another way, which the listener below handles.
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // A cancel reports 1, the same value as the second button, so
                                // callers cannot tell a cancel from a tap on that button.
                                observer.onNext(1);
                                observer.onComplete();
                            }
                        });
                        mDialog.show();
                    }else if(array.size() > 2){
                        //more than two buttons
                        List<TBSimpleListItem> lists = new ArrayList<>();

                        int size = array.size();
                        // Items keep the order of buttonTitles, so the index passed to the list
                        // callback matches the array position.
                        for(int i = 0; i < size; i++){
                            lists.add(new TBSimpleListItem(array.get(i).toString(), TBSimpleListItemType.NORMAL));
                        }

                        TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(context).title(title).content(content)
                                .items(lists.toArray(new TBSimpleListItem[lists.size()])).itemsCallback(new TBMaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(TBMaterialDialog materialDialog, View view, int which, TBSimpleListItem itemType) {
                                        // which is the zero-based item position; for example,
                                        // titles [A, B, C] and a tap on C give 2.
                                        observer.onNext(which);
                                        observer.onComplete();
                                    }
                                });
                        TBMaterialDialog mDialog = builder.build();
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Unlike the two-button form, a cancel here reports -1, which is
                                // not a valid item index.
                                observer.onNext(-1);
                                observer.onComplete();
                            }
                        });
                        mDialog.show();
                    }else {
                        // Reached for an empty array or a single title.
                        observer.onError(new CallException("At least more than two buttons"));
                    }
                }
            });
        }else {
            // Also reached when only message is present, since title and buttonTitles are both
            // required.
            observer.onError(new CallException("Param is invalid!!!"));
        }
    }
}
