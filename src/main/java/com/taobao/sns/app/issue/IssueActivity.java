/*
 * Compose screen for posting text and up to six images to a topic. Images come from three sources:
 * camera shots saved to DCIM by a background task, path lists received as "issue_image_added"
 * broadcasts, and replacement lists from the preview screen's "issue_image_deleted" broadcast. All
 * three feed one list, which is shared with the thumbnail adapter. Publishing checks the text
 * length and image count, then hands everything to IssueDataModel. Its listener callbacks close
 * the progress dialog and either show an error toast through a handler or finish the screen.
 */
package com.taobao.sns.app.issue;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.broadcast.ISLocalBroadcastManager;
import com.taobao.sns.event.ErrorMessageDataEvent;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.moreAction.MoreActionItemFactory;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IssueActivity extends ISTitleBaseActivity
        implements IssueThumbAdapter.OnItemClickListener, View.OnClickListener, IssueDataModel.OnIssueListener {
    /**
     * Static flag that is set only when a publish succeeds, just before this screen finishes.
     */
    public static boolean isFinish = false;
    public static final int TAKE_SYSTEM_PHOTO = 101;
    private EditText mContentEt;
    private IssueDataModel mIssueDataModel;
    private GridView mThumbsGv;
    private IssueThumbAdapter mIssueThumbAdapter;
    private ArrayList<IssueImg> mIssueImgs;
    private ProgressDialog mProgressDialog;

    private String mTopicId;

    /**
     * An empty or null topic id opens nothing; onCreate applies the same check to intents arriving
     * by other routes.
     */
    public static void start(String topicId) {
        if (!TextUtils.isEmpty(topicId)) {
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", topicId);
            PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_CREATE_ISSUE, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicId = getIntent().getStringExtra("topic_id");
        // Without a topic id the receivers are never registered and the data model is never
        // created, so the screen closes before it can publish.
        if (TextUtils.isEmpty(mTopicId)) {
            finish();
        } else {
            ISLocalBroadcastManager.registerReceiver(mImageAddedReceiver, new IntentFilter("issue_image_added"));
            ISLocalBroadcastManager.registerReceiver(mImageDeletedReceiver, new IntentFilter("issue_image_deleted"));

            mIssueDataModel = new IssueDataModel();
            mIssueDataModel.setOnIssueListener(this);
            AutoUserTrack.PostPage.createForActivity(this);
        }
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.issue_activity, null);
        setHeaderTitle(R.string.is_title_issue);
        mTitleHeaderBar.setRightText(R.string.issue);
        mTitleHeaderBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issue();
            }
        });
        mContentEt = (EditText) contentView.findViewById(R.id.content);
        mContentEt
                .setHint(DocModel.getInstance().getString("post_discuss_placeholder"));
        mThumbsGv = (GridView) contentView.findViewById(R.id.thumbs);
        contentView.setOnClickListener(this);
        mTitleHeaderBar.setOnClickListener(this);
        // Returning false lets the grid still handle the touch; the listener only drops the
        // keyboard when a gesture ends.
        mThumbsGv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        hideSoftInput();
                        break;
                }
                return false;
            }
        });
        init();
        return contentView;
    }

    @Override
    public MoreActionItemFactory getMoreActionItemFactory() {
        return null;
    }

    private void init() {
        mIssueImgs = new ArrayList<>();
        // The adapter is given the same list instance that the receivers and doPhotoFinish change
        // in place, so notifyDataSetChanged is enough to show their edits.
        mIssueThumbAdapter = new IssueThumbAdapter(this, 6, mIssueImgs);
        mIssueThumbAdapter.setOnItemClickListener(this);
        mThumbsGv.setAdapter(mIssueThumbAdapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no output location in the capture intent, the camera returns a small bitmap under
        // the "data" extra; it is written to disk off the main thread before it is added.
        if (resultCode == RESULT_OK && requestCode == TAKE_SYSTEM_PHOTO) {
            Bitmap bmp = data.getParcelableExtra("data");
            SaveTask saveTask = new SaveTask(bmp);
            saveTask.execute();
        }
    }

    /**
     * Writes the captured bitmap as a JPEG in the public DCIM folder, then adds that path to the
     * post on the main thread.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {
        private final Bitmap mBitmap;
        /**
         * Stays null if writing fails, which tells onPostExecute to add nothing.
         */
        private String mFileLocation;

        public SaveTask(Bitmap bitmap) {
            this.mBitmap = bitmap;
        }

        @Override
        protected Void doInBackground(Void... params) {
            saveImage(mBitmap);
            return null;
        }

        private void saveImage(Bitmap bitmap) {
            final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File photoDir = new File(dcim.getAbsolutePath());
            FileOutputStream fos;
            try {
                // Names the file IMG_ plus a yyyyMMdd_HHmmss timestamp, so two shots taken within
                // the same second get the same name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String fileName = "IMG_" + timeStamp + ".jpg";
                File photoFile = new File(photoDir.getAbsolutePath() + File.separator + fileName);
                photoFile.getParentFile().mkdirs();
                fos = new FileOutputStream(photoFile);
                // JPEG at quality 80; the path is recorded only after the stream closes without an
                // IOException.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
                mFileLocation = photoFile.getAbsolutePath();
                // Asks the media scanner to index the new file so it shows up in the gallery; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(ISApplication.context,
                        new String[]{photoFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mFileLocation != null) {
                doPhotoFinish(mFileLocation);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ISLocalBroadcastManager.unregisterReceiver(mImageAddedReceiver);
        ISLocalBroadcastManager.unregisterReceiver(mImageDeletedReceiver);
    }

    private BroadcastReceiver mImageDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && mIssueImgs != null && mIssueThumbAdapter != null) {
                List<IssueImg> newParcelableImgs = intent.getParcelableArrayListExtra("data");
                if (newParcelableImgs != null) {
                    // Clears and refills the list instead of reassigning the field, because the
                    // adapter holds this same list instance.
                    mIssueImgs.clear();
                    mIssueImgs.addAll(newParcelableImgs);
                    mIssueThumbAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    private BroadcastReceiver mImageAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && mIssueImgs != null && mIssueThumbAdapter != null) {
                ArrayList<String> newImgs = intent.getStringArrayListExtra("data");
                // An empty or missing path list is ignored rather than triggering a refresh.
                if (newImgs == null || newImgs.size() == 0) {
                    return;
                }
                for (int i = 0; i < newImgs.size(); i++) {
                    // Each incoming path becomes an IssueImg with no tags, appended after the
                    // images already chosen.
                    IssueImg issueImg = new IssueImg();
                    issueImg.imgPath = newImgs.get(i);
                    mIssueImgs.add(issueImg);
                }
                mIssueThumbAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        hideSoftInput();
    }

    @Override
    public void onAddClick() {
        hideSoftInput();
        IssueChooseDialog dialog = new IssueChooseDialog(IssueActivity.this);
        dialog.show();
        // The listener is set after show(); that still works because the dialog reads it only when
        // the camera row is tapped.
        dialog.setCameraListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                Intent imgCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The result comes back through onActivityResult with this request code.
                startActivityForResult(imgCaptureIntent, TAKE_SYSTEM_PHOTO);
            }
        });
        // 用户触发选择图片
        AutoUserTrack.PostPage.triggerSelectPhoto();
    }


    private void doPhotoFinish(String picPath) {
        IssueImg issueImg = new IssueImg();
        issueImg.imgPath = picPath;
        mIssueImgs.add(issueImg);
        mIssueThumbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPreviewClick(int position) {
        hideSoftInput();
        // Sends a parcelled copy of the whole list plus the tapped index; changes made in the
        // preview return only through the deleted-image broadcast.
        if (position >= 0 && mIssueImgs != null && !mIssueImgs.isEmpty()) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("index", position);
            intent.putParcelableArrayListExtra("images", mIssueImgs);
            startActivity(intent);
            // 发帖页面：用户触发预览图片
            AutoUserTrack.PostPage.triggerPreView();
        }
    }

    private Handler mHandler = new MyHandler(this);

    /**
     * Shows the given text as a centred long toast. It holds the activity only weakly, so queued
     * messages do not keep a closed screen alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<IssueActivity> mActivity;

        public MyHandler(IssueActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && mActivity.get() != null) {
                // String.valueOf turns a null message object into the text "null" instead of
                // failing.
                String result = String.valueOf(msg.obj);
                Toast toast = Toast.makeText(mActivity.get(), result, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onUploadError(String statsType, String errorType, String errorCode) {
        dismissProgressDialog();
        Message message = mHandler.obtainMessage();
        message.obj = DocModel.getInstance().getString("error_network_available");
        mHandler.sendMessage(message);
    }

    @Override
    public void onRequestFail(FailData failData) {
        dismissProgressDialog();
        Message message = mHandler.obtainMessage();
        ErrorMessageDataEvent event = ErrorMessageDataEvent.fromFailData(failData);
        // Uses the server's message when the failure can be turned into an error event, and
        // otherwise falls back to the generic network message.
        if (event != null) {
            message.obj = event.message;
            mHandler.sendMessage(message);
        } else {
            message.obj = DocModel.getInstance().getString("error_network_available");
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onRequestFinish(JsonData res) {
        dismissProgressDialog();
        isFinish = true;
        finish();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void issue() {
        hideSoftInput();
        String content = mContentEt.getText().toString();
        // Checks run in order, so text shorter than 15 characters reports "too short" even when
        // there are also more than six images. Text of 5000 characters or fewer with zero to six
        // images is published.
        if (content.length() < 15) {
            UiUtils.showToast(DocModel.getInstance().getString("discuss_content_too_short"));
        } else if (content.length() > 5000) {
            UiUtils.showToast(DocModel.getInstance().getString("discuss_content_too_long"));
        } else if (mIssueImgs.size() > 6) {
            UiUtils.showToast(DocModel.getInstance().getString("discuss_pictures_too_much"));
        } else {
            // The dialog is indeterminate and cannot be cancelled; only the model's finish, fail
            // or upload-error callbacks dismiss it.
            mProgressDialog = ProgressDialog.show(this, "发布内容", "正在发布...", true, false);
            mIssueDataModel.publish(mTopicId, content, mIssueImgs);
            // The tracking event tags the post as text-only or with pictures, based on whether the
            // list is empty, and includes the image count.
            AutoUserTrack.PostPage.triggerPublish(mIssueImgs.size() == 0 ? "wenben" : "tupian", String.valueOf(mIssueImgs.size()));
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
