/*
 * Shows a swipeable pager of images passed in through a DisplayImageParam intent extra, with an
 * "n/total" counter and a button that saves the image on screen. onCreate builds a
 * DisplayPicsAdapter over the image list and opens at the requested index, and page changes update
 * the counter. Saving finds the pager child whose tag equals the current URL and takes its bitmap.
 * It writes a PNG named by the URL's MD5 hash into an album folder on external storage, then asks
 * the media scanner to index a newly written file.
 */
package com.cyrarex.mobile.auction;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.adapter.DisplayPicsAdapter;
import com.cyrarex.mobile.auction.data.DisplayImageParam;
import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.util.MD5Util;
import com.cyrarex.util.MediaScanner;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示图片的Activity
 */
public class DisplayImagesActivity extends BaseActivity {
  //菜单索引
  private static final int MENU_ITEM_SAVE = 0;
  /**
   * The folder name is used both in the save path and in the success message, so renaming it
   * changes both.
   */
  private static final String ALBUM_NAME = "etao_images";
  //图片保存目录
  private static String PIC_DOWNlOAD_DIR = "/" + ALBUM_NAME + "/";
  //图片保存路径
  private static String PIC_DOWNlOAD_PATH = Environment.getExternalStorageDirectory()
      + PIC_DOWNlOAD_DIR;
  //保存成功提示
  private static String SUCCESS_SAVE =
      String.format("保存成功，请在手机相册%s中查看", ALBUM_NAME);
  //错误提示
  private static final String ERROR_NO_CARD = "保存失败,请检查SD卡是否存在";

  //当前页
  public int mCurrentItem;
  //总数
  public int mTotalNum;

  //显示目标图片的viewpager
  private ViewPager mViewPager;
  //提示图片张数的提示框
  public TextView mImageNum;
  //保存按钮
  private IconFontTextView mDownload;
  //图片加载框
  private FrameLayout mLoading;
  //详细参数
  private DisplayImageParam imageParam;

  @Override
  protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public int getPanelID() {
    return 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.display_images);
    // imageParam may be null or hold no images; in that case no adapter is set, the counter stays
    // hidden and save() returns early.
    imageParam = getIntent().getParcelableExtra("imageParam");
    findViews();
    if (imageParam != null) {
      List<String> images = imageParam.getImages();
      if (images != null && images.size() > 0) {
        // findViews must run before this because the adapter receives the mLoading frame.
        DisplayPicsAdapter mAdapter =
            new DisplayPicsAdapter(imageParam.getImages(), this, imageParam.getType(), mLoading);
        mViewPager.setAdapter(mAdapter);

        mCurrentItem = imageParam.getCurrentItem();
        mTotalNum = images.size();
        // The listener is attached after setCurrentItem, so the explicit showImageNum call below
        // draws the counter for the starting page.
        mViewPager.setCurrentItem(mCurrentItem);
        mViewPager.setOnPageChangeListener(new OnImageChangeListener());
        showImageNum(mCurrentItem);
      }
    }
    bindEvents();
  }

  private void findViews() {
    mViewPager = (ViewPager) findViewById(R.id.images);
    mImageNum = (TextView) findViewById(R.id.image_num);
    mDownload = (IconFontTextView) findViewById(R.id.download);
    mLoading = (FrameLayout) findViewById(R.id.loading_layout);
    mImageNum.setVisibility(View.GONE);
    mLoading.setVisibility(View.GONE);
  }

  private void bindEvents() {
    //点击保存当前图片
    mDownload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        save();
      }
    });
  }

  private class OnImageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
      showImageNum(index);
    }
  }

  private class ContextMenuListener implements View.OnCreateContextMenuListener {
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      menu.add(0, MENU_ITEM_SAVE, 0, "保存到手机");
    }
  }

  /**
   * 获得当前image的url
   *
   * @return 当前的imageurl
   */
  private String getCurrentImage() {
    return imageParam.getImages().get(mViewPager.getCurrentItem());
  }

  private void save() {
    if (imageParam == null || imageParam.getImages() == null || imageParam.getImages().isEmpty()) {
      return;
    }
    // The file name is the MD5 of the URL, so saving the same image again finds the existing file
    // and saveBitmap returns 0.
    String fileName = MD5Util.GetMD5Code(getCurrentImage());
    Bitmap bitmap = getBitmap();
    // A null bitmap means no loaded page view matched the current URL, and the save ends without
    // any message.
    if (bitmap != null) {
      // 保存完后刷新相册
      int result = saveBitmap(PIC_DOWNlOAD_PATH, fileName + ".png", bitmap);
      String filepath = PIC_DOWNlOAD_PATH + fileName + ".png";
      // Only a newly written file goes to the media scanner. An existing file (0) still shows the
      // success toast, and a failure (-1) has already shown its own toast inside saveBitmap.
      if (result == 1) {
        new MediaScanner(this).scanFile(filepath, "images/*");
      }
      if (result == 1 || result == 0) {
        ToastUtil.getInstance().showSimpleToast(SUCCESS_SAVE, 0, Gravity.TOP, 0, 60);
      }
    }
  }

  /**
   * 保存图片
   *
   * @param path 保存的路径
   * @param filename 保存的文件名
   * @param bm 要保存的图片
   * @return 成功返回1，文件已存在返回0，失败返回-1
   */
  private int saveBitmap(String path, String filename, Bitmap bm) {
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdir();
    }
    File f = new File(path, filename);

    boolean completed = false;
    FileOutputStream out = null;
    try {
      if (f.exists()) {
        return 0;
      }

      f.createNewFile();
      // 保存图片
      out = new FileOutputStream(f);
      bm.compress(Bitmap.CompressFormat.PNG, 90, out);
      out.flush();
      out.close();

      // 文件流已关闭
      out = null;

      completed = true;
    } catch (IOException e) {
      // The partly written file is removed so that a later save isn't skipped by the exists check.
      f.delete();
      ToastUtil.showToast(this, ERROR_NO_CARD);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {
          EtaoLog.e("create file error", e.getMessage());
        }
      }
    }

    return (completed) ? 1 : -1;
  }

  private Bitmap getBitmap() {
    Bitmap bitmap = null;

    if (null != mViewPager) {
      // Only pages the pager currently holds as children are searched, matched by their String tag
      // against the current URL; the drawable must be a BitmapDrawable or the cast throws.
      int childCount = mViewPager.getChildCount();
      for (int i = 0; i < childCount; i++) {
        PhotoView pview = (PhotoView) mViewPager.getChildAt(i);
        if (pview != null && pview.getTag() != null && pview.getDrawable() != null) {
          String tag = (String) pview.getTag();
          if (tag.equals(getCurrentImage())) {
            //返回Bitmap对象
            bitmap = ((BitmapDrawable) pview.getDrawable()).getBitmap();
            break;
          }
        }
      }
    }
    return bitmap;
  }

  private void showImageNum(int index) {
    // The index is zero-based, so index 2 of 5 images shows 3/5.
    mImageNum.setText((index + 1) + "/" + mTotalNum);
    mImageNum.setVisibility(View.VISIBLE);
  }
}
