package telnenor.com.unwbase.interfaces;

/**
 * The app's local log file service.
 */
public interface ITlog {
}
