/*
 * Builds a screen where the user writes a post with a title, a body and attached images, then
 * publishes it. onCreate wires the views, the keyboard handling and the optional incoming image.
 * Each edit to the title or body calls checkValid(false), which dims or brightens the publish
 * button. doPublish checks login, validity and the isPublishing flag, then on a worker thread
 * uploads images that still lack a CDN URL and sends the publish request synchronously. Results
 * come back as Handler messages that handleMessage processes, and the site id from the launching
 * intent goes into the request and the detail page opened on success.
 */
package com.cyrarex.mobile.wanke;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.common.result.UploadResult;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.util.FileUploadUtil;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.wanke.connectorhelper.WankePublishParser;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.mobile.wanke.result.WankeBaseData;
import com.cyrarex.mobile.wanke.view.WankeShaidanPublishThumbView;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 晒单发帖页面
 */
public class WankeShaidanPublishActivity extends WankeShaidanBaseActivity implements Handler.Callback, View.OnClickListener {
    private static final String PAGE_NAME = "PostEdit";
    
    /**
     * Only the presence of this key is checked in processImageFromList; its value is never read.
     * Both this key and BUNDLE_KEY_PATH must be present before the image is preloaded.
     */
    public static final String BUNDLE_KEY_IS_FROM_LIST = "is_from_list";
    public static final String BUNDLE_KEY_PATH = "img_path";

    private View mLayout;
    private TextView btnCancel;
    private TextView btnPublish;

    /**
     * Built in onCreate with this activity as its Callback, so messages posted from the publish
     * thread run handleMessage on the thread that created it.
     */
    private Handler handler;
    
    /**
     * Stays null when the launching intent has no site_id extra; it is still passed to the request
     * params and to goWankeDetail.
     */
    private String mSiteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanke_shaidan_publish);
        this.createPage(PAGE_NAME);

        getParam();
        handler = new Handler(this);
        mLayout = findViewById(R.id.wanke_shaidan_container);
        editContent = (EditText) findViewById(R.id.wanke_shaidan_publish_edittext);
        editTitle   = (EditText) findViewById(R.id.wanke_shaidan_publish_title);
        thumbContainer = (ViewGroup) findViewById(R.id.wanke_shaidan_publish_thumb_container);
        btnPublish = (TextView) findViewById(R.id.btn_wanke_shaidan_publish);
        btnCancel = (TextView) findViewById(R.id.btn_wanke_shaidan_cancel);

        // Starts dimmed because both fields are empty at this point; later text changes
        // re-evaluate it through checkValid(false).
        changePublishBtn(false);

        btnCancel.setOnClickListener(this);
        btnPublish.setOnClickListener(this);

        // Any touch on the container hides the keyboard. Returning false leaves the touch
        // unconsumed, so child views still receive it.
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkValid(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imm.showSoftInput(editTitle, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(editTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // The delayed show and the focus listener both ask for the keyboard, so it appears whether
        // or not focus arrives before the 100 ms post runs.
        editTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editTitle, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        editTitle.requestFocus();

        // Always adds one thumb slot. Without an incoming image the slot gets a null bitmap and an
        // empty path.
        processImageFromList();

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkValid(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    
    private void getParam() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if(bundle.containsKey("site_id")) {
                mSiteId = bundle.getString("site_id");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving without a prompt needs an empty body and no thumbs. Title text is not part
            // of this check.
            case R.id.btn_wanke_shaidan_cancel:
                TBS.Adv.ctrlClicked(CT.Button, "Cancel");
                String content = this.editContent.getEditableText().toString();
                if (TextUtils.isEmpty(content) && !this.hasThumbs()) {
                    this.finish();
                } else {
                    // The listener passed here finishes the activity, dropping the current title,
                    // body and images.
                    CommonAlertDialog deleteDialog = new CommonAlertDialog(this, "提示", "放弃本次编辑？", "放弃", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WankeShaidanPublishActivity.this.finish();
                        }
                    });
                    deleteDialog.show();
                }
                break;
            case R.id.btn_wanke_shaidan_publish:
                TBS.Adv.ctrlClicked(CT.Button, "Publish");
                doPublish();
                break;
        }
    }

    /**
     * Blocks a second upload thread from starting. It is set on the UI thread in doPublish and
     * cleared by the worker thread, either at the end of its run or on an auth rejection.
     */
    private boolean isPublishing = false;

    /**
     * 改变publish按钮样式
     *
     * @param canPublish true为可发布样式，false为不可发布样式
     */
    private void changePublishBtn(boolean canPublish) {
        // Only the text alpha changes: opaque white when ready, alpha 77 of 255 (about 30%)
        // otherwise. Taps still reach doPublish, which re-runs checkValid(true).
        if (canPublish) {
            btnPublish.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            btnPublish.setTextColor(Color.argb(77, 255, 255, 255));
        }
    }

    /**
     * 从外部进入的皖客晒单
     */
    private void processImageFromList() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String localImagePath = "";
        Bitmap thumbBmp = null;
        // The path is read only when both keys are present. Otherwise an empty path and a null
        // bitmap go to addThumb.
        if (bundle != null && bundle.containsKey(BUNDLE_KEY_IS_FROM_LIST) && bundle.containsKey(BUNDLE_KEY_PATH)) {
            localImagePath = bundle.getString(BUNDLE_KEY_PATH);
            thumbBmp = loadThumbBitmap(localImagePath);
        }

        this.addThumb(thumbBmp, localImagePath);
    }

    /**
     * 发布
     */
    public void doPublish() {

        // The checks run in a fixed order: login first, then validity (which shows a toast), then
        // the re-entry guard.
        if (!LoginUtil.isLogin()) {
            doLogin();
            return;
        }

        if (!checkValid(true)) {
            return;
        }

        if (isPublishing) {
            return;
        }

        isPublishing = true;
        showLoadingDialog("提交中...", true);

        // Both texts are read on the UI thread before the worker starts. The title is trimmed and
        // the body is sent as typed.
        final String content = editContent.getText().toString();
        final String title = editTitle.getText().toString().trim();

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isImageUploadSuccess = true;
                int cnt = thumbViewList.size();
                List<String> imgUrlList = new ArrayList<String>();
                // The loop condition stops at the first failed upload, so later thumbs are not
                // attempted.
                for (int i = 0; i < cnt && isImageUploadSuccess; i++) {
                    WankeShaidanPublishThumbView thumb = thumbViewList.get(i);
                    if (thumb.hasThumb()) {
                        // 1. 取消上传
                        thumb.cancelUpload();
                        // 2. 上传
                        String cdnUrl = thumb.getCdnUrl();
                        // Any upload already running for the thumb has just been cancelled. A CDN
                        // URL it already produced is reused; otherwise the local file is uploaded
                        // synchronously. A thumb whose file no longer exists is skipped without
                        // counting as a failure.
                        if (TextUtils.isEmpty(cdnUrl) && !TextUtils.isEmpty(thumb.getPath())) {
                            File tmpf = new File(thumb.getPath());
                            if (tmpf.exists()) {
                                UploadResult uploadResult = FileUploadUtil.getInstance().uploadFile(thumb.getPath());
                                if (uploadResult.isSuccess() && uploadResult.getUploadInfo() != null) {
                                    cdnUrl = uploadResult.getUploadInfo().getResourceUri();
                                    // Caching the URL on the thumb lets a retry after a later
                                    // failure skip this file.
                                    thumb.setCdnUrl(cdnUrl);
                                } else {
                                    // 图片上传过程中出现授权失败的错误，处理下
                                    if ("ERRCODE_AUTH_REJECT".equals(uploadResult.getCode())) {
                                        // On auth rejection the thread clears the flag itself and
                                        // returns early, posting no publish result. The
                                        // MSG_DO_LOGIN handler closes the loading dialog and
                                        // starts login.
                                        isPublishing = false;
                                        handler.sendEmptyMessage(MSG_DO_LOGIN);
                                        return;
                                    }

                                    // Any other upload failure ends the loop and leads to
                                    // MSG_IMAGE_PUBLISH_FAIL below.
                                    isImageUploadSuccess = false;
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(cdnUrl)) {
                            imgUrlList.add(cdnUrl);
                        }
                    }
                }

                if (isImageUploadSuccess) {
                    EtaoMtopConnector mtop = new EtaoMtopConnector(MtopApiInfo.WANKE_SHAIDAN_PUBLISH);
                    // syncRequest blocks this worker thread, never the UI thread. imgUrlList holds
                    // only the non-empty CDN URLs, in thumb order.
                    EtaoMtopResult result = mtop.syncRequest(WankePublishParser.getRequestParams(mSiteId,
                            title, content, imgUrlList));
                    WankeBaseData data = (WankeBaseData) result.getData();
                    Message msg = new Message();
                    if (data != null && data.isSuccess()) {
                        msg.what = MSG_PUBLISH_SUCCESS;
                    } else {
                        msg.what = MSG_PUBLISH_FAIL;
                        if (data != null) {
                            // On failure the connector's message overwrites data.msg, and
                            // handleMessage shows that text in a toast. When data is null the
                            // failure message carries a null obj.
                            data.msg = result.getMessage();
                        }
                    }
                    msg.obj = data;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(MSG_IMAGE_PUBLISH_FAIL);
                }

                // Cleared only after the result message is queued, so a new tap cannot start a
                // second publish while this one is still running.
                isPublishing = false;
            }
        }).start();

    }

    @Override
    protected boolean checkValid(boolean isCommit) {
        boolean ret = false;
        String msg = "";
        String title = this.editTitle.getText().toString().trim();
        // 检查标题是否合法
        boolean titleError = false;
        if (title.length() < 1) {
            msg = "亲,请填写标题!";
            titleError = true;
        } else if (title.length() > 25) {
            msg = "标题不能超过25个字哦";
            titleError = true;
        }
                
        if (isCommit && titleError) {
            changePublishBtn(false);
            ToastUtil.getInstance().showSimpleToast(msg);
        } else {
            String content = this.editContent.getText().toString().trim();
            if (content.length() < 15) {
                if (isCommit) {
                    ToastUtil.getInstance().showSimpleToast("不要偷懒，正文最少要写15个字哦");
                }
                changePublishBtn(false);
            } else {
                changePublishBtn(true);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Codes the publish thread posts to handleMessage; each branch there matches one of them.
     */
    private static final int MSG_PUBLISH_SUCCESS = 1;
    private static final int MSG_JUMP_TO_LIST = 2;
    private static final int MSG_PUBLISH_FAIL = 3;
    private static final int MSG_IMAGE_PUBLISH_FAIL = 4;
    private static final int MSG_DO_LOGIN = 5;

    @Override
    public boolean handleMessage(Message msg) {
        // On success the loading text changes, the detail page opens with the returned id and the
        // current site id, and the activity finishes.
        if (msg.what == MSG_PUBLISH_SUCCESS) {
            changeLoadingText("发布成功!");
            WankeBaseData data = (WankeBaseData)msg.obj;
            WankeModel.goWankeDetail(data.id, mSiteId);
            finish();
        } else if (msg.what == MSG_JUMP_TO_LIST) {
            finish();
        } else if (msg.what == MSG_PUBLISH_FAIL) {
            closeLoadingDialog();
            WankeBaseData data = (WankeBaseData)msg.obj;
            String errorMsg = data != null ? data.msg : null;
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        } else if (msg.what == MSG_IMAGE_PUBLISH_FAIL) {
            closeLoadingDialog();
            Toast.makeText(this, "图片上传失败，请重新尝试！", Toast.LENGTH_LONG).show();
        } else if (msg.what == MSG_DO_LOGIN) {
            closeLoadingDialog();
            doLogin();
        }

        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }

    @Override
    protected View getContainerLayout() {
        return mLayout;
    }
}
