/*
 * Screen for writing a comment or a reply, with optional images. init reads the target ids and
 * reply details from the launch intent, and the send button is enabled only while there is text or
 * an image. Sending runs on a background thread, which checks the network, uploads any images that
 * have no URL yet, and calls the add-comment API synchronously. It then posts one of the HANDLE_
 * codes to the handler on the UI thread. The handler closes the dialog and either returns the new
 * comment to the caller with RESULT_OK or shows a toast. commentContent, imageUrlList and
 * addCommentResult are written by the worker and read later by the handler.
 */
package com.cyrarex.mobile.wanke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.common.result.UploadResult;
import com.cyrarex.mobile.common.util.FileUploadUtil;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.wanke.connectorhelper.WankeAddCommentParser;
import com.cyrarex.mobile.wanke.result.WankeAddCommentResult;
import com.cyrarex.mobile.wanke.view.WankeShaidanPublishThumbView;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.NumberUtil;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.io.File;
import java.util.ArrayList;

public class WankeCommentEditActivity extends WankeShaidanBaseActivity {
    /**
     * Message codes the send thread posts to handler, one for each way a send can end.
     */
    public static final int HANDLE_SUCCESS = 0;

    public static final int HANDLE_FAIL = 1;

    public static final int HANDLE_NETWORK_ERROR = 2;

    public static final int HANDLE_UPLOAD_IMAGE_ERROR = 3;

    private long wankeId;

    private long pid;

    private String feedId;

    private String commentContent;

    private String replyNick;

    private ArrayList<String> imageUrlList;

    private int commentPosition;

    private int hotViewId;

    private boolean forReply;

    private boolean isShowThumb = true;

    private LinearLayout rootLayout;

    private TextView btnSend;

    private TextView btnCancel;

    private WankeAddCommentResult addCommentResult;

    /**
     * Created as a field initializer while the activity is constructed, so it handles messages on
     * the main thread. Every outcome first closes the loading dialog shown by sendComment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            switch (msg.what) {
            case HANDLE_SUCCESS:
                handleCommentSuccess();
                break;
            case HANDLE_FAIL:
                handleError();
                break;
            case HANDLE_NETWORK_ERROR:
                sendErrorMessage("无网络连接，请连接网络后再试");
                break;
            case HANDLE_UPLOAD_IMAGE_ERROR:
                Toast.makeText(WankeCommentEditActivity.this, "上传图片失败,请填写评论内容", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_comment_edit);
        rootLayout = (LinearLayout) findViewById(R.id.feed_comment_container);
        btnSend = (TextView) findViewById(R.id.edit_send);
        btnCancel = (TextView) findViewById(R.id.edit_cancel);
        editContent = (EditText) findViewById(R.id.edit_comment_content);
        thumbContainer = (LinearLayout) findViewById(R.id.wanke_shaidan_publish_thumb_container);
        btnSend.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        editContent.requestFocus();

        // Touching empty parts of the root hides the keyboard. Returning false lets the touch
        // continue to its normal handling.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Passing false updates the send button on every edit without showing the
                // validation toast.
                checkValid(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        });

        // Shows the keyboard once, 100 ms after onCreate, through the view's message queue rather
        // than straight away.
        editContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editContent, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        editContent.requestFocus();
        init();
    }

    @Override
    protected View getContainerLayout() {
        return rootLayout;
    }

    private void init() {
        // The send button starts disabled. setOnClickListener above makes the button clickable, so
        // it has to be turned off again here.
        sendUseable(false);
        Intent intent = getIntent();
        // Two extra keys are accepted. If "wankeId" is missing or does not parse, giving 0,
        // "wanke_id" is tried next.
        wankeId = NumberUtil.toLong(intent.getStringExtra("wankeId"), 0);
        if (wankeId == 0) {
            wankeId = NumberUtil.toLong(intent.getStringExtra("wanke_id"), 0);
        }

        feedId = intent.getStringExtra("feedId");
        if (TextUtils.isEmpty(feedId)) {
            feedId = intent.getStringExtra("feed_id");
        }

        // getLongExtra gives 0 when the extra is absent or is not a long. In that case the same
        // key is read as a string and parsed. Any exception during that leaves pid at 0.
        pid = intent.getLongExtra("pid", 0);

        if (pid == 0) {
            try {
                Object pidObj = intent.getStringExtra("pid");
                if (pidObj != null && pidObj instanceof String) {
                    pid = NumberUtil.toLong(String.valueOf(pidObj), 0);
                }
            } catch (Exception e) {
            }
        }

        replyNick = intent.getStringExtra("replyNick");
        commentPosition = intent.getIntExtra("commentPosition", -1);
        forReply = intent.getBooleanExtra("forReply", false);
        String showThumb = intent.getStringExtra("showThumb");
        // Any non-empty showThumb value hides the images. Otherwise images are shown only for a
        // plain comment. For example, no showThumb with forReply false shows them, and no
        // showThumb with forReply true hides them.
        if (!TextUtils.isEmpty(showThumb)) {
            isShowThumb = false;
        } else if (!forReply) {
            isShowThumb = true;
        } else {
            isShowThumb = false;
        }
        hotViewId = intent.getIntExtra("hotViewId", -1);
        if (!TextUtils.isEmpty(replyNick)) {
            // For a reply, this hint text later becomes the prefix of the sent comment.
            editContent.setHint("回复@" + replyNick + ": ");
        } else {
            editContent.setHint("我也说两句…");
        }

        if (isShowThumb) { // 显示缩略图
            // Only built when the list does not exist yet. It starts with room for 9 entries and
            // holds one thumb view created with null arguments.
            if (null == thumbViewList) {
                thumbViewList = new ArrayList<WankeShaidanPublishThumbView>(9);
                WankeShaidanPublishThumbView thumb = createThumbView(
                        null, null);
                thumbViewList.add(thumb);
                displayThumbView();
            }
        } else {
            thumbContainer.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.edit_send:
                TBS.Page.buttonClicked("Send");
                // checkValid(true) shows a toast when there is nothing to send, and sendComment
                // runs only when it returns true.
                if (checkValid(true)) {
                    sendComment();
                }
                break;
            case R.id.edit_cancel:
                TBS.Page.buttonClicked("Cancel");
                // Finishes without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                finish();
                break;
            }
        }
    };

    public void sendComment() {
        // A global flag can block publishing. When it does, the stored reason is shown and nothing
        // is sent.
        if (!TaoApplication.canPublishComment) { // 显示禁止发布评论原因
            Toast.makeText(this, TaoApplication.wankePublishCommentLimitReason,
                    Toast.LENGTH_LONG).show();
            return;
        } else {
            showLoadingDialog("正在发送评论，请稍等…", true);
            // Uploads and the API request are blocking calls, so they run on this thread and
            // report back only through handler messages.
            new Thread() {
                @Override
                public void run() {
                    if (!NetWorkUtil
                            .isNetworkAvailable(WankeCommentEditActivity.this)) {
                        handler.sendEmptyMessage(HANDLE_NETWORK_ERROR);
                    } else {
                        commentContent = editContent.getText().toString();
                        // For a reply, the hint is prepended. With nick "abc" and text "ok", the
                        // comment sent is "回复@abc: ok".
                        if (!TextUtils.isEmpty(replyNick)) {
                            commentContent = editContent.getHint()
                                    + commentContent;
                        }

                        // A fresh list is made on each send, so URLs from an earlier attempt are
                        // not repeated.
                        imageUrlList = new ArrayList<String>(9);
                        if (null != thumbViewList
                                && thumbViewList.size() > 0) {
                            boolean uploadSuccess = true;
                            int size = thumbViewList.size();
                            // The loop stops after the first failed upload. URLs gathered before
                            // that failure are still sent.
                            for (int idx = 0; idx < size && uploadSuccess; ++idx) {
                                WankeShaidanPublishThumbView item = thumbViewList
                                        .get(idx);
                                if (item.hasThumb()) {
                                    // Any background upload for this thumb is cancelled. If it had
                                    // already stored a CDN URL, that URL is reused. Otherwise the
                                    // file is uploaded again synchronously below.
                                    item.cancelUpload(); // 取消上传线程
                                    String cdnUrl = item.getCdnUrl();
                                    if (TextUtils.isEmpty(cdnUrl)
                                            && !TextUtils
                                                    .isEmpty(item.getPath())) {
                                        File file = new File(item.getPath());
                                        if (file.exists()) {
                                            UploadResult resp = FileUploadUtil
                                                    .getInstance().uploadFile(
                                                            item.getPath());
                                            if (resp.isSuccess()
                                                    && resp.getUploadInfo() != null) {
                                                cdnUrl = resp
                                                        .getUploadInfo()
                                                        .getResourceUri();
                                                // The URL is saved on the thumb so that a later send
                                                // does not upload the same file again.
                                                item.setCdnUrl(cdnUrl);
                                            } else {
                                                uploadSuccess = false;
                                            }
                                        }
                                    }
                                    // Thumbs that still have no URL, for example because the file
                                    // no longer exists, are left out of the request.
                                    if (!TextUtils.isEmpty(cdnUrl)) {
                                        imageUrlList.add(cdnUrl);
                                    }
                                }
                            }
                        }

                        // The request is skipped only when there is no text and no image URL. A
                        // reply always has text because of its prefix.
                        if (TextUtils.isEmpty(commentContent)
                                && imageUrlList.size() <= 0) {
                            handler.sendEmptyMessage(HANDLE_UPLOAD_IMAGE_ERROR);
                        } else {
                            // wankeId and pid are sent as decimal strings, together with the
                            // logged-in user id, the image URLs and feedId.
                            EtaoMtopConnector mtopConnector = new EtaoMtopConnector(
                                    MtopApiInfo.WANKE_ADD_COMMENT);
                            EtaoMtopResult mtopResult = mtopConnector
                                    .syncRequest(WankeAddCommentParser
                                            .getRequestParams(String.valueOf(wankeId),
                                                    String.valueOf(pid),
                                                    commentContent,
                                                    LoginInfo.getInstance()
                                                            .getUserId(),
                                                    imageUrlList, feedId));
                            addCommentResult = (WankeAddCommentResult) mtopResult
                                    .getData();
                            if (addCommentResult != null
                                    && addCommentResult.isSuccess()) {
                                Message msg = new Message();
                                msg.what = HANDLE_SUCCESS;
                                handler.sendMessage(msg);
                            } else {
                                // The result object carries the connector's message, which
                                // handleError shows when it is not empty.
                                if (addCommentResult != null) {
                                    addCommentResult.setMessage(mtopResult
                                            .getMessage());
                                }
                                handler.sendEmptyMessage(HANDLE_FAIL);
                            }
                        }
                    }
                }
            }.start();
        }
    }

    private void handleCommentSuccess() {
        editContent.setText("");
        Intent data = new Intent();
        Bundle bd = new Bundle();
        // The new comment's id, content and image URLs go back to the caller. pid, commentPosition
        // and hotViewId are returned unchanged from the launch intent.
        bd.putString("commentId", String.valueOf(addCommentResult.commentId));
        bd.putString("commentContent", commentContent); // 保存评论内容
        bd.putStringArrayList("imageList", imageUrlList); // 保存评论图片URL
        bd.putLong("pid", pid);
        bd.putInt("commentPosition", commentPosition);
        bd.putInt("hotViewId", hotViewId);
        data.putExtras(bd);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void handleError() {
        // Falls back to a fixed text when there is no result or the result has an empty message.
        String msg = (addCommentResult == null || TextUtils.isEmpty(addCommentResult.getMessage())) ? "网络不可用"
                : addCommentResult.getMessage();
        sendErrorMessage(msg);
    }

    private void sendErrorMessage(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void sendUseable(boolean isCanSend) {
        // Sets both the colour and clickability, so a disabled button looks grey and ignores taps.
        if (isCanSend) {
            btnSend.setTextColor(getResources().getColor(R.color.ffffff));
            btnSend.setClickable(true);
        } else {
            btnSend.setTextColor(getResources().getColor(R.color.cccccc));
            btnSend.setClickable(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the activity is destroyed while a send is still running.
        closeLoadingDialog();
    }

    @Override
    protected boolean onPanelKeyDown(int number, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 0;
    }

    @Override
    protected boolean checkValid(boolean isVerify) {
        boolean isValid = true;
        // Text is trimmed for this check, so whitespace with no images counts as empty. For
        // example, "  " and no thumbs gives false and greys out the send button.
        if (editContent.getText().toString().trim().length() == 0 && !hasThumbs()) {
            if (isVerify) {
                Toast.makeText(this, "请填写内容或添加图片", Toast.LENGTH_LONG).show();
            }
            isValid = false;
        }

        if (isValid) {
            sendUseable(true);
        } else {
            sendUseable(false);
        }
        return isValid;
    }
}
