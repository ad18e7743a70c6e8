package com.cyrarex.mobile.mtop;

/**
 * 类功能描述：EtaoMtop标准回调处理器,处理结果回调到Java标准的AsyncTask类似的方法中
 */
public abstract class EtaoMtopStandardHandler extends EtaoMtopHandler {

    /**
     * 在Handler中处理结果，此处不处理任何结果，将所有的结果处理放在后边的onSuccessInBackground(),onSuccessInUI()等方法中
     */
    @Override
    public void onResult(EtaoMtopResult mtopResult) {
    }

    /**
     * 处理EtaoMtop请求返回SUCCESS时回调，该过程在后台执行,可在此处添加数据底层的处理逻辑，比如文件IO，Http IO等操作
     */
    public void onSuccessInBackground(EtaoMtopResult mTopResult) {

    }

    /**
     * 处理EtaoMtop请求返回非SUCCESS时回调，该过程在后台执行,可在此处添加数据底层的处理逻辑，比如文件IO，Http IO等操作
     */
    public void onErrorInBackground(EtaoMtopResult mtopResult) {

    }

    /**
     * 处理EtaoMtop请求返回非SUCCESS时回调,此处编写跟UI有关的逻辑
     */
    public abstract void onErrorInUI(EtaoMtopResult mtopResult);

    /**
     * 处理EtaoMtop请求返回SUCCESS时回调,此处编写跟UI有关的逻辑
     */
    public abstract void onSuccessInUI(EtaoMtopResult result);
}
