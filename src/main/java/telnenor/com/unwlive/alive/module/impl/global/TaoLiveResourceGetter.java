/*
 * Hands the live module the style resource ids it uses as dialog themes, one from getDialogTheme
 * and one from getLandDialogTheme.
 */
package telnenor.com.unwlive.alive.module.impl.global;

import com.gardelix.adapter.global.IResourceGetter;
import com.taobao.etao.R;

public class TaoLiveResourceGetter implements IResourceGetter {
    @Override
    public int getDialogTheme() {
        return R.style.w0;
    }

    @Override
    public int getLandDialogTheme() {
        return R.style.vy;
    }
}
