/*
 * Uploads a local file over HTTP using an access token that is fetched through an mtop request and
 * kept in the shared instance. uploadFile checks the token and fetches a new one when it is
 * missing, used up or expired. It then calls doUpload and copies any token fields returned with
 * the result back into the stored token. doUpload builds the upload URL from the current access
 * token, sends the file, and turns the response's data object into the UploadResult. The token
 * lives only in memory, so the first upload in a process always fetches a token.
 */
package com.cyrarex.mobile.common.util;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.common.data.UploadInfoDO;
import com.cyrarex.mobile.common.data.UploadTokenDO;
import com.cyrarex.mobile.common.result.UploadResult;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.MonkeyUtil;
import com.cyrarex.mobile.wanke.connectorhelper.FileUploadParser;
import com.cyrarex.mobile.wanke.connectorhelper.HttpLoadFileConnection;
import com.cyrarex.mobile.wanke.data.UploadFileData;
import com.cyrarex.mobile.wanke.listener.HttpUploadListener;

import java.util.HashMap;

import org.json.JSONObject;

public class FileUploadUtil {
    /**
     * The single shared instance, which keeps the token between uploads.
     */
    private static FileUploadUtil instance;

    /**
     * 文件上传令牌
     */
    private UploadTokenDO mTokenDO;

    public static FileUploadUtil getInstance() {
        if (instance == null) {
            instance = new FileUploadUtil();
        }
        return instance;
    }

    /**
     * 上传本地文件，令牌无效时先重新获取令牌
     * 
     * @param filePath
     *            本地文件路径
     * @return 上传结果
     */
    public UploadResult uploadFile(String filePath) {
        if (!checkToken()) {
            // loadToken replaces mTokenDO only when the request succeeds, so after a failed fetch
            // the old token stays and the second check below fails.
            loadToken();
            // 仍然没有有效令牌，返回失败结果
            if (!checkToken()) {
                UploadResult invalid = new UploadResult();
                invalid.setMessage("\u4e0a\u4f20\u5931\u8d25\uff0c\u65e0\u6cd5\u6210\u529f\u83b7\u53d6\u4ee4\u724c");
                return invalid;
            }
        }
        UploadResult result = doUpload(filePath);
        // 上传结果中可能带有更新后的令牌信息
        updateToken(result.getUploadInfo());
        return result;
    }

    /**
     * Copies the access token, remaining tries and expiry from the upload response into the stored
     * token; a null argument leaves it unchanged. mTokenDO is non-null here because checkToken
     * passed before the upload.
     */
    private void updateToken(UploadInfoDO tokenDO) {
        if (tokenDO != null) {
            mTokenDO.setAccessToken(tokenDO.getAccessToken());
            mTokenDO.setTryNum(tokenDO.getTryNum());
            mTokenDO.setValidTime(tokenDO.getValidTime());
        }
    }

    private UploadResult doUpload(String filePath) {
        UploadResult ret = new UploadResult();
        // In the Monkey test environment no request is made and an empty result is returned at
        // once.
        if (MonkeyUtil.isMonkeyEnv()) {
            return ret;
        }
        // The upload URL depends on the current access token.
        FileUploadParser jsonHelper = new FileUploadParser(mTokenDO.getAccessToken());
        String uploadUrl = jsonHelper.getApiUrl();
        HttpLoadFileConnection connector = new HttpLoadFileConnection(httpUploadListener);
        try {
            // Sends the file with no extra parameters; progress callbacks go to
            // httpUploadListener.
            byte[] uploadRet = connector.uploadFile(uploadUrl, null, filePath);
            // fillStatus records the network or ret status on ret and returns the parsed body, or
            // null when the network is down or the body is empty; a null makes the next line throw
            // and ends in the catch block.
            JSONObject json = MTopUtil.fillStatus(ret, uploadRet);
            JSONObject dataJson = json.optJSONObject("data");
            // ret is replaced by the object parsed from data, so fields that fillStatus set on the
            // old object are not kept; only the parsed status flag decides success.
            ret = JSON.parseObject(dataJson.toString(), UploadResult.class);
            if (ret.isStatus()) {
                ret.setSuccess(ret.isStatus());
            }
        } catch (Exception e) {
            // Any failure while sending or parsing gives success false with a fixed failure
            // message.
            e.printStackTrace();
            ret.setSuccess(false);
            ret.setMessage("\u4e0a\u4f20\u5931\u8d25");
        }
        return ret;
    }

    /**
     * 令牌存在、仍有可用次数且未过期时有效
     */
    private boolean checkToken() {
        // Expiry is compared with System.currentTimeMillis(); a validTime equal to the current
        // time still passes, while a tryNum of 0 fails.
        if (mTokenDO != null && mTokenDO.getTryNum() > 0
                && mTokenDO.getValidTime() >= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    private void loadToken() {
        // A blocking request for the upload token with no parameters; on failure mTokenDO keeps
        // its previous value.
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.UPLOAD_TOKEN);
        EtaoMtopResult result = connector.syncRequest(new HashMap(0));
        if (result.isSuccess()) {
            mTokenDO = (UploadTokenDO) result.getData();
        }
    }

    /**
     * Every callback is empty, so progress, completion and errors are ignored and the outcome is
     * read only from the bytes the connector returns.
     */
    private HttpUploadListener httpUploadListener = new HttpUploadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onProcess(int process) {

        }

        @Override
        public void onFinish(String key, UploadFileData data) {

        }

        @Override
        public void onError() {

        }
    };
}
