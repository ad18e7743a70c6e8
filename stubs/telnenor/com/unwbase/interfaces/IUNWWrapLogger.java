/* Stand-in for the unw framework's wrapped logger service interface (outside SDK): the logger contract under its own key. */
package telnenor.com.unwbase.interfaces;

public interface IUNWWrapLogger extends IEtaoLogger {
}
