/*
 * Base screen for composing a photo post. A popup menu lets the user take a camera photo or pick
 * one from the gallery, and onActivityResult turns the result into a file path. image2thumb turns
 * that path into a thumbnail, first having handleImage save a downsampled or rotated copy of large
 * or rotated images into the cache, and addThumb places the thumbnail in a grid of up to nine
 * slots. thumbViewList is the shared state: it keeps an empty "add" slot at its end until all nine
 * slots hold images, and displayThumbView rebuilds the rows of three from it after every change.
 * Subclasses supply the menu's host view, the input fields and the container, and checkValid,
 * which runs after each add or removal.
 */
package com.cyrarex.mobile.wanke;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.uicomponent.dialog.LoadingDialog;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.wanke.view.WankeShaidanPopupMenu;
import com.cyrarex.mobile.wanke.view.WankeShaidanPublishThumbView;
import com.cyrarex.util.DensityUtil;
import com.cyrarex.util.SystemServiceUtil;
import com.cyrarex.util.ThumbnailUtil;
import com.cyrarex.util.ToastUtil;
import com.taobao.tao.TaoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class WankeShaidanBaseActivity extends BaseActivity implements
        WankeShaidanPublishThumbView.ThumbOnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    protected static final int RESPONSE_CODE_CAMERA = 1;
    protected static final int RESPONSE_CODE_ALBUM = 2;
    /**
     * Images wider or taller than these limits are downsampled and re-saved by handleImage.
     */
    protected static final int MAX_IMAGE_WIDTH = 1024;
    protected static final int MAX_IMAGE_HEIGHT = 1024;
    /**
     * Cache directory where saveBitmap writes re-encoded copies; stays null if neither the
     * external nor the internal cache directory is available.
     */
    private String PIC_THUMB_PATH;
    /**
     * Directory on external storage where the camera app is told to write new photos.
     */
    protected String PIC_PATH;
    protected InputMethodManager imm;
    /**
     * Absolute path of the file the camera app was asked to write. It is kept across recreation
     * through onSaveInstanceState so onActivityResult can still find the photo after the camera
     * returns.
     */
    private String customePhotoPath = null;
    /**
     * Thumbnail slots in display order, created lazily by addThumb with one empty slot. The last
     * entry is the empty add slot unless all nine slots hold images.
     */
    protected List<WankeShaidanPublishThumbView> thumbViewList;
    private WankeShaidanPopupMenu mSlidingMenu;
    private LoadingDialog loadingDialog;
    /**
     * Not assigned in this class: subclasses must set editContent and thumbContainer before
     * onThumbAdd runs or any thumbnail is created or displayed.
     */
    protected EditText editTitle;
    protected EditText editContent;
    protected ViewGroup thumbContainer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path; without it, a recreated activity would lose the photo
        // the camera just wrote.
        if (savedInstanceState != null) {
            customePhotoPath = savedInstanceState.getString("customePhotoPath");
        }
        mSlidingMenu = new WankeShaidanPopupMenu(getActivity());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //初始化文件夹
        File mediaStorageDir = Environment.getExternalStorageDirectory();
        PIC_PATH = mediaStorageDir.getAbsolutePath() + "/etao_pics/";
        // Prefers the external cache and falls back to internal cache storage.
        File tmpFile = getApplicationContext().getExternalCacheDir();
        if( tmpFile == null){
            tmpFile = getApplicationContext().getCacheDir();
        }
        if( tmpFile!= null){
            PIC_THUMB_PATH = tmpFile.getAbsolutePath() + "/etao_thumb_pics/";
            File f = new File(PIC_THUMB_PATH);
            if(!f.exists()){
                f.mkdir();
                // Only a directory created here is marked for deletion on exit.
                f.deleteOnExit();
            }
        }
        // Runs after mSlidingMenu is built, because it attaches listeners to that menu's buttons.
        bindListner();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("customePhotoPath", customePhotoPath);
    }

    protected void bindListner(){
        mSlidingMenu.getBtnCamara().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                toCamara();
            }
        });
        mSlidingMenu.getBtnAlbum().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                toAlbum();
            }
        });
    }
    

    /**
     * Returns the largest power of two that still leaves half of each dimension above the request.
     * options must already hold outWidth and outHeight from a bounds-only decode. Example:
     * 4000x3000 against 1024x1024 gives halves 2000 and 1500. With a sample of 1 both exceed 1024,
     * so it doubles to 2. Then 1000 is not above 1024, so 2 is returned and the image decodes at
     * 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any menu left open, without animation, when returning from the camera or gallery.
        closeMenu(false);
    }

    public void showMenu() {
        mSlidingMenu.showMenu(getContainerLayout());
    }

    public void closeMenu(boolean userAnim) {
        if (mSlidingMenu != null) {
            mSlidingMenu.closeMenu(userAnim);
        }
    }

    @Override
    public void onThumbAdd() {
        // Refuses to open the menu unless storage passes the check for 5*1024*1024 free.
        if (!SystemServiceUtil.isSDUseable(5 * 1024 * 1024)) {
            ToastUtil.getInstance().showSimpleToast("对不起，您的手机SD卡不可用或存储空间不够，无法使用该功能");
            return;
        }
        showMenu();
        // Hides the keyboard so it does not cover the popup menu.
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
    }
    
    @Override
    public void onThumbClose(WankeShaidanPublishThumbView thumbView) {
        // A view not in the list is ignored, but the grid is still redrawn and validated.
        if(thumbViewList.contains(thumbView)){
            thumbViewList.remove(thumbView);
            //如果最后一个已有图片，则补一个空的添加位
            WankeShaidanPublishThumbView last = thumbViewList.get(thumbViewList.size() - 1);
            // The last slot holds an image only when all nine were full, so after a removal an
            // empty add slot must be appended again.
            if (last.hasThumb()) {
                thumbViewList.add(createThumbView(null, null));
            }
        }
        displayThumbView();
        checkValid(false);
    }

    public void toCamara() {
        if (!SystemServiceUtil.isCamaraUseable(this)) {
            Toast.makeText(this, "对不起，您的设备没有相机", Toast.LENGTH_LONG).show();
            return;
        }
        // 启动相机应用，并指定照片的保存路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checks that some app handles the capture intent before launching it.
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null && infos.size() > 0) {
            File dir = new File(PIC_PATH);
            if (!dir.exists()) {
                dir.mkdir();
            }
            String pic = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                                   .toString()
                    + ".jpg";
            File file = new File(PIC_PATH, pic);
            // Stored before launching because the result is read from this path; onActivityResult
            // gets it back through getCustomePhotoPath.
            customePhotoPath = file.getAbsolutePath();
            Uri imageUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, RESPONSE_CODE_CAMERA);
        } else {
            Toast.makeText(this, "对不起，你的手机无法使用该功能", Toast.LENGTH_LONG).show();
        }
    }

    public void toAlbum() {
        try {
            // ACTION_GET_CONTENT with an image type lets any content provider supply a picture.
            // The choice comes back to onActivityResult as a URI.
            Intent intent = new Intent();
            // "image/*"指定了查看的是图片类型的文件夹
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 如果用startActivityForResult，在回调函数中传递requestCode，resultCode，intent中含有已选择照片的地址
            getActivity().startActivityForResult(intent, RESPONSE_CODE_ALBUM);
        } catch (Exception e) {
            // Any failure to launch the picker shows a short centered toast instead.
            Toast toast = Toast.makeText(getActivity(), "相册打开失败", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    /**
     * isCanclable only takes effect when the dialog is first created; later calls reuse the same
     * dialog.
     */
    public void showLoadingDialog(String msg, boolean isCanclable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), isCanclable);
        } else if (loadingDialog.isShowing()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            loadingDialog.setTitle(msg);
        }
        loadingDialog.dismiss();
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void changeLoadingText(String text) {
        // Only a dialog that is currently showing is updated; null text is ignored.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (text != null) {
                loadingDialog.showMessage(text, 2000);
            }
        }
    }
    
    protected void doLogin(){
        LoginComponent.getInstance().login(this, new LoginComponent.LoginResult() {
            @Override
            public void onLoginResult() {
                //do nothing
            }
        });
    }
    
    protected boolean bitmapIsHuge(int outWidth, int outHeight) {
        return outWidth > MAX_IMAGE_WIDTH || outHeight > MAX_IMAGE_HEIGHT;
    }
    
    protected String getCustomePhotoPath() {
        return customePhotoPath;
    }

    @SuppressLint("NewApi")
    protected String uriToPath(Uri imgUri) {
        if (imgUri == null) {
            // 如果什么都没有，那么显然不是图片
            return null;
        }
        String uriSchema = imgUri.toString();
        if (uriSchema.startsWith("file://")) {
            return imgUri.getPath();
        }
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] proj = {
                column
        };// proj必须为Images中字段的子集

        String tmpPath = null;
        try {
            // 根据sdk版本，来采用不同的方式来查询绝对路径
            if (Build.VERSION.SDK_INT >= 19) {
                // 4.4
                if (DocumentsContract.isDocumentUri(this, imgUri)) {
                    // On API 19 and later, a document URI's id is split on ":", and the part after
                    // the colon is used as the row _id in the external images table.
                    String wholeID = DocumentsContract.getDocumentId(imgUri);

                    String id = wholeID.split(":")[1];

                    String sel = "_id=?";

                    cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                            sel, new String[]{
                                id
                            }, null);
                } else {
                    // Plain content URIs are queried directly for the same column.
                    cursor = this.getContentResolver().query(imgUri, proj, null, null, null);
                }
            } else {
                cursor = this.getContentResolver().query(imgUri, proj, null, null, null);
            }
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                // Only the first row is read.
                if (cursor.moveToFirst()) {
                    tmpPath = cursor.getString(column_index);
                }
            }
        } catch (Exception e) {
            Log.e("wanke", "wanke base activity uriToPath error", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return tmpPath;
    }
    
    protected Bitmap loadThumbBitmap(String realPath){
        return loadBitmap(realPath, 256, 256);
    }

    /**
     * Decodes in two passes. The first reads only the bounds into options, which
     * calculateInSampleSize uses to pick a power-of-two sample; the second decodes with that
     * sample. Example for loadThumbBitmap's 256x256: a 4000x3000 photo has halves 2000x1500, which
     * double the sample 1 to 2, 4, then 8, where 250 stops the loop. So it decodes at 500x375.
     */
    protected Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }
    
    /**
     * Scales so the shorter side becomes 80dp, keeping the aspect ratio, then extractThumbnail
     * builds that size and recycles the input, so callers must not reuse bm. Example: if
     * dip2px(80) returns 160, a 500x375 bitmap gives scales 0.32 and 0.427; the larger wins,
     * yielding 213x160.
     */
    protected Bitmap zoomToThumb(Bitmap bm) {

        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        
        int dw = DensityUtil.dip2px(80);
        int dh = DensityUtil.dip2px(80);
        
        float scaleW = dw * 1f / width;
        float scaleH = dh*1f / height;
        float scale = Math.max(scaleW, scaleH);
        return ThumbnailUtils.extractThumbnail(bm, (int)(width*scale), (int)(height*scale), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
    
    /**
     * Writes bmp as a quality-100 JPEG into the thumb directory under a timestamped name. Returns
     * the path, or null if bmp is null or writing throws.
     */
    protected String saveBitmap(Bitmap bmp) {
        CharSequence timeCS = DateFormat.format("thumb_yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
        String timeStr = timeCS.toString();
        String fileName = timeStr + ".jpg";
        File file = new File(PIC_THUMB_PATH, fileName);
        String path = file.getAbsolutePath();
        FileOutputStream fileOutputStream = null;
        if (bmp == null || TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            fileOutputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // 忽略关闭时的异常
                }
            }
        }
        return path;
    }
    
    /**
     * Builds one 80dp square slot: with a bitmap and a path it shows that image, otherwise it is
     * an empty add slot. The gap is one sixth of the width left after three slots, applied as a
     * right margin of twice that. Example: 1080px usable and 240px slots give a gap of 60 and a
     * margin of 120, so three slots plus margins fill 1080.
     */
    protected WankeShaidanPublishThumbView createThumbView(Bitmap addTempBitmap, String addPath) {
        WankeShaidanPublishThumbView imageview = new WankeShaidanPublishThumbView(this);
        if (addTempBitmap != null && !TextUtils.isEmpty(addPath)) {
            imageview.setUserBitmap(addTempBitmap, addPath);
        }
        int width = TaoApplication.ScreenWidth - thumbContainer.getPaddingLeft()
                - thumbContainer.getPaddingRight();
        int jiange = (width - DensityUtil.dip2px(80) * 3) / 6;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageview.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(80), DensityUtil.dip2px(80));
        }
        lp.setMargins(0, 0, jiange * 2, 8);
        imageview.setLayoutParams(lp);
        // Clicks on the slot come back through onThumbAdd and onThumbClose.
        imageview.setListener(this);
        return imageview;
    }

    /**
     * Adds one picked image in front of the add slot. Example: with only the add slot, size 1
     * inserts at index 0. At size 9 the add slot itself takes the image, which caps the grid at
     * nine images. A null bitmap or empty path only redraws and revalidates.
     */
    protected void addThumb(Bitmap bitmap, String realPath) {
        if (thumbViewList == null) {
            // The first call seeds the list with the empty add slot.
            thumbViewList = new ArrayList<WankeShaidanPublishThumbView>(9);
            thumbViewList.add(createThumbView(null, null));
        }
        if (bitmap != null && !TextUtils.isEmpty(realPath)) {
            // zoomToThumb recycles the decoded bitmap and returns the smaller one.
            bitmap = zoomToThumb(bitmap);
            int index = thumbViewList.size();//添加到最后一个
            if (index < 9) {//如果没满，则需要自己new一个
                WankeShaidanPublishThumbView view = createThumbView(bitmap, realPath);
                thumbViewList.add(index - 1, view);
            } else {
                //如果满了，用现在这个来设置
                WankeShaidanPublishThumbView view = thumbViewList.get(index - 1);
                view.setUserBitmap(bitmap, realPath);
            }
        }
        displayThumbView();
        checkValid(false);
    }

    /**
     * Rebuilds the grid from thumbViewList in rows of three; for example, 7 slots give rows of 3,
     * 3 and 1.
     */
    protected void displayThumbView() {
        int addSum = thumbViewList.size();

        // Each slot is detached from its old row first, because a view that still has a parent
        // cannot be added to a new row.
        for (int i = 0; i < thumbContainer.getChildCount(); i++) {
            LinearLayout childLl = (LinearLayout) thumbContainer.getChildAt(i);
            childLl.removeAllViews();
        }
        thumbContainer.removeAllViews();
        LinearLayout childThumbLl = new LinearLayout(this);

        for (int i = 0; i < addSum; i++) {
            WankeShaidanPublishThumbView view = thumbViewList.get(i);
            childThumbLl.addView(view);
            if ((i + 1) % 3 == 0) {
                thumbContainer.addView(childThumbLl);
                childThumbLl = new LinearLayout(this);
            }
        }

        // A last, partial row is added here; full rows were already added inside the loop.
        if (addSum % 3 != 0) {
            thumbContainer.addView(childThumbLl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            String path = null;
            if (requestCode == RESPONSE_CODE_CAMERA) {
                // A returned Intent from the camera is ignored; only the path saved in toCamara is
                // used.
                //如果是拍照，那么会有图片地址
                path = getCustomePhotoPath();
                image2thumb(path);
            } else if (requestCode == RESPONSE_CODE_ALBUM) {
                // Gallery results without data are ignored.
                if (data != null) {
                    Uri imgUri = data.getData();
                    path = uriToPath(imgUri);
                    image2thumb(path);
                }
            }
        }
    }
    
    protected void image2thumb(String imgPath){
        // Skips empty paths and missing files. Otherwise it normalizes the image, decodes a
        // 256-bounded thumbnail from the resulting path and adds it.
        if (!TextUtils.isEmpty(imgPath) && (new File(imgPath)).exists()) {
            String realPath = handleImage(imgPath);
            Bitmap bitmap = loadThumbBitmap(realPath);
            addThumb(bitmap, realPath);
        }
    }
    
    /**
     * Returns the path to use for an image. Images over 1024 on either side are decoded at the
     * sample from calculateInSampleSize, and images with a positive rotation from ThumbnailUtil
     * are rotated. If either step applied, the bitmap is saved to the thumb directory and that new
     * path is returned. Otherwise, or if saving fails, the original path comes back.
     */
    protected String handleImage(String path) {
        boolean needSave = false;
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (bitmapIsHuge(options.outWidth, options.outHeight)) {
            needSave = true;
            int inSampleSize = calculateInSampleSize(options, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        //get rotatiion
        int rotation = ThumbnailUtil.readRotationDegree(path);
        if (rotation > 0) {
            needSave = true;
            if (bitmap == null) {
                // A rotated image within the size limit has not been decoded yet, so it is loaded
                // at full size here.
                bitmap = BitmapFactory.decodeFile(path);
            }
            bitmap = ThumbnailUtil.rotate(bitmap, rotation);
        }
        if (needSave) {
            String newPath = saveBitmap(bitmap);
            if (newPath != null) {
                path = newPath;
                // The bitmap is recycled only after a successful save.
                bitmap.recycle();
            }
        }
        return path;
    }
    
    /**
     * True when at least one slot holds an image; a trailing empty add slot is not counted.
     */
    protected boolean hasThumbs() {
        if (thumbViewList != null) {
            int sum = thumbViewList.size();
            WankeShaidanPublishThumbView last = thumbViewList.get(thumbViewList.size() - 1);
            if (!last.hasThumb()) {
                sum--;
            }
            if (sum > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hooks for subclasses: the view the popup menu is shown over, and a validation run after each
     * thumbnail change with showTips set to false.
     */
    abstract protected View getContainerLayout();
    abstract protected boolean checkValid(boolean showTips);
}
