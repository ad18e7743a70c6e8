/*
 * A bottom-anchored comment editor that shows itself inside an AlertDialog and posts a comment, or
 * a reply to another comment, for one discussion. show() builds the dialog on first use and reuses
 * it afterwards. setDiscussData and setReplayTo supply the ids used for tracking and posting. The
 * commit button checks login, sets a lock, shows a progress dialog and calls
 * CommentDataModel.addComment. The result arrives later as a CommentPostDataEvent, which clears
 * the lock and, on success, empties the text and dismisses the dialog; a dismissal without a
 * successful post is tracked as a close.
 */
package com.taobao.sns.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.app.comment.CommentDataModel;
import com.taobao.sns.app.comment.CommentPostDataEvent;
import com.taobao.sns.app.setting.UserDataModel;
import com.taobao.sns.app.user.UserInfoItem;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.text.IMEDetectEditText;

import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

import java.util.HashMap;

public class CommentInputView extends LinearLayout implements LifeCycleComponent, View.OnClickListener{
    private View mEditView;
    private IMEDetectEditText mEditText;
    private View mButtonView;
    private String mTopicId;
    private AlertDialog mDialog;
    private String mDiscussId;
    private ProgressDialog mProgressDialog;
    /**
     * True from the moment a post is sent until a CommentPostDataEvent for this discussion
     * arrives. While it is set, further clicks only show the progress dialog and do not post
     * again.
     */
    private boolean mLock = false;
    /**
     * Set when a post succeeds; onClosed tracks a close only while this is false, and nothing in
     * this class sets it back.
     */
    private boolean mSuccess = false;
    /**
     * Id of the comment being replied to. Null means a plain comment, and the value is passed to
     * addComment as it is.
     */
    private String mCommentId;
    /**
     * Draft text keyed by comment id, read back in setReplayTo when the same comment is replied to
     * again, and cleared after a successful post.
     */
    private HashMap<String,String> mTempInputContent = new HashMap<String,String>();

    public CommentInputView(Context context){
        super(context);
        initViews();
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void onClosed(){
        if(!mSuccess){
            AutoUserTrack.DiscussPage.triggerCloseCmt(mDiscussId,mTopicId);
        }
    }

    /**
     * The open is tracked with whatever ids setDiscussData last set, so those should be set before
     * calling this.
     */
    public CommentInputView show(){
        AutoUserTrack.DiscussPage.triggerOpenCmt(mDiscussId,mTopicId);
        // Later calls reuse the dialog and restore the default hint and plain-comment state.
        if (mDialog != null) {
            mDialog.show();
            mEditText.setHint(DocModel.getInstance().getString("post_comment_placeholder"));
            mEditText.setTag("");
            mCommentId = null;
        } else {

            mDialog = new AlertDialog.Builder(getContext()).create();
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onClosed();

                }
            });
            mDialog.show();
            mDialog.setCancelable(true);
            Window window = mDialog.getWindow();
            // Clearing NOT_FOCUSABLE and ALT_FOCUSABLE_IM lets the EditText in this AlertDialog
            // take focus and raise the soft keyboard. Clearing DIM_BEHIND leaves the page behind
            // undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCanceledOnTouchOutside(true);
            // Copying the current attributes and changing only width and height stretches the
            // dialog across the screen while keeping its gravity and other settings.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mDialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
            // When IMEDetectEditText reports that the soft keyboard closed, the whole dialog is
            // dismissed, which in turn runs onClosed.
            mEditText.setSoftKeyBoardCloseHandler(new IMEDetectEditText.SoftKeyBoardCloseHandler() {
                @Override
                public boolean onClose() {
                    mDialog.dismiss();
                    return true;
                }
            });
            // onClick calls toString on this tag, so it must be set before the first click. An
            // empty tag means a plain comment.
            mEditText.setTag("");
            mDialog.setContentView(this);
        }
        return this;
    }

    public CommentInputView setDiscussData(String topicId, String discussId){
        mTopicId = topicId;
        mDiscussId = discussId;
        return this;
    }

    public CommentInputView setReplayTo(String commentId,UserInfoItem userInfoItem){
        mCommentId = commentId;
        mEditText.setHint("@" + userInfoItem.userNick);
        mEditText.setTag("@" + userInfoItem.userNick);
        if(!TextUtils.isEmpty(mCommentId)){
            if(mTempInputContent.containsKey(mCommentId)){//如果对同一条评论进行了回复，先前已经输入了评论，此时获取
                mEditText.setText(mTempInputContent.get(mCommentId));
            }
        }
        return this;
    }

    /**
     * Called from both constructors. It registers this view for the host's lifecycle callbacks,
     * inflates the layout into itself, and binds an event handler to the context.
     */
    private void initViews(){
        LifeCycleComponentManager.tryAddComponentToContainer(this, getContext());
        inflate(getContext(), R.layout.is_views_comment_input, this);
        mEditView = findViewById(R.id.comment_input_edit_view);
        mEditText = (IMEDetectEditText) findViewById(R.id.comment_input_edit_text);
        mEditText.setHint(DocModel.getInstance().getString("post_comment_placeholder"));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mButtonView = findViewById(R.id.comment_input_commit_button_view);
        mButtonView.setOnClickListener(this);
        EventCenter.bindContainerAndHandler(getContext(), new SimpleEventHandler() {
            public void onEvent(CommentPostDataEvent event) {
                // Events for other discussions are ignored. equals is called on event.discussId,
                // so that field must not be null.
                if(!event.discussId.equals(mDiscussId)){
                    return;
                }
                // Unlocking, hiding the keyboard and hiding the progress dialog happen for both
                // outcomes. On failure the text stays in the field for another try.
                mLock = false;
                hideKeyBoard();
                hideDialog();
                if(event.success){
                    // mSuccess is set before cleanAndHide, so the dismiss it triggers is not
                    // tracked as a close.
                    mSuccess = true;
                    mEditText.setText(null);
                    cleanAndHide();
                }else {
                    UiUtils.showToast(event.getErrorMessage());
                }
            }
        }).tryToRegisterIfNot();
    }

    private void cleanAndHide(){
        if(mDialog != null){
            mDialog.dismiss();
        }
        mTempInputContent.clear();
    }

    @Override
    public void onBecomesVisible() {

    }

    @Override
    public void onBecomesTotallyInvisible() {

    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }

    /**
     * Hides the keyboard when the host becomes partially hidden; the other lifecycle callbacks do
     * nothing.
     */
    @Override
    public void onBecomesPartiallyInvisible() {
        hideKeyBoard();
    }

    @Override
    public void onDestroy() {
    }

    private void hideKeyBoard(){
        // Casts the context to Activity, so this view must be created with an Activity context.
        InputMethodManager imm = (InputMethodManager) ((Activity)getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void showDialog(){
        if(mProgressDialog == null){
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("请稍候");
        }
        mProgressDialog.show();
    }

    private void hideDialog(){
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        // The reference is dropped after dismissal, so showDialog builds a new progress dialog
        // each time.
        mProgressDialog = null;
    }

    @Override
    public void onClick(View view) {
        // With an empty tag, the text sent is the typed text. Otherwise it is 回复 plus the tag plus
        // the typed text. Emptiness is checked on the typed text, not on the prefixed text.
        final String commentContent = mEditText.getText().toString();
        String tag = mEditText.getTag().toString();
        String wankeContent = null;
        if(TextUtils.isEmpty(tag)){
            wankeContent = commentContent;
        }else {
            wankeContent = "回复" + tag + ": " + commentContent;
        }
        if(TextUtils.isEmpty(commentContent)){
            Toast toast = Toast.makeText(getContext(),"发布内容不能为空",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if(mLock){
            showDialog();
        }else {
            AutoUserTrack.DiscussPage.triggerSubmit(mDiscussId,mTopicId);
            final String finalWankeContent = wankeContent;
            // The lock is set only inside the login callback, so it is not held while login is
            // being checked. mDiscussId and mCommentId are read when the callback runs, not when
            // the button is clicked.
            UserDataModel.getInstance().checkLogin(new Runnable() {
                @Override
                public void run() {
                    mLock = true;
                    showDialog();
                    CommentDataModel.addComment(mDiscussId, finalWankeContent, mCommentId);
                }
            });
        }
    }
}
