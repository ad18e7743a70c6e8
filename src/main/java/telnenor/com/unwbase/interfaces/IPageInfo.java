package telnenor.com.unwbase.interfaces;

import java.util.Map;

/**
 * Page marker interface. Screens that carry page information: the page's name and its extra
 * information.
 */
public interface IPageInfo {
    String getName();

    Map<String, String> getExtInfo();
}
