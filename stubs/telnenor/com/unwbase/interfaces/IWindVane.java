/* Stand-in for the unw framework's web-container service interface (outside SDK): a marker the container registers under. */
package telnenor.com.unwbase.interfaces;

public interface IWindVane {
}
