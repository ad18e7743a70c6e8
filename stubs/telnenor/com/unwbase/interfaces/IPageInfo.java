/* Stand-in for the unw framework's page marker interface (outside SDK): screens that carry page information. */
package telnenor.com.unwbase.interfaces;

public interface IPageInfo {
}
