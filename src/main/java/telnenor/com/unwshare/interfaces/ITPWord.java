/*
 * Generates a shareable password from share info, with or without a Context, and recognizes one
 * from a parameter map, reporting back through listener callbacks.
 */
package telnenor.com.unwshare.interfaces;

import telnenor.com.unwbase.interfaces.IInitAction;
import telnenor.com.unwshare.dao.ShareInfo;

import android.content.Context;

import java.util.Map;

public interface ITPWord extends IInitAction {

    public void generate(ShareInfo shareInfo, GenerateListener listener);

    public void generate(Context context, ShareInfo shareInfo, GenerateListener listener);


    void recognizePassWord(Map<String,String> params,RecognizeListener listener);

}
