/*
 * Drives the verification-code row on the login screen of the given Activity. It binds the row's
 * views, and when a login result supplies an image URL it shows the row and downloads the code
 * image. It also hands the user's entry and the code id back to the caller. The row's visibility
 * acts as the flag that a code is required, since checkUserInput insists on input only while the
 * row is shown. A nested AsyncTask fetches the bitmap off the UI thread, and a TextWatcher swaps
 * the icon and delete button as the field moves between empty and non-empty.
 */
package com.cyrarex.mobile.login.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.login.data.LoginData;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.taobao.etao.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckCodeModule {
    private Activity mActivity;
    private EditText mCheckCodeEdit;
    private View mCheckCodeDelete;
    private View mSecondSeperator;
    private View mCheckCodeLine;
    private ImageView mCheckCodeImage;
    private ImageView mCheckCodeIcon;
    private String mCheckCodeUrl;
    private String mCheckCodeId;

    /**
     * One listener serves both views and tells them apart by identity. Tapping the image
     * re-downloads from the stored URL, and tapping delete empties the field and refocuses it.
     */
    private View.OnClickListener mCheckCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mCheckCodeImage) {
                loadCheckCodeImage();
            } else if (v == mCheckCodeDelete) {
                mCheckCodeEdit.setText("");
                mCheckCodeEdit.requestFocus();
            }
        }
    };

    public CheckCodeModule(Context context) {
        // The caller must pass the Activity hosting the login layout; with any other context no
        // views are bound and the view fields stay null.
        if ((context != null) && (context instanceof Activity)) {
            mActivity = (Activity) context;
            findViews();
        }
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        mSecondSeperator = mActivity.findViewById(R.id.second_seperator);
        mCheckCodeLine = mActivity.findViewById(R.id.checkcode_line);
        mCheckCodeIcon = (ImageView) mActivity.findViewById(R.id.checkcode_icon);
        mCheckCodeEdit = (EditText) mActivity.findViewById(R.id.checkcode_edit);
        mCheckCodeEdit.addTextChangedListener(new CheckCodeEditWatcher());
        mCheckCodeDelete = mActivity.findViewById(R.id.checkcode_delete);
        mCheckCodeDelete.setOnClickListener(mCheckCodeClickListener);
        mCheckCodeImage = (ImageView) mActivity.findViewById(R.id.checkcode_image);
        mCheckCodeImage.setOnClickListener(mCheckCodeClickListener);
    }

    /**
     * 初始化
     */
    public void init() {
        // Clearing the id and URL keeps a later submit or image tap from reusing a previous
        // challenge. The setText call also fires the watcher, which restores the plain key icon if
        // the field had text.
        mSecondSeperator.setVisibility(View.GONE);
        mCheckCodeLine.setVisibility(View.GONE);
        mCheckCodeDelete.setVisibility(View.GONE);
        mCheckCodeEdit.setText("");
        mCheckCodeId = null;
        mCheckCodeUrl = null;
    }

    /**
     * 显示验证码
     */
    public void displayCheckCode(EtaoMtopResult<LoginData> result) {
        // A result without data leaves the previous URL, id and row state unchanged.
        LoginData data = result.getData();
        if (data != null) {
            mCheckCodeUrl = data.getCheckCodeUrl();
            mCheckCodeId = data.getCheckCodeId();

            loadCheckCodeImage();
        }
    }

    public String getCheckCodeInput() {
        return mCheckCodeEdit.getText().toString();
    }

    /**
     * 验证用户输入，返回验证码验证结果：true，验证通过，否则false
     */
    public boolean checkUserInput() {
        String checkCode = getCheckCodeInput();
        // Example: with the row hidden an empty entry passes; with it visible "" fails, while " "
        // passes because only emptiness is checked.
        if ((mCheckCodeLine.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(checkCode)) {
            return false;
        }
        return true;
    }

    public String getCheckCodeId() {
        return mCheckCodeId;
    }

    private void loadCheckCodeImage() {
        // A null or empty URL shows nothing and leaves the row as it was.
        if (!TextUtils.isEmpty(mCheckCodeUrl)) {
            mSecondSeperator.setVisibility(View.VISIBLE);
            mCheckCodeLine.setVisibility(View.VISIBLE);
            // An AsyncTask instance can run only once, so each load starts a new task.
            new CheckCodeTask().execute(mCheckCodeUrl);
        }
    }

    private class CheckCodeTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bMap = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                // params[0] is the URL handed to execute by loadCheckCodeImage.
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                // decodeStream yields null when the bytes are not an image, so any failure,
                // including the caught exceptions, returns null.
                bMap = BitmapFactory.decodeStream(is);
            } catch (MalformedURLException e) {
                EtaoLog.d("NewLoginActivity", "验证码地址错误");
            } catch (IOException e) {
                EtaoLog.d("NewLoginActivity", "图片下载失败");
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        EtaoLog.d("NewLoginActivity", "图片下载失败");
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return bMap;
        }

        @Override
        protected void onPostExecute(Bitmap checkCodeImage) {
            // On a failed download the previously shown image stays in place.
            if (checkCodeImage != null) {
                mCheckCodeImage.setImageBitmap(checkCodeImage);
            }
        }

    }

    private class CheckCodeEditWatcher implements TextWatcher {
        /**
         * Remembers the previous length so the icon and delete button change only on empty and
         * non-empty transitions. For example, typing "ab" highlights at length 1 and does nothing
         * at 2, and clearing back to 0 restores the plain icon.
         */
        private int lastCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int count = s.length();
            if (lastCount > 0) {
                if (count == 0) {
                    mCheckCodeIcon.setImageResource(R.drawable.icon_key);
                    mCheckCodeDelete.setVisibility(View.GONE);
                }
            } else {
                if (count > 0) {
                    mCheckCodeIcon.setImageResource(R.drawable.icon_key_highlight);
                    mCheckCodeDelete.setVisibility(View.VISIBLE);
                }
            }
            lastCount = count;
        }

    }
}
