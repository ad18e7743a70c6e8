/*
 * Provides a bottom-anchored dialog for writing comments on a discussion, with this view as the
 * dialog's content. show() builds the AlertDialog on its first call and reuses it later, resetting
 * the hint, reply prefix and reply target each time. setReplayTo switches the view to replying to
 * one comment. A commit click builds the text, checks login, sets a lock, shows a progress dialog
 * and posts through CommentDataModel. The CommentPostDataEvent handler registered in initViews
 * releases the lock, hides the keyboard and the progress dialog, and on success clears the text
 * and closes the dialog.
 */
package com.taobao.sns.views.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.taobao.sns.app.user.UserInfoItem;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.lifecycle.LifeCycleComponent;
import com.taobao.sns.lifecycle.LifeCycleComponentManager;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.user.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.text.IMEDetectEditText;

import java.util.HashMap;

public class CommentInputView extends LinearLayout implements LifeCycleComponent, View.OnClickListener{
    private String mTopicId;
    
    private String mDiscussId;

    /**
     * This is passed to addComment as the reply target; show() resets it to null on reuse.
     */
    private String mCommentId;
    
    private IMEDetectEditText mEditText;

    private View mButtonView;
    
    private View mEditView;

    private ProgressDialog mProgressDialog;

    private AlertDialog mDialog;
    
    /**
     * It is true from the moment a post starts until its result event arrives for this discussion.
     */
    private boolean mLock = false;
    
    /**
     * It is set after a successful post and never reset here, so later closes are no longer
     * tracked as closes without a comment.
     */
    private boolean mSuccess = false;
    
    /**
     * Holds draft text keyed by comment id; setReplayTo restores from it and cleanAndHide clears
     * it.
     */
    private HashMap<String, String> mTempInputContent = new HashMap<String, String>();
    
    public CommentInputView(Context context) {
        super(context);
        initViews();
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void onClosed() {
        if (!mSuccess) {
            AutoUserTrack.DiscussPage.triggerCloseCmt(mDiscussId, mTopicId);
        }
    }
    
    public CommentInputView show() {
        AutoUserTrack.DiscussPage.triggerOpenCmt(mDiscussId, mTopicId);
            
        // On reuse, the view returns to top-level mode: placeholder hint, an empty tag so onClick
        // adds no reply prefix, and no target id. Typed text is kept.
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
        
            // Clearing these flags lets the EditText take focus and bring up the soft keyboard,
            // and clearing the dim flag leaves the page behind undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            window.setGravity(Gravity.BOTTOM);
            // The background is transparent, so only this view's own layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        
            mDialog.setCanceledOnTouchOutside(true);
            // Copies the current window attributes, then sets full width and a content-wrapped
            // height.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
        
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                    mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
            
            mEditText.setSoftKeyBoardCloseHandler(new IMEDetectEditText.SoftKeyBoardCloseHandler() {
                
                @Override
                public boolean onClose() {
                    // Closing the soft keyboard closes the whole dialog as well.
                    mDialog.dismiss();
                    return true;
                }
            });
            mEditText.setTag("");
            // This view is set as dialog content only once, since later calls take the reuse
            // branch.
            mDialog.setContentView(this);
        }
        return this;
    }
    
    public CommentInputView setDiscussData(String topicId, String discussId) {
        mTopicId = topicId;
        mDiscussId = discussId;
        return this;
    }
    
    /**
     * Call this after show(), because show() resets the tag and mCommentId. userInfo must be
     * non-null.
     */
    public CommentInputView setReplayTo(String commentId, UserInfoItem userInfo) {
        mCommentId = commentId;
        
        // edit text hint
        mEditText.setHint("@" + userInfo.userNick);
        // The tag holds the reply prefix that onClick reads; for example, the nickname "bob" gives
        // the tag "@bob".
        mEditText.setTag("@" + userInfo.userNick);
         
        if (!TextUtils.isEmpty(mCommentId) && mTempInputContent.containsKey(mCommentId)) {
            String inputContent = mTempInputContent.get(mCommentId);
            mEditText.setText(inputContent);
        }
        
        return this;
    }
        
    private void initViews() {
        // Registers for lifecycle callbacks so that onBecomesPartiallyInvisible can hide the
        // keyboard.
        LifeCycleComponentManager.tryAddComponentToContainer(this, getContext());
        
        inflate(getContext(), R.layout.is_views_comment_input, this);
        
        mEditView = findViewById(R.id.comment_input_edit_view);
        
        mEditText = (IMEDetectEditText) findViewById(R.id.comment_input_edit_text);
        mEditText.setHint(DocModel.getInstance().getString("post_comment_placeholder"));
        mEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mButtonView = findViewById(R.id.comment_input_commit_button_view);
        mButtonView.setOnClickListener(this);
        
        EventCenter.bindContainerAndHandler(getContext(), new SimpleEventHandler() {
            
            @SuppressWarnings("unused")
            public void onEvent(CommentPostDataEvent e) {
                // Events for other discussions are ignored. e.discussId must be non-null, or
                // equals() throws.
                if (e.discussId.equals(mDiscussId)) {
                    mLock = false;
                    hideKeyBoard();
                    hideDialog();
                    if (e.success) {
                        mSuccess = true;
                        // The text is cleared before closing, so the next open starts empty.
                        mEditText.setText(null);
                        cleanAndHide();
                    } else {
                        UiUtils.showToast(e.getErrorMessage());
                    }
                }
            }
        }).tryToRegisterIfNot();
    }
  
    private void cleanAndHide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        
        mTempInputContent.clear();
    }
    
    @Override
    public void onBecomesPartiallyInvisible() {
        hideKeyBoard();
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

    @Override
    public void onDestroy() {
    }
    
    private void hideKeyBoard() {
        // getContext() must be an Activity, or this cast throws.
        InputMethodManager imm = (InputMethodManager)((Activity)getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("请稍候");
        }
        mProgressDialog.show();
    }
    
    private void hideDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The reference is dropped so the next showDialog() builds a fresh ProgressDialog.
        mProgressDialog = null;
    }

    @Override
    public void onClick(View v) {
        String input = mEditText.getText().toString();
        // The tag must be non-null; show() sets it before the button can be reached. For example,
        // the tag "@bob" and the input "hi" produce "回复@bob: hi".
        String refer = mEditText.getTag().toString();
        
        final String commentContent;
        
        if (TextUtils.isEmpty(refer)) {
            commentContent = input;
        } else {
            commentContent = "回复" + refer + ": " + input;
        }
        
        // The check is on the raw input, so an empty reply is rejected even though it has a
        // prefix. Whitespace-only input passes.
        if (TextUtils.isEmpty(input)) {
            Toast toast = Toast.makeText(getContext(), 
                        "发布内容不能为空", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
           return; 
       }
       
        // While a post is in flight, a further click only shows the progress dialog again and
        // posts nothing.
        if (mLock) {
            showDialog();
        } else {
            AutoUserTrack.DiscussPage.triggerSubmit(mDiscussId, mTopicId);
            
            // Locking, showing progress and posting happen only when checkLogin runs this
            // Runnable.
            UserDataModel.getInstance().checkLogin(new Runnable() {
                
                @Override
                public void run() {
                   mLock = true;
                   showDialog();
                    CommentDataModel.addComment(mDiscussId, commentContent, mCommentId);
                }
            });
        }
    }
}
