package telnenor.com.unwpha.adapt.config;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.pha.core.IConfigProvider;

import java.util.ArrayList;
import java.util.List;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwpha.model.PHAItemInfo;

/**
 * PHA settings read from the remote config namespace "unw_pha" (each PHA setting under its own key), with
 * the PHA white list: the H5 pages that open as PHA apps, a JSON array under "pha_list".
 */
public class UNWConfigProvider extends IConfigProvider.DefaultConfigProvider {

    public static final String NAMESPACE = "unw_pha";
    public static final String KEY_PHA_LIST = "pha_list";

    @Override
    public String getConfig(String key) {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return null;
        }
        return orange.getConfig(NAMESPACE, key, null);
    }

    /**
     * The white list entries; empty when none are configured or the setting does not parse.
     */
    public List<PHAItemInfo> getCustomPHAListConfig() {
        String list = getConfig(KEY_PHA_LIST);
        if (TextUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        try {
            List<PHAItemInfo> items = JSON.parseArray(list, PHAItemInfo.class);
            return items != null ? items : new ArrayList<PHAItemInfo>();
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }

    /**
     * The first PHA-enabled entry whose page has the url's host and path, or null.
     */
    public PHAItemInfo isInPHAWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        for (PHAItemInfo item : getCustomPHAListConfig()) {
            if (item == null || !item.isEnablePHA() || TextUtils.isEmpty(item.url)) {
                continue;
            }
            Uri itemUri = Uri.parse(item.url);
            if (TextUtils.equals(itemUri.getHost(), uri.getHost()) && TextUtils.equals(itemUri.getPath(), uri.getPath())) {
                return item;
            }
        }
        return null;
    }
}
