/*
 * Takes an image path and, by default, sends it to the system crop action for a square JPEG. It
 * then lets the user apply GPU filters through ImageFilterController and drag one tag over the
 * image. The bottom tabs switch between filter mode and tag mode. Tag mode enables dragging the
 * anchor and a looping pulse animation. The tag's title and id arrive through a local "add_tag"
 * broadcast. Finish asks the controller to save the picture; its onImageSaved callback packs the
 * path and tag position into an IssueImg, broadcasts "issue_image_added" and closes.
 */
package com.taobao.sns.app.issue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.photo.AlbumActivity;
import com.taobao.sns.broadcast.ISLocalBroadcastManager;
import com.taobao.sns.router.PageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.util.ISDialogUtils;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.text.ISIconFontTextView;

import in.srain.cube.cache.DiskFileUtils;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Serves as the click listener for every clickable view set up in initView, and as the
 * controller's save callback, which delivers the saved file path.
 */
public class ImageProcessActivity extends ISBaseActivity implements View.OnClickListener, ImageFilterController.OnImageSavedListener {

    /**
     * FROM_ALBUM and FROM_PHOTO are the values of the "from" extra; only FROM_ALBUM changes where
     * back or a cancelled crop leads, by reopening AlbumActivity.
     */
    public static final String FROM_ALBUM = "from_album";
    public static final String FROM_PHOTO = "from_photo";
    public static final String KEY_IMG_PATH = "key_img_path";
    /**
     * Read with a default of true, so an intent without this extra still gets cropped.
     */
    public static final String KEY_IMG_CROP = "key_img_crop";
    /**
     * Request code that onActivityResult matches to recognise the crop result.
     */
    private static final int REQUEST_CROP_IMAGE = 1;

    private View mFuncLayout;
    private View mFuncFilterLayout;
    private ISIconFontTextView mFuncFilterIft;
    private View mFuncTagLayout;
    private ISIconFontTextView mFuncTagIft;
    private TextView mTitleTv;
    private View mTopLayout;
    private View mImageLayout;
    private GPUImageView mImageGpuIv;
    private View mTagNoteLayout;
    private View mBackView;
    private View mFinishView;
    private View mFilterLayout;
    private LinearLayout mFilterThumbsLl;


    private String mNid;
    private View mTagLayout;
    private TextView mTagDeleteViewLeft;
    private TextView mTagDeleteViewRight;
    private FrameLayout.LayoutParams mTagLayoutLp;
    private View mTagTitleLayoutLeft;
    private View mTagTitleLayoutRight;
    private TextView mTagTitleTvLeft;
    private TextView mTagTitleTvRight;
    private View mTagAnchorView;

    private View mAnimationView;
    private MyAnimationListener mAnimationListener;

    /**
     * mScreenHeight excludes the status bar, and the three layout heights in initView are derived
     * from these values.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private int mTagTitleLayoutWidth = 0;
    private int mTagLayoutHeight = 0;
    /**
     * One-shot horizontal correction set when the tag title flips sides; it is added to the same
     * move step and then reset to 0.
     */
    private int mOffsetX = 0;
    private int mLastX;
    private int mLastY;
    /**
     * Set only by mAddTagReceiver when both title and id are non-empty, and cleared by deleteTag;
     * processFinish attaches a tag only while it is true.
     */
    private boolean mTagAdded = false;
    private String mTagTitle;

    private ImageFilterController mImageFilterController;
    private String mFrom = FROM_ALBUM;
    /**
     * Either a fresh timestamped file in the temp image dir that the crop app writes into, or the
     * original path when cropping is off.
     */
    private String mImgOutPath;

    /**
     * Convenience overload that always requests cropping.
     */
    public static void start(String imgPath, String from) {
        start(imgPath, from, true);
    }


    /**
     * Does nothing when no SD card is mounted, because the cropped output is written under the SD
     * card temp dir; "from" is read back in onCreate as mFrom.
     */
    public static void start(String imgPath, String from, boolean crop) {
        if (DiskFileUtils.hasSDCardMounted()) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_IMG_PATH, imgPath);
            bundle.putString("from", from);
            bundle.putBoolean(KEY_IMG_CROP, crop);
            PageRouter.getInstance().gotoPage(PageInfo.PAGE_ADD_TAG, bundle);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_process_activity);
        String imgPath = getIntent().getStringExtra(KEY_IMG_PATH);
        // Without a path the activity closes before views, receiver or controller are created.
        if (TextUtils.isEmpty(imgPath)) {
            finish();
        } else {
            mFrom = getIntent().getStringExtra("from");
            // Measurements are taken before initView because it sizes the top, image and function
            // layouts from them.
            mStatusBarHeight = UiUtils.getStatusbarHeight();
            mScreenWidth = UiUtils.getScreenWidth();
            mScreenHeight = UiUtils.getScreenHeight() - mStatusBarHeight;
            initView();
            // Lets an external page hand back the tag title and id; unregistered in onDestroy.
            ISLocalBroadcastManager.registerReceiver(mAddTagReceiver, new IntentFilter("add_tag"));
            boolean crop = getIntent().getBooleanExtra(KEY_IMG_CROP, true);
            if (crop) {
                // A timestamp name gives each crop its own output file, and parent directories are
                // created so the crop activity can write there.
                mImgOutPath = Constants.SD_CARD_TEMP_IMAGE_DIR + "/" + System.currentTimeMillis() + ".jpg";
                File file = new File(mImgOutPath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // The filter controller is not created here; it waits for the crop result in
                // onActivityResult.
                cropImageUri(Uri.fromFile(new File(imgPath)), Uri.fromFile(new File(mImgOutPath)), REQUEST_CROP_IMAGE);
            } else {
                mImgOutPath = imgPath;
                mImageFilterController = new ImageFilterController(this, mImgOutPath, mImageGpuIv, mFilterThumbsLl);
                mImageFilterController.setOnImageSavedListener(this);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop request is handled; other request codes fall through untouched.
        switch (requestCode) {
            case REQUEST_CROP_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Even a successful result is rejected if the expected output file is absent,
                    // closing the screen instead of filtering a missing image.
                    if (TextUtils.isEmpty(mImgOutPath)) {
                        finish();
                        break;
                    }
                    File imgOutFile = new File(mImgOutPath);
                    if (!imgOutFile.isFile() || !imgOutFile.exists()) {
                        finish();
                        break;
                    }
                    mImageFilterController = new ImageFilterController(this, mImgOutPath, mImageGpuIv, mFilterThumbsLl);
                    mImageFilterController.setOnImageSavedListener(this);
                } else {
                    if (FROM_ALBUM.equals(mFrom)) {
                        AlbumActivity.start();
                    } else if (FROM_PHOTO.equals(mFrom)) {
                    }
                    finish();
                }
                break;
        }
    }

    private void initView() {
        mTopLayout = findViewById(R.id.image_process_top_layout);
        mTitleTv = (TextView) findViewById(R.id.image_process_title);
        mBackView = findViewById(R.id.image_process_back);
        mFinishView = findViewById(R.id.image_process_finish);
        mImageLayout = findViewById(R.id.image_process_img_layout);
        mImageGpuIv = (GPUImageView) findViewById(R.id.image_process_img);
        mTagLayout = findViewById(R.id.image_process_tag_layout);
        mAnimationView = findViewById(R.id.image_process_animation_view);
        mTagTitleLayoutLeft = findViewById(R.id.image_process_tag_title_left_layout);
        mTagTitleLayoutRight = findViewById(R.id.image_process_tag_title_right_layout);
        mTagAnchorView = findViewById(R.id.image_process_tag_anchor);
        mTagTitleTvLeft = (TextView) findViewById(R.id.image_process_tag_title_left);
        mTagTitleTvRight = (TextView) findViewById(R.id.image_process_tag_title_right);
        mTagDeleteViewLeft = (TextView) findViewById(R.id.image_process_tag_delete_left);
        mTagDeleteViewRight = (TextView) findViewById(R.id.image_process_tag_delete_right);
        mFuncLayout = findViewById(R.id.image_process_func_layout);
        mFuncFilterLayout = findViewById(R.id.image_process_func_filter_layout);
        mFuncFilterIft = (ISIconFontTextView) findViewById(R.id.image_process_func_filter);
        mFuncTagLayout = findViewById(R.id.image_process_func_tag_layout);
        mFuncTagIft = (ISIconFontTextView) findViewById(R.id.image_process_func_tag);
        mTagNoteLayout = findViewById(R.id.image_process_tag_note_layout);
        mFilterLayout = findViewById(R.id.image_process_filter_layout);
        mFilterThumbsLl = (LinearLayout) findViewById(R.id.image_process_filter_thumb_list);

        mTagDeleteViewLeft.setVisibility(View.GONE);
        mTagDeleteViewRight.setVisibility(View.GONE);
        mAnimationListener = new MyAnimationListener();
        // The image area is a square of screen width, and the top and function bars share what is
        // left, 28% and 22%. Example: width 1080 and height 1860 leave 780, so the top bar is 218
        // and the function bar 171.
        LinearLayout.LayoutParams topLayoutLp = new LinearLayout.LayoutParams(mScreenWidth, (int)((mScreenHeight - mScreenWidth) * 0.28));
        mTopLayout.setLayoutParams(topLayoutLp);
        LinearLayout.LayoutParams imageLayoutLp = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
        mImageLayout.setLayoutParams(imageLayoutLp);
        LinearLayout.LayoutParams funcLayoutLp = new LinearLayout.LayoutParams(mScreenWidth, (int)((mScreenHeight - mScreenWidth) * 0.22));
        mFuncLayout.setLayoutParams(funcLayoutLp);
        // The tag starts centred in its frame by gravity; dragging later shifts it by adding to
        // these margins.
        mTagLayoutLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mTagLayoutLp.gravity = Gravity.CENTER;
        mTagLayout.setLayoutParams(mTagLayoutLp);

        mBackView.setOnClickListener(this);
        mFinishView.setOnClickListener(this);
        mImageGpuIv.setOnClickListener(this);
        mTagLayout.setOnClickListener(this);
        mTagDeleteViewLeft.setOnClickListener(this);
        mTagDeleteViewRight.setOnClickListener(this);
        mFuncTagLayout.setOnClickListener(this);
        mFuncFilterLayout.setOnClickListener(this);

        // The screen opens in filter mode, so the anchor is hidden and tapping the image does
        // nothing.
        showFuncFilterView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.image_process_back:
                onBackPressed();
                break;
            case R.id.image_process_finish:
                saveImage();
                break;
            case R.id.image_process_func_tag_layout:
                showFuncTagView();
                break;
            case R.id.image_process_func_filter_layout:
                showFuncFilterView();
                break;
            // Tapping the image creates a tag only while none exists, while tapping the tag itself
            // always goes to addTag.
            case R.id.image_process_img:
                if (!mTagAdded) {
                    addTag();
                }
                break;
            case R.id.image_process_tag_layout:
                addTag();
                break;
            case R.id.image_process_tag_delete_left:
            case R.id.image_process_tag_delete_right:
                deleteTag();
                break;
        }
    }

    /**
     * Mirrors the cancelled-crop path: optionally reopen the album, then finish, and report back
     * as handled.
     */
    @Override
    protected boolean processBackPressed() {
        if (FROM_ALBUM.equals(mFrom)) {
            AlbumActivity.start();
        } else if (FROM_PHOTO.equals(mFrom)) {
        }
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the pulse after the activity returns to the foreground, but only if tag mode
        // left it running.
        if (mAnimationListener != null) {
            mAnimationListener.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ISLocalBroadcastManager.unregisterReceiver(mAddTagReceiver);
        // The controller exists only after a crop succeeded or when cropping was skipped, hence
        // the null check.
        if (mImageFilterController != null) {
            mImageFilterController.destroy();
        }
    }

    private void addTag() {
    }

    /**
     * After confirmation, clears the added flag and puts the placeholder text back on both title
     * sides. mTagTitle and mNid keep their old values, but processFinish ignores them while
     * mTagAdded is false.
     */
    private void deleteTag() {
        ISDialogUtils.showConfirmMessage(ImageProcessActivity.this, "确认删除吗？", new Runnable() {

            @Override
            public void run() {
                mTagAdded = false;
                mTagDeleteViewLeft.setVisibility(View.GONE);
                mTagDeleteViewRight.setVisibility(View.GONE);
                mTagTitleTvLeft.setText(R.string.is_click_add_tag);
                mTagTitleTvRight.setText(R.string.is_click_add_tag);
            }
        });
    }

    /**
     * Tag mode: starts the pulse, enables dragging the anchor and makes the image clickable so a
     * tap can add a tag.
     */
    private void showFuncTagView() {
        mTitleTv.setText(R.string.is_title_add_tab);
        mAnimationListener.start();
        onTagLayoutMove(true);
        mTagAnchorView.setVisibility(View.VISIBLE);
        // Only a side hidden as INVISIBLE by filter mode is restored; a side set GONE by a drag
        // flip stays GONE, so one title side remains shown.
        if (mTagTitleLayoutRight.getVisibility() == View.INVISIBLE) {
            mTagTitleLayoutRight.setVisibility(View.VISIBLE);
        }
        if (mTagTitleLayoutLeft.getVisibility() == View.INVISIBLE) {
            mTagTitleLayoutLeft.setVisibility(View.VISIBLE);
        }
        mTagNoteLayout.setVisibility(View.VISIBLE);
        mFilterLayout.setVisibility(View.GONE);
        mFuncFilterIft.setTextColor(getResources().getColor(R.color.is_tab_un_selected));
        mFuncTagIft.setTextColor(getResources().getColor(R.color.is_main));
        mImageGpuIv.setClickable(true);
    }

    /**
     * Filter mode: stops the pulse loop, disables dragging, and keeps the anchor visible only when
     * a tag was actually added.
     */
    private void showFuncFilterView() {
        mTitleTv.setText(R.string.is_title_process_img);
        mAnimationListener.stop();
        onTagLayoutMove(false);
        if (mTagAdded) {
            mTagAnchorView.setVisibility(View.VISIBLE);
        } else {
            mTagAnchorView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the tag layout's size and position, and lets tag mode
        // tell these sides apart from ones a drag flip removed.
        if (mTagTitleLayoutRight.getVisibility() == View.VISIBLE) {
            mTagTitleLayoutRight.setVisibility(View.INVISIBLE);
        }
        if (mTagTitleLayoutLeft.getVisibility() == View.VISIBLE) {
            mTagTitleLayoutLeft.setVisibility(View.INVISIBLE);
        }
        mTagNoteLayout.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
        mFuncFilterIft.setTextColor(getResources().getColor(R.color.is_main));
        mFuncTagIft.setTextColor(getResources().getColor(R.color.is_tab_un_selected));
        mImageGpuIv.setClickable(false);
    }

    @Override
    public void onImageSaved(String imgPath) {
        processFinish(imgPath);
    }

    /**
     * Saving is a no-op until the controller exists, so pressing finish while the crop is still
     * pending does nothing.
     */
    private void saveImage() {
        if (mImageFilterController != null) {
            mImageFilterController.savePicture();
        }
    }

    /**
     * An empty saved path closes the screen without broadcasting anything.
     */
    private void processFinish(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            finish();
        } else {
            // Global visible rects put the anchor and the image in the same screen coordinates, so
            // their difference gives the tag's offset within the image.
            Rect anchorViewRect = new Rect();
            mTagAnchorView.getGlobalVisibleRect(anchorViewRect);
            Rect imageViewRect = new Rect();
            mImageLayout.getGlobalVisibleRect(imageViewRect);

            IssueImg img = new IssueImg();
            img.imgPath = imgPath;
            if (mTagAdded) {
                img.tags = new ArrayList<IssueImgTag>();
                IssueImgTag tag = new IssueImgTag();
                tag.setName(mTagTitle);
                tag.type = 1;
                tag.nid = mNid;
                // tag position relative to the square image, scaled to 1/100000 of its width
                tag.x = (int)((anchorViewRect.left) * 100000.0f / mScreenWidth);
                // Example: anchor top 500, image top 300 and width 1080 give 200 * 100000 / 1080 =
                // 18518.5, truncated to 18518.
                tag.y = (int)((anchorViewRect.top - imageViewRect.top) * 100000.0f / mScreenWidth);
                img.tags.add(tag);
            }
            // The result is sent by local broadcast rather than returned as an activity result,
            // then the screen closes.
            Intent intent = new Intent("issue_image_added");
            intent.putExtra("data", img);
            ISLocalBroadcastManager.sendBroadcast(intent);
            finish();
        }
    }

    /**
     * Dragging is attached to the anchor only in tag mode; passing false removes the listener
     * entirely.
     */
    private void onTagLayoutMove(boolean isEnable) {
        if (isEnable) {
            mTagAnchorView.setOnTouchListener(mOnTagTouchListener);
        } else {
            mTagAnchorView.setOnTouchListener(null);
        }
    }

    /**
     * Moves the tag by adding raw-coordinate finger deltas to mTagLayoutLp margins; mLastX and
     * mLastY hold the previous clamped finger position.
     */
    private View.OnTouchListener mOnTagTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isConsume = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the width of whichever title side is showing, since the flip test
                    // needs it; the tag height is measured once and cached.
                    if (mTagTitleLayoutLeft.getVisibility() == View.VISIBLE) {
                        mTagTitleLayoutWidth = mTagTitleLayoutLeft.getWidth();
                    } else {
                        mTagTitleLayoutWidth = mTagTitleLayoutRight.getWidth();
                    }
                    if (mTagLayoutHeight == 0) {
                        mTagLayoutHeight = mTagLayout.getHeight();
                    }
                    mLastX = (int)event.getRawX();
                    mLastY = (int)event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int)event.getRawX();
                    int nowY = (int)event.getRawY();
                    // flip the title to the other side when it would leave the screen
                    if (nowX < mTagTitleLayoutWidth + mTagLayout.getHeight() * 2 / 3) {
                        if (mTagTitleLayoutLeft.getVisibility() == View.VISIBLE) {
                            mTagTitleLayoutLeft.setVisibility(View.GONE);
                            mTagTitleLayoutRight.setVisibility(View.VISIBLE);
                            mOffsetX = mTagTitleLayoutWidth;
                        }
                    } else if (mScreenWidth - nowX < mTagTitleLayoutWidth + mTagLayout.getHeight() * 2 / 3) {
                        if (mTagTitleLayoutRight.getVisibility() == View.VISIBLE) {
                            mTagTitleLayoutLeft.setVisibility(View.VISIBLE);
                            mTagTitleLayoutRight.setVisibility(View.GONE);
                            mOffsetX = -mTagTitleLayoutWidth;
                        }
                    }
                    // X is kept at least one tag height from either screen edge.
                    if (nowX < mTagLayout.getHeight()) {
                        nowX = mTagLayout.getHeight();
                    } else if (nowX > mScreenWidth - mTagLayout.getHeight()) {
                        nowX = mScreenWidth - mTagLayout.getHeight();
                    }
                    // Y is kept between the image's top and its bottom minus the tag height; the
                    // status bar height is added because raw Y includes it.
                    if (nowY < mImageLayout.getTop() + mStatusBarHeight) {
                        nowY = mImageLayout.getTop() + mStatusBarHeight;
                    } else if (nowY > mImageLayout.getTop() + mScreenWidth + mStatusBarHeight - mTagLayoutHeight) {
                        nowY = mImageLayout.getTop() + mScreenWidth + mStatusBarHeight - mTagLayoutHeight;
                    }
                    // Because mLastX and mLastY store clamped values, a finger dragged past a
                    // limit yields zero further movement until it comes back.
                    int moveX = nowX - mLastX + mOffsetX;
                    int moveY = nowY - mLastY;
                    mLastX = nowX;
                    mLastY = nowY;
                    mOffsetX = 0;
                    mTagLayoutLp.leftMargin += moveX;
                    mTagLayoutLp.topMargin += moveY;
                    mTagLayout.setLayoutParams(mTagLayoutLp);
                    break;
                // Any other action, including ACTION_UP, is reported as not consumed.
                default:
                    isConsume = false;
                    break;
            }
            return isConsume;
        }
    };


    /**
     * Loops a pulse on mAnimationView, doubling in size around its centre while fading from 0.6 to
     * 0, by restarting the set in onAnimationEnd. stop only sets the flag, so the running cycle
     * still finishes.
     */
    class MyAnimationListener implements Animation.AnimationListener {

        private AnimationSet mAnimationSet;
        private boolean isStop = true;

        public MyAnimationListener() {
            Animation scale = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Animation alpha = new AlphaAnimation(0.6f, 0.0f);
            mAnimationSet = new AnimationSet(true);
            mAnimationSet.addAnimation(scale);
            mAnimationSet.addAnimation(alpha);
        }

        /**
         * Clears the stop flag and starts a 1000 ms cycle; the listener set here is what keeps the
         * loop going.
         */
        public void start() {
            isStop = false;
            mAnimationSet.setDuration(1000);
            mAnimationView.setAnimation(mAnimationListener.mAnimationSet);
            mAnimationSet.startNow();
            mAnimationView.invalidate();
            mAnimationSet.setAnimationListener(this);
        }

        /**
         * Restarts the loop only if it was not stopped, which is how onResume brings the pulse
         * back.
         */
        public void resume() {
            if (!isStop) {
                start();
            }
        }

        public void stop() {
            isStop = true;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        /**
         * Starts the next cycle each time one ends, until stop sets the flag.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isStop) {
                mAnimationView.setAnimation(mAnimationSet);
                mAnimationSet.startNow();
                mAnimationView.invalidate();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private BroadcastReceiver mAddTagReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Both extras are stored even when one is empty, but the tag is marked added and
                // its delete buttons shown only when both are present.
                mTagTitle = intent.getStringExtra("title");
                mNid = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(mTagTitle) && !TextUtils.isEmpty(mNid)) {
                    mTagAdded = true;
                    mTagTitleTvLeft.setText(mTagTitle);
                    mTagTitleTvRight.setText(mTagTitle);
                    mTagLayout.setVisibility(View.VISIBLE);
                    mTagDeleteViewLeft.setVisibility(View.VISIBLE);
                    mTagDeleteViewRight.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Asks the system crop activity for a 1:1 crop written as JPEG to outUri rather than returned
     * in the result intent; completion arrives in onActivityResult under requestCode.
     */
    private void cropImageUri(final Uri uri, final Uri outUri, final int requestCode) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

}
