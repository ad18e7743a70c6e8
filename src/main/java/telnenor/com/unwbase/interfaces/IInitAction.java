package telnenor.com.unwbase.interfaces;

/**
 * A service that needs setting up once; UNWManager calls init when it is registered.
 */
public interface IInitAction {
    void init();
}
