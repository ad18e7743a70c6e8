/*
 * Copy-link share channel. It is a SocialFunction that reports a fixed label, argument key "copy",
 * icon and tracking control name, and it reports itself installed for any Context. Apart from the
 * $ipChange dispatch, its text and image share methods have no body. Each method checks $ipChange
 * first and, when it is set, returns the hook's result instead. ipc$super and rethrow$ together
 * always end by throwing.
 */
package telnenor.com.unwshare.dao;

import telnenor.com.unwshare.interfaces.SocialFunction;

import android.content.Context;
import android.net.Uri;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;

/**
 * 复制链接
 */
public class CopyFunction extends SocialFunction {

    public static transient volatile IpChange $ipChange;

    /**
     * This always throws. No method name is matched, so an InstantReloadException is built with
     * the name, its hash code and this class path. The catch then passes that exception on
     * unchanged through rethrow$.
     */
    public static Object ipc$super(CopyFunction function, String methodName, Object... args) {
        try {
            // The result is discarded; the hash code is computed again for the message.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwshare/dao/CopyFunction"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }

        return "复制链接";
    }

    @Override
    public String getArg() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getArg.()Ljava/lang/String;", new Object[]{this});
        }

        return "copy";
    }

    @Override
    public String getCtrlName(boolean isPic) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getCtrlName.(Z)Ljava/lang/String;", new Object[]{this, Boolean.valueOf(isPic)});
        }

        // Picture and text shares report different control names. For example, true gives
        // "Image_Share_TaoPassword" and false gives "TaoKouLing".
        return isPic ? "Image_Share_TaoPassword" : "TaoKouLing";
    }

    @Override
    public boolean isInstall(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean)change.ipc$dispatch("isInstall.(Landroid/content/Context;)Z", new Object[]{this, context})).booleanValue();
        }

        // This returns true for any Context, including null, because no app lookup is made.
        return true;
    }

    @Override
    public String getDesc() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getDesc.()Ljava/lang/String;", new Object[]{this});
        }

        // No description text is supplied for this channel, so callers get null.
        return null;
    }

    @Override
    public int getIcon() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The hook returns an Object, so the value is unboxed through Number. Any numeric box
            // is accepted, not only Integer.
            return ((Number)change.ipc$dispatch("getIcon.()I", new Object[]{this})).intValue();
        }

        return R.drawable.a7a;
    }

    /**
     * Once the hook check is done, nothing else runs, so text, copy and from are not read here.
     */
    @Override
    public void shareText(String text, boolean copy, String from) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("shareText.(Ljava/lang/String;ZLjava/lang/String;)V", new Object[]{this, text, Boolean.valueOf(copy), from});
        }
    }

    /**
     * As with shareText, only the hook dispatch runs, and the Uri, poster flag, source and title
     * go nowhere else.
     */
    @Override
    public void shareImage(Uri path, Boolean preferPoster, String from, String title) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("shareImage.(Landroid/net/Uri;Ljava/lang/Boolean;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, path, preferPoster, from, title});
        }
    }

    @Override
    public void shareImages(ArrayList<Uri> paths, Boolean preferPoster, String desc, String from) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("shareImages.(Ljava/util/ArrayList;Ljava/lang/Boolean;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, paths, preferPoster, desc, from});
        }
    }

    /**
     * Casting to the unchecked type parameter lets a checked Throwable be thrown from a method
     * that declares none. The RuntimeException return type lets callers write "throw
     * rethrow$(...)", but the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
