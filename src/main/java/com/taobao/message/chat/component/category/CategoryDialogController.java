/*
 * Builds the long-press action menu for a conversation item and reports a delete's progress and
 * failure through dialogs. onItemLongClick turns the item's dialogFlags bit field into an ordered
 * list of text labels and shows them in a list dialog. When the user picks one, it sends a
 * BubbleEvent carrying the chosen label through the dispatcher given at construction. onStart,
 * onFinish and onFail act only on DELETE_ITEM_TYPE: onStart shows a lazily built progress dialog,
 * onFinish dismisses it, and onFail shows an error dialog.
 */
package com.taobao.message.chat.component.category;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.revisionswitch.TBRevisionSwitchManager;
import com.taobao.etao.R;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDialogController {

    /**
     * When DEL_MASK, READ_MASK or TOP_MASK is set, its item is suppressed; the item shows only
     * while the bit is clear.
     */
    public static final int DEL_MASK = 1;
    public static final int READ_MASK = 1 << 1;
    public static final int TOP_MASK = 1 << 2;

    /**
     * NO_REMIND, UNFOLLOWED (bit 4), SETTING and EXIT_GROUP work the other way: their item shows
     * only when the bit is set.
     */
    public static final int NO_REMIND = 1 << 3;
    public static final int SETTING = 1 << 5;
    public static final int EXIT_GROUP = 1 << 6;
    public static final int UNFOLLOWED = 1 << 4;

    public static final int ENABLED = 0;
    public static final int DISABLED = 1;

    private static final String TAG = "ConversationDialogPresenter";

    public static final int REFRESH_LIST_TYPE = 2;
    public static final int DELETE_ITEM_TYPE = 1;
    public static final String STR_DEL = "删除会话";
    public static final String STR_READ = "标记已读";
    public static final String STR_TOP = "置顶会话";
    public static final String STR_UN_TOP = "取消置顶";
    /**
     * This field is not final: onItemLongClick overwrites it on every call from a revision switch.
     * Because it is static, the new label applies to every instance.
     */
    public static String STR_UNFOLLOWED = "取消关注";
    public static final String STR_NO_REMIND = "免打扰";
    public static final String STR_SETTING = "设置";
    public static final String STR_EXIT_GROUP = "退出群组";

    private Context mContext;
    private String mIdentify = "";

    public IEventDispatcher mDispatcher;

    private ProgressDialog mProgressDialog;

    /**
     * The dialog is created on first use and then reused, so the one onStart shows is the same
     * object onFinish dismisses.
     */
    private ProgressDialog getProgressDialog() {
        if(mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setTitle(R.string.ai_);
            mProgressDialog.setMessage(mContext.getResources().getString(R.string.a7m));
            mProgressDialog.setCancelable(true);
        }
        return mProgressDialog;
    }

    public CategoryDialogController(@NonNull Context context, String identify, IEventDispatcher dispatcher) {
        this.mContext = context;
        this.mIdentify = identify;
        this.mDispatcher = dispatcher;
    }

    public void onStart(int type) {
        if(MessageLog.isDebug()) {
            MessageLog.d(TAG, "IProgressStateListener onStart type=", type);
        }

        if(type == DELETE_ITEM_TYPE) {
            getProgressDialog().show();
        }
    }

    public void onProgress(int percent, int type) {

    }

    public void onFinish(int type) {
        if(MessageLog.isDebug()) {
            MessageLog.d(TAG, "IProgressStateListener onFinish type=", type);
        }

        if(type == DELETE_ITEM_TYPE) {
            getProgressDialog().dismiss();
        }
    }

    public void onFail(int type, String content) {
        if(MessageLog.isDebug()) {
            MessageLog.d(TAG, "IProgressStateListener onFail type=", type);
        }

        if(type == DELETE_ITEM_TYPE) {
            // When a detail text is present, it goes on its own line under the base message. For
            // example, content "timeout" gives base + "\n" + "timeout", while a null content
            // leaves only the base message.
            String contentStr = mContext.getResources().getString(R.string.ss);
            if (content != null){
                contentStr = contentStr + "\n" + content;
            }
            TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(mContext)
                    .title(Env.getApplication().getString(R.string.a_s))
                    .content(contentStr)
                    .positiveText("确定")
                    .positiveType(TBButtonType.NORMAL);
            TBMaterialDialog dialog = builder.build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    /**
     * Returns true for a null item without showing anything, false when the flags leave no item to
     * show, and true once the dialog is shown.
     */
    public boolean onItemLongClick(final ConversationViewObject selectItem) {
        if(selectItem == null ){
            return true;
        }
        // Any failure while reading the switch is swallowed, and the label keeps whatever value it
        // last had.
        try {
            if(TBRevisionSwitchManager.getInstance().getRevisionSwitchValue("newContentEnable")){
                STR_UNFOLLOWED = "取消订阅";
            }else {
                STR_UNFOLLOWED = "取消关注";
            }
        } catch (Throwable e){
        }

        // Items are appended in a fixed order, so each label's position depends on which earlier
        // labels were added. Example: dialogFlags 72 (NO_REMIND 8 + EXIT_GROUP 64), unReadNum 0
        // and not pinned give the pin label, the delete label, the no-remind label and the
        // exit-group label. The mark-read item is skipped because nothing is unread.
        List<TBSimpleListItem> itemsList = new ArrayList<>(3);

        if((selectItem.dialogFlags & TOP_MASK) == 0 ) {
            itemsList.add(new TBSimpleListItem(selectItem.isPinned ? STR_UN_TOP : STR_TOP, TBSimpleListItemType.NORMAL));
        }

        if((selectItem.dialogFlags & READ_MASK) == 0 && selectItem.unReadNum !=0) {
            itemsList.add(new TBSimpleListItem(STR_READ, TBSimpleListItemType.NORMAL));
        }

        if((selectItem.dialogFlags & DEL_MASK) == 0  ) {
            itemsList.add(new TBSimpleListItem(STR_DEL, TBSimpleListItemType.NORMAL));
        }

        if(hasNoRemindItem(selectItem.dialogFlags)  ) {
            itemsList.add(new TBSimpleListItem(STR_NO_REMIND, TBSimpleListItemType.NORMAL));
        }

        if(hasUnfollowedItem(selectItem.dialogFlags) ) {
            itemsList.add(new TBSimpleListItem(STR_UNFOLLOWED, TBSimpleListItemType.NORMAL));
        }

        if((selectItem.dialogFlags & SETTING) == SETTING ) {
            itemsList.add(new TBSimpleListItem(STR_SETTING, TBSimpleListItemType.NORMAL));
        }

        if(hasExitGroupItem(selectItem.dialogFlags)) {
            itemsList.add(new TBSimpleListItem(STR_EXIT_GROUP, TBSimpleListItemType.NORMAL));
        }

        // Flags 7 (all three suppress bits set, no enable bits) leave the list empty and reach
        // this return.
        if(itemsList.size() < 1) {
            return false;
        }
        final TBSimpleListItem[] chooses = itemsList.toArray(new TBSimpleListItem[]{});
        new TBMaterialDialog.Builder(mContext)
                .items(chooses)
                .itemsCallback(new TBMaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(TBMaterialDialog materialDialog, View itemView, int position, TBSimpleListItem itemData) {
                        // The label is looked up by position in the array built above. Listeners
                        // receive only the text, in strArg0 and under the "chooseText" key, so
                        // they must match on the label string, including the current
                        // STR_UNFOLLOWED wording.
                        TBSimpleListItem choose = chooses[position];
                        BubbleEvent<ConversationViewObject> event = new BubbleEvent<>("event.message.category.dialog.click", selectItem);
                        event.strArg0 = choose.getText();
                        Map<String,Object> data = new HashMap<>(1);
                        data.put("chooseText", choose.getText());
                        event.data = data;
                        mDispatcher.dispatch(event);
                        materialDialog.dismiss();
                    }
                }).show();
        return true;
    }

    /**
     * Each helper is true only when its bit is set in dialogFlags. For example,
     * hasNoRemindItem(72) and hasExitGroupItem(72) are true, while hasUnfollowedItem(72) is false.
     */
    public static boolean hasNoRemindItem(int dialogFlags) {
        return (dialogFlags & NO_REMIND) == NO_REMIND ;
    }

    public static boolean hasUnfollowedItem(int dialogFlags) {
        return (dialogFlags & UNFOLLOWED) == UNFOLLOWED ;
    }

    public static boolean hasExitGroupItem(int dialogFlags) {
        return (dialogFlags & EXIT_GROUP) == EXIT_GROUP;
    }
}
