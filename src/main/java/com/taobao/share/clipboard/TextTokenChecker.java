/*
 * Decides whether a piece of text counts as a share token, using one of four modes chosen by the
 * remote "path" setting, and reports the answer as a Boolean through a VerifyListener on the main
 * thread. verifyPassword picks the mode and runs verify on a background AsyncTask. The
 * wirelessGuard mode downloads a code blob from a configured URL and checks its length and MD5. It
 * caches the blob in the app files directory, records its version in the default
 * SharedPreferences, and runs it in a reused LiteVM instance. When anything in that mode fails, it
 * falls back to the remote password judge.
 */
package com.taobao.share.clipboard;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.litevm.ILiteVMComponent;
import com.alibaba.wireless.security.open.litevm.LiteVMInstance;
import com.alibaba.wireless.security.open.litevm.LiteVMParamType;
import com.alibaba.wireless.security.open.litevm.LiteVMParameterWrapper;
import com.taobao.orange.OrangeConfig;
import com.taobao.share.log.TBShareLog;
import com.taobao.share.multiapp.ShareBizAdapter;
import com.taobao.share.taopassword.busniess.PasswordJudgeBusiness;
import com.taobao.share.taopassword.busniess.mtop.listener.PasswordJudgeListener;
import com.taobao.share.taopassword.utils.TaoPasswordUtils;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

public class TextTokenChecker {

    public static final String TAG = "TextTokenChecker";
    private static final String MODULE = "Page_Share";
    /**
     * Handler bound to the main looper, so listener callbacks run on the UI thread whatever thread
     * verification ran on.
     */
    private Handler mH = new Handler(Looper.getMainLooper());
    /**
     * Parsed once, when the instance is created, and never refreshed. When parsing throws, this is
     * null: verifyPassword then uses path "0" and regexCheck returns false.
     */
    private ShareReflowBizConfig mBizConfig = parseBizConfig();
    /**
     * Created on the first wirelessGuard check and reused afterwards. Later checks reload the
     * latest binary into this same instance.
     */
    private LiteVMInstance mVmInstance;
    /**
     * Obtained lazily from SecurityGuardManager on the first wirelessGuard check and kept for
     * later calls.
     */
    private ILiteVMComponent mVmComponent;

    /**
     * Reads JSON from the "android_share" namespace under the key "newsharecheck". Any exception
     * from the config lookup or from fastjson is swallowed and yields null.
     */
    private static ShareReflowBizConfig parseBizConfig() {
        try {
            return JSON.parseObject(OrangeConfig.getInstance().getConfig("android_share", "newsharecheck", null), ShareReflowBizConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public interface VerifyListener {
        /**
         * Receives true when the text was judged a token, false otherwise; postUIThread invokes it
         * on the main thread.
         */
        void onVerified(Boolean value);
    }

    public enum VerifyMode {
        /**
         * 验证模式: 淘口令验证、无线保镖验证、正则表达式验证、直接通过
         */
        judgeTP, wirelessGuard, regex, passed;
    }

    public static class ShareReflowBizConfig implements Serializable {
        /**
         * Compared as a string in verifyPassword, so a value such as the number 1 must arrive as
         * "1" to match.
         */
        @JSONField(name = "path")
        public String path; // 导流路径: 0 为淘口令验证流程，1 为无线保镖处理流程，2 为正则表达式处理流程，3 为直接通过，默认为淘口令流程
        /**
         * Each pattern is tried separately by regexCheck; the first one that matches accepts the
         * text.
         */
        @JSONField(name = "regexList")
        public List<String> list;//正则表达式列表，单条处理
    }


    public void verifyPassword(final String content, final VerifyListener listener) {
        // Empty text or a missing listener ends the call silently, with no callback at all.
        if (TextUtils.isEmpty(content) || listener == null) {
            return;
        }

        String path = "0";
        if (mBizConfig != null) {
            // A config whose path is null or unrecognised falls through every branch below and
            // keeps judgeTP. For example, "2" selects regex and "7" stays judgeTP.
            path = mBizConfig.path;
        }

        VerifyMode judgeTP = VerifyMode.judgeTP;
        if ("0".equals(path)) {
            judgeTP = VerifyMode.judgeTP;
        } else if ("1".equals(path)) {
            judgeTP = VerifyMode.wirelessGuard;
        } else if ("2".equals(path)) {
            judgeTP = VerifyMode.regex;
        } else if ("3".equals(path)) {
            judgeTP = VerifyMode.passed;
        }

        final VerifyMode fMode = judgeTP;
        // Work is moved off the calling thread because the wirelessGuard mode does network and
        // file I/O. The task's return value is ignored; the caller gets its answer only through
        // the listener.
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {
                verify(content, fMode, listener);
                return true;
            }
        }.execute(content);

    }

    public void verify(final String content, final VerifyMode mode, final VerifyListener listener) {
        // mode must not be null, since its name is logged before the switch.
        TBShareLog.logd(TAG, "verify mode : " +  mode.name());
        switch (mode) {
            case judgeTP:
                judgeTaoPassword(content, listener);
                break;
            case wirelessGuard:
                wirelessGuardCheck(content, listener);
                break;
            case regex:
                boolean pass = regexCheck(content);
                postUIThread(pass, listener);
                break;
            case passed:
                postUIThread(true, listener);
                break;
            default:
                postUIThread(false, listener);
        }
    }

    /**
     * 验证淘口令
     */
    private boolean judgeTaoPassword(String text, final VerifyListener listener) {
        // Hands the text and the Application to PasswordJudgeBusiness and returns false at once.
        // The real answer arrives later through the callback: success records a monitor success
        // and forwards the judge's boolean, while failure records the two error strings and posts
        // false.
        TLog.logd(TAG, "judgeTaoPassword");
        final String content = text;
        Application application = ShareBizAdapter.getInstance().getAppEnv().getApplication();
        PasswordJudgeBusiness.getInstance().judgePassword(application, content, new PasswordJudgeListener() {
            @Override
            public void onJudgeSuccess(boolean b) {
                AppMonitor.Alarm.commitSuccess("share", "judgepassword", content);
                postUIThread(b, listener);
            }

            @Override
            public void onJudgeFailed(String s, String s1) {
                AppMonitor.Alarm.commitFail("share", "judgepassword", s, s1, content);
                postUIThread(false, listener);

            }
        });
        return false;
    }

    private void wirelessGuardCheck(String content, VerifyListener listener) {
        // If no binary data is available, the remote judge is used instead. Otherwise the VM
        // method's return value decides the result, and every exception also falls back to the
        // remote judge.
        TLog.logd(TAG, "wirelessGuardCheck");
        boolean isPassword = false;
        String [] argStrings = null;
        AppMonitor.Alarm.commitSuccess(MODULE, "SHARE_WXBB_CHECK_START");
        Context wrapperContext = null;
        try {
            Application application = ShareBizAdapter.getInstance().getAppEnv().getApplication();
            // Gives SecurityGuardManager a ContextWrapper around the Application rather than the
            // Application itself.
            wrapperContext = new ContextWrapper(application);
            byte[] binaryData = getBinaryData(application);
            if (binaryData == null) {
                TBShareLog.logd(TAG, "judgeTaoPassword from binaryCode is null");
                // The return right after the fallback keeps postUIThread at the end from sending a
                // second, conflicting callback.
                judgeTaoPassword(content, listener);
                return;
            }

            if (mVmComponent == null) {
                SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(wrapperContext);
                mVmComponent = securityGuardManager.getInterface(ILiteVMComponent.class);
            }

            if (mVmInstance == null) {
                // 生成轻量级虚拟机实例
                mVmInstance = mVmComponent.createLiteVMInstance("03a6", "lvm_taocode", binaryData, argStrings);
            } else {
                // Reloading replaces the code of the existing instance, so a newly downloaded
                // version takes effect without creating another instance.
                mVmComponent.reloadLiteVMInstance(mVmInstance, binaryData);
            }

            // 准备输入参数
            LiteVMParameterWrapper[] parameters = new LiteVMParameterWrapper[] {
                    new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_INT, 0),
                    new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_STRING, content),
                    new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_INT, 0),
                    new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_INT, 0)
            };

            // Calls method index 0 with four arguments: an int 0, the text, then two more int 0s.
            // A return value of exactly 0 means the text is a token; any other value, such as 1 or
            // -1, gives false.
            long result = mVmComponent.callLiteVMLongMethod(mVmInstance, 0, parameters);
            isPassword = result == 0 ? true : false;
            AppMonitor.Alarm.commitSuccess(MODULE, "SHARE_WXBB_CHECK_FINISH");
            TLog.logd(TAG, "wirelessGuardCheck isPassword : " + isPassword);
        } catch (SecException e) {
            // A security-component error is reported with its error code, then the remote judge
            // takes over. The return skips the callback at the end of the method.
            TBS.Ext.commitEvent(MODULE, 19999, "WXBBError", null, null, e.getErrorCode() + ", " + e.getMessage());
            AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_WXBB_CREATE_BCDATA_FAILED", "无线保镖实例创建失败");
            judgeTaoPassword(content, listener);
            TBShareLog.logd(TAG, "wirelessGuardCheck exp : " + e.getMessage() + " " + e.getErrorCode());
            return;
        }catch (Exception e) {
            // Any other failure, such as a null component, takes the same fallback path with only
            // the exception message reported.
            TBS.Ext.commitEvent(MODULE, 19999, "WXBBError", null, null, e.getMessage());
            AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_WXBB_CREATE_BCDATA_ERR", "无线保镖实例创建异常");
            judgeTaoPassword(content, listener);
            TBShareLog.logd(TAG, "wirelessGuardCheck exp : " + e.getMessage());
            return;
        }
        // Reached only when the VM call completed without throwing.
        postUIThread(isPassword, listener);
    }

    public void postUIThread(final boolean isPassword, final VerifyListener listener) {
        // A null listener means there is nobody to notify, so nothing is posted.
        if(listener == null) {
            return;
        }
        // Posting queues the callback behind messages already waiting on the main thread, even
        // when this is called from the main thread.
        this.mH.post(new Runnable() {
            @Override
            public void run() {
                TLog.logd(TAG, "isPassword : " + isPassword);
                listener.onVerified(isPassword);
            }
        });
    }


    private boolean regexCheck(String content) {
        // Patterns are tried in list order and the loop stops at the first match. For example,
        // with ["a", "b"] and text matched only by "b", "a" is tried first and then "b" returns
        // true. A null config or a null list gives false.
        TLog.logd(TAG, "regexCheck");
        if (mBizConfig != null && mBizConfig.list != null) {
            for (String regex : mBizConfig.list) {
                boolean valid = TaoPasswordUtils.regexFind(regex, content);
                if (valid) {
                    return true;
                }
            }
        }
        return false;
    }

    private byte[] getBinaryData(Context context) {
        byte[] bcStream = null;
        // The blob lives at a fixed name inside the app's private files directory.
        String binaryCodeFileUri = context.getFilesDir().getAbsolutePath() + "/androidBinaryCode";
        boolean updateResult = updateBinaryData(context, binaryCodeFileUri);
        // When the update step reports failure, no blob is returned, even if an older file is
        // still present.
        if (!updateResult) {
            return null;
        }
        File file = new File(binaryCodeFileUri);
        if (!file.exists()) {
            AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_WXBB_FILE_NOT_EXIST", "二进制文件不存在");
            return null;
        }
        // The length is cast to int, and a zero-length file is rejected before the buffer is
        // allocated.
        int length = (int) file.length();
        if (length <= 0) {
            AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_WXBB_FILE_SIZE_ZERO", "二进制文件大小为零");
            return null;
        }
        bcStream = new byte[length];
        try {
            // Fills the buffer with a single read call and returns it.
            InputStream inputStream = new FileInputStream(file);
            inputStream.read(bcStream);
            inputStream.close();
            return bcStream;
        } catch (Exception e) {
            AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_WXBB_READ_FILE_FAILED", "二进制文件读取失败");
            return null;
        }
    }

    private boolean updateBinaryData(Context context, String targetPath) {
        // Signing-certificate fingerprints equal to this constant select the "debug_" config keys,
        // so "cdn_url" becomes "debug_cdn_url" and "md5" becomes "debug_md5".
        String debugKey = "";
        String signatures = getSignatures(context);
        if ("19446e81f05a3243e11f00bd51b62f9a18d11b8c".equals(signatures)) {
            debugKey = "debug_";
        }

        // Both values come from the "share_taopassword_bc" namespace; either may be null when
        // unset.
        String cdnUrl = OrangeConfig.getInstance().getConfig("share_taopassword_bc", debugKey + "cdn_url", null);
        String md5 = OrangeConfig.getInstance().getConfig("share_taopassword_bc", debugKey + "md5", null);

        String binaryVersion = null;
        try {
            // The version is taken from the URL's query, so a URL ending in "?binaryVersion=5"
            // gives "5". A null or malformed URL leaves it null.
            Uri uri = Uri.parse(cdnUrl);
            binaryVersion = uri.getQueryParameter("binaryVersion");
        } catch (Exception e) {
            // missing or malformed url leaves binaryVersion empty
        }

        // Without both a version and an expected MD5, nothing can be downloaded or checked, so the
        // update fails.
        if (TextUtils.isEmpty(binaryVersion) ||  TextUtils.isEmpty(md5)) {
            TBShareLog.logd(TAG, "parse orangeConfig is empty.");
            AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_WXBB_URL_PARAMETER_FAILED", "文件请求参数获取失败");
            return false;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String sBinaryVersion = sp.getString("binaryVersion", null);
        File file = new File(targetPath);
        // The download is skipped only when a cached file exists and its stored version is at
        // least the remote one. For example, remote "5" and stored "5" keeps the file, while
        // remote "6" downloads again. A non-numeric version throws, is logged, and leads to a
        // download.
        if (file.exists() && !TextUtils.isEmpty(sBinaryVersion)) {
            try {
                if (Integer.parseInt(binaryVersion) <= Integer.parseInt(sBinaryVersion)) {
                    TLog.logd(TAG, "do not update binary code, because of same version.");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                TBShareLog.loge(TAG, "Integer.parseInt(newVersion) err:" + e.getMessage());
            }
        }

        // Writing to a ".bak" file first means the real file is replaced only after the size and
        // MD5 checks pass.
        String tempFilePath = targetPath + ".bak";
        FileOutputStream fos = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(cdnUrl);
            final URLConnection urlConnection = url.openConnection();

            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            int len = 0;
            // The server must report a positive length. An unknown length of -1 goes to the
            // failure branch.
            if ((len = urlConnection.getContentLength()) > 0 && inputStream != null) {
                fos = new FileOutputStream(tempFilePath);
                MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[4096];
                int byteSum = 0;
                int byteRead = 0;
                // Each chunk is hashed and written in the same pass, so the file is read only
                // once.
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    md5Digest.update(buffer, 0, byteRead);
                    fos.write(buffer, 0, byteRead);
                    byteSum += byteRead;
                }
                inputStream.close();
                fos.close(); // close file output stream

                byte[] md5bytes = md5Digest.digest();
                // Base64 flag 0 adds line breaks and a trailing newline, which are stripped before
                // comparing with the configured value. A 16-byte MD5 becomes 24 characters.
                String newMd5 = new String(Base64.encodeToString(md5bytes, 0).replace("\n", ""));

                File temp = new File(tempFilePath);

                // Fewer bytes than the declared length means a truncated download, and the
                // temporary file is discarded.
                if (byteSum < len) {
                    TLog.logd(TAG, "download binary code failed : check size");
                    temp.delete();
                    AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_CHECK_FILE_SIZE_FAILED", "文件大小检查失败");
                    return false;
                }
                // A digest that differs from the configured MD5 rejects the file before it can
                // replace the cached one.
                if (!md5.equals(newMd5)) {
                    TBS.Ext.commitEvent(MODULE, 19999, "Share_GetBCData", null, null, "-1, SHARE_CHECK_FILE_MD5_FAILED");
                    TLog.logd(TAG, "download binary code failed : check md5 " + newMd5);
                    AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_CHECK_FILE_MD5_FAILED", "BC流数据校验失败");
                    temp.delete();
                    return false;
                }
                file = new File(targetPath);
                boolean re = temp.renameTo(file);
                temp.delete();
                // The version is saved only after a successful rename, so the stored version
                // describes the file on disk. commit writes it synchronously.
                if (re) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("binaryVersion", binaryVersion);
                    editor.commit();
                    return true;
                } else {
                    // A failed rename falls through to the final return false.
                    TLog.logd(TAG, "download binary code failed : rename");
                    AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_FILE_RENAME_FAILED", "文件重命名失败");
                }
            } else {
                TBShareLog.logd(TAG, "download binary code failed");
                AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_GET_BCDATA_FAILED", "下载BC流失败");
            }
        } catch (Exception e) {
            TBS.Ext.commitEvent(MODULE, 19999, "Share_GetBCData", null, null, "-1, " + e.getMessage());
            TBShareLog.logd(TAG, "download binary code failed : " + e.getMessage());
            AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_FILE_GET_EXCEPTION", "下载异常 : " + e.getMessage());
        } finally {
            // Both streams are closed again here so an exception in the middle of the download
            // does not leave them open; errors while closing are ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return false;

    }

    public static String getSignatures(Context context) {
        try {
            PackageInfo packageInfo = null;
            String packName = context.getPackageName();
            // Only the first signature is used.
            packageInfo = context.getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            Signature[] signature = packageInfo.signatures;
            byte[] cert = signature[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Produces the 20-byte SHA-1 of the certificate, which becomes a 40-character hex
            // string.
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte aPublicKey : publicKey) {
                String appendString = Integer
                        .toHexString(0xFF & aPublicKey)
                        .toLowerCase(Locale.US);
                // Pads single-digit bytes so each byte takes two characters; 0x0a gives "0a"
                // rather than "a".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
            }
            return hexString.toString();
        } catch (Exception e) {

        }
        // Reached only when an exception was thrown above.
        return null;
    }
}
