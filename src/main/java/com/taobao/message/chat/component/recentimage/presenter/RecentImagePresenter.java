/*
 * Looks for a photo or screenshot taken moments ago so the chat can offer to send it. The scan
 * runs off the main thread, queries external MediaStore images newest first and inspects only the
 * first row. It sets state with that path only if the path is non-empty, differs from the last
 * path offered, contains a camera or screenshot marker and was added under 30 seconds ago. The
 * last offered path is static, so all instances share it.
 */
package com.taobao.message.chat.component.recentimage.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.chat.component.recentimage.base.AbRecentImageView;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;

public class RecentImagePresenter extends AbRecentImagePresenter {
  private static final String TAG = "RecentImageChecker";
  /**
   * Measured in seconds, because DATE_ADDED is stored in seconds since the epoch.
   */
  public static final int TIME_GAP_TO_JUDEGE_IF_WANT_SEND = 30;
  public Uri uri;
  public static String currentWontWantToSendPopupPicPath = "";

  public RecentImagePresenter(AbRecentImageView recentImageView, int bizType, String identifier, String empId, String credential) {
    super(recentImageView,bizType,identifier,empId,credential);
    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
  }

  @Override
  public void checkRecentImage() {
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      Cursor cursor = null;
      @Override
      public void execute() {

        try {
          String[] projections = {MediaStore.Images.Media.DATA,
              MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.ImageColumns._ID};
          String selection = MediaStore.Images.Media.DATE_ADDED + "<?";
          // Long.MAX_VALUE admits every row that has a DATE_ADDED; under SQL comparison, rows with
          // a null DATE_ADDED drop out.
          String[] selectionArgs = {Long.MAX_VALUE + ""};
          // Sorting by date added, newest first, puts the most recently added row first.
          String sortOder = MediaStore.Images.Media.DATE_ADDED + " desc";
          cursor = Env.getApplication().getContentResolver()
              .query(uri, projections, selection,
                  selectionArgs, sortOder);

          if (cursor == null || !cursor.moveToFirst()) {
            return;
          }

          int indexPath = cursor
              .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
          String path = cursor.getString(indexPath);

          if (TextUtils.isEmpty(path)) {
            return;
          }

          if (TextUtils.equals(path, currentWontWantToSendPopupPicPath)) {
            return;
          }

          // only camera and screenshot pictures are offered for sending
          if (path.toLowerCase().indexOf("dcim") <= 0
              && path.toLowerCase().indexOf("screenshots") <= 0
              && path.toLowerCase()
              .indexOf(Env.getApplication().getString(R.string.aliwx_screen_shot)) <= 0
              && path.toLowerCase()
              .indexOf(Env.getApplication().getString(R.string.aliwx_camera)) <= 0) {
            // Reached when no marker appears after the first character, and since the test is <=
            // 0, a match at index 0 counts as absent. "/storage/emulated/0/DCIM/a.jpg" has "dcim"
            // at index 20 and passes.
            return;
          }

          long now = System.currentTimeMillis() / 1000;
          cursor.getLong(cursor
              .getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
          long dateAddid = cursor.getLong(
              cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
          // abs also accepts rows dated slightly ahead of the clock: with now at 1000, an image
          // added at 980 gives 20 and is offered, while one added at 1040 gives 40 and is skipped.
          long timeGap = Math.abs(now - dateAddid);
          if (timeGap < TIME_GAP_TO_JUDEGE_IF_WANT_SEND){
            RecentImageViewContract.State state = new RecentImageViewContract.State();
            state.imagePath = path;
            currentWontWantToSendPopupPicPath = path;
            setState(state);
          }

        } catch (Exception e) {
          // Any failure, such as a column missing for getColumnIndexOrThrow, is only logged and
          // nothing is offered.
          Log.e("BaseRunnable", e.getMessage());
        } finally {
          if (cursor != null){
            cursor.close();
          }
        }
      }
    });
  }

  @Override
  public void start() {

  }







}
