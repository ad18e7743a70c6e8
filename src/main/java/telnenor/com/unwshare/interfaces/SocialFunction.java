/*
 * Base class for a share target app that copies the shared text or source string to the clipboard
 * and then either shares through the subclass or just launches the target app. Subclasses set
 * pkgname and implement the actual text and image sharing. The public share methods store the
 * Context in a shared field before dispatching. For the WeChat and QQ subclasses, direct sharing
 * happens only when a remote config flag is "true"; otherwise the app is simply opened so the user
 * can paste the copied content. Launch and install checks go through the package manager, with a
 * lite-client fallback for QQ.
 */
package telnenor.com.unwshare.interfaces;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwshare.dao.QQFunction;
import telnenor.com.unwshare.dao.WEIXINFunction;
import telnenor.com.unwshare.views.ToastUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class SocialFunction {
    /**
     * Namespace and key for the remote config flag that enables direct sharing for the WeChat and
     * QQ subclasses.
     */
    private static final String NAMESPACES = "unwshare";
    private static final String USEAUTO = "useAuto";
    /**
     * Package of the target app; while it stays empty, isInstall returns false and openApp
     * launches nothing.
     */
    public   String pkgname = "";
    /**
     * Overwritten on each shareImg or share call, so subclasses read the Context of the latest
     * call.
     */
    public Context context;

    public abstract String getName();

    public abstract int getIcon();

    public abstract String getDesc();

    public  boolean isInstall(Context context){
        return  installedApp(context,pkgname);
    }


    public void openApp(Context context){
          openApp(  context,pkgname);
    }

    public abstract void  shareText(String text, boolean savePic,String source);

    public abstract void  shareImage(Uri path,Boolean savelocal,String text,String source);

    public abstract void  shareImages(ArrayList<Uri> uris, Boolean savePic, String text, String source);

    public abstract String getArg();

    public  abstract  String getCtrlName(boolean savePic);

    /**
     * The clipboard receives the source argument here, not the text; the image is shared directly
     * unless the WeChat or QQ rule below applies.
     */
    public void shareImg(final Context context, final Uri path, final Boolean savelocal,final String text,String source){
        IOrange service = UNWManager.getInstance().getService(IOrange.class);
        this.context = context;
        copy2App(context,source);
        // Only these two subclasses are gated: every other subclass always shares directly.
        if ((this  instanceof WEIXINFunction)||(this  instanceof QQFunction)){
            if(service != null){
                // The flag is compared as a string with the default "false", so a missing key or
                // any value other than exactly "true" falls back to just opening the app.
                if(TextUtils.equals(service.getConfig(NAMESPACES,USEAUTO,"false"),"true")){
                    shareImage(path,savelocal,text,source);
                }else{
                    openApp(context);
                }
            }else{
                openApp(context);
            }
        }else{
            shareImage(path,savelocal,text,source);
        }
  }

    /**
     * 分享文字
     */
    public void share(final Context context, final String text, final boolean savePic,String source){
        // Same flow as shareImg, but the text itself is copied to the clipboard before sharing or
        // opening the app.
        IOrange service = UNWManager.getInstance().getService(IOrange.class);
        this.context = context;
        copy2App(context,text);
        if ((this  instanceof WEIXINFunction)||(this  instanceof QQFunction)){
            if(service != null){
                if(TextUtils.equals(service.getConfig(NAMESPACES,USEAUTO,"false"),"true")){
                    shareText(text,savePic, source);
                }else{
                    openApp(context);
                }
            }else{
                openApp(context);
            }
        }else{
            shareText(text,savePic, source);
        }
    }

    /**
     * 通过检测 进行分享
     */
    public void  shareBydetect(final Context context, final String text, final boolean savePic, String source){
        // When the app is missing, the subclass description is shown as a centred short toast and
        // nothing is shared or copied.
        if(isInstall(context)){
            share(context,text,savePic,source);
        }else{
            ToastUtil.toast(context,getDesc(),Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    private  boolean  installedApp(Context ctx, String pkgNameToCheck){
        // An empty package name counts as not installed without querying the package manager.
        if(TextUtils.isEmpty(pkgNameToCheck)){
            return false;
        }
        PackageManager pm = ctx.getPackageManager();
        try {
            // Throws when the package is absent, which the catch below turns into false.
            pm.getPackageInfo(pkgNameToCheck, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     *检测是否安装了待启动的App,如果安装了则启动App
     */
    private  boolean  openApp(Context ctx, String pkgNameToCheck){
        Intent intent = null;
        if(!installedApp(ctx,pkgNameToCheck)){
            // For the standard QQ package only, the lite QQ client is tried as a fallback, and the
            // rest of the method then launches that package instead.
            if("com.tencent.mobileqq".equals(pkgNameToCheck)){
                pkgNameToCheck = "com.tencent.qqlite";
                if(!installedApp(ctx,pkgNameToCheck)){
                    return false;
                }
            }else{
                return false;
            }
        }
        PackageManager pm = ctx.getPackageManager();
        try {
            // Launch intents are only requested from API level 3; below that the intent stays null
            // and the method still returns true without starting anything.
            if (Build.VERSION.SDK_INT >= 3) {
                intent = pm.getLaunchIntentForPackage(pkgNameToCheck);
            }
            // A package with no launcher activity gives a null intent; this is not treated as a
            // failure, so true is returned although nothing is launched.
            if(intent != null){
                intent.putExtra("visa","VISA_PLACEHOLDER");
                ctx.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UNWLog.message("TPShareUtils","openApp failed: "+e.toString());
            return false;
        }
        return true;
    }

    /**
     * copy password to Clip
     */
    public void copy2App(Context context,String password){
        // Empty or null input only logs an error and leaves the clipboard unchanged.
        if (TextUtils.isEmpty(password)) {
            UNWLog.error("password = nu;;");
        } else {
            try {
                // From API 11 the content ClipboardManager with a labelled plain-text ClipData is
                // used; older levels use the text ClipboardManager's setText.
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(
                            "com.ut.share.copy.data", password);
                    clipboard.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(password);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
