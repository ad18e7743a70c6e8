package telnenor.com.unwbase.interfaces;

/**
 * The app's security guard: gives the app key.
 */
public interface ISecurity {
    String getAppkey();
}
