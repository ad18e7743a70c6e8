package telnenor.com.unwbase.interfaces;

/**
 * Wrapped logger service interface. The logger contract under its own key.
 */
public interface IUNWWrapLogger extends IEtaoLogger {
}
