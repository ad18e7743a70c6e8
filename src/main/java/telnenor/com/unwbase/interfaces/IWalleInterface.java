package telnenor.com.unwbase.interfaces;

/**
 * On-device compute service interface. A marker the engine registers under.
 */
public interface IWalleInterface {
}
