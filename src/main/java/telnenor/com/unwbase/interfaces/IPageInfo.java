package telnenor.com.unwbase.interfaces;

/**
 * Page marker interface. Screens that carry page information.
 */
public interface IPageInfo {
}
