/*
 * Save-image share channel, built the same way as the copy channel. It has a fixed label, argument
 * key "saveimage", an icon and one control name, always reports itself installed and has no
 * description. Its control name is the same whether or not the share is a picture. Each method
 * first hands off to $ipChange when it is set, and the share methods have no other body. ipc$super
 * always throws after formatting the method name and its hash code.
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
 * 保存图片
 */
public class SaveImageFunction extends SocialFunction {

    public static transient volatile IpChange $ipChange;

    /**
     * No method names are matched here, so every call ends in an InstantReloadException carrying
     * the name, hash code and class path. rethrow$ rethrows it unwrapped.
     */
    public static Object ipc$super(SaveImageFunction function, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwshare/dao/SaveImageFunction"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        // When the hook is set, its String result replaces the fixed label below.
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }

        return "保存图片";
    }

    @Override
    public String getArg() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getArg.()Ljava/lang/String;", new Object[]{this});
        }

        return "saveimage";
    }

    @Override
    public String getCtrlName(boolean isPic) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getCtrlName.(Z)Ljava/lang/String;", new Object[]{this, Boolean.valueOf(isPic)});
        }

        // isPic is ignored, so both true and false give "Image_Share_SavePic".
        return "Image_Share_SavePic";
    }

    @Override
    public String getDesc() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("getDesc.()Ljava/lang/String;", new Object[]{this});
        }

        // A null description tells callers this channel has no extra text.
        return null;
    }

    @Override
    public boolean isInstall(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean)change.ipc$dispatch("isInstall.(Landroid/content/Context;)Z", new Object[]{this, context})).booleanValue();
        }

        // This is true for any Context, so availability never depends on the device.
        return true;
    }

    @Override
    public int getIcon() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The hook result is unboxed through Number, so any numeric wrapper it returns is
            // accepted.
            return ((Number)change.ipc$dispatch("getIcon.()I", new Object[]{this})).intValue();
        }

        // The resource id is returned directly and nothing is looked up at run time.
        return R.drawable.a7m;
    }

    /**
     * Apart from the hook dispatch this method is empty, and the text, copy flag and source are
     * not read.
     */
    @Override
    public void shareText(String text, boolean copy, String from) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("shareText.(Ljava/lang/String;ZLjava/lang/String;)V", new Object[]{this, text, Boolean.valueOf(copy), from});
        }
    }

    /**
     * For a single image, the Uri, poster flag, source and title are read only when the hook is
     * set.
     */
    @Override
    public void shareImage(Uri path, Boolean preferPoster, String from, String title) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("shareImage.(Landroid/net/Uri;Ljava/lang/Boolean;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, path, preferPoster, from, title});
        }
    }

    /**
     * The same holds for several images: the list, poster flag, description and source are read
     * only by the hook.
     */
    @Override
    public void shareImages(ArrayList<Uri> paths, Boolean preferPoster, String desc, String from) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("shareImages.(Ljava/util/ArrayList;Ljava/lang/Boolean;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, paths, preferPoster, desc, from});
        }
    }

    /**
     * This throws any Throwable, checked or not, without declaring it. The cast to T is unchecked,
     * so no wrapping happens. The RuntimeException return type exists only so callers can write it
     * after "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
