package telnenor.com.unwbase.interfaces;

/**
 * Web-container service interface. A marker the container registers under.
 */
public interface IWindVane {
}
