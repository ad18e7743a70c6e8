/* Stand-in for the unw framework's on-device compute service interface (outside SDK): a marker the engine registers under. */
package telnenor.com.unwbase.interfaces;

public interface IWalleInterface {
}
