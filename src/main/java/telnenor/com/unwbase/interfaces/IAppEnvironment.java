package telnenor.com.unwbase.interfaces;

/**
 * The server environment the app talks to ("daily", "pre" or "prod") and its ttid.
 */
public interface IAppEnvironment {
    void setEnv(String env);

    /**
     * The environment in use.
     */
    String getEnv();

    /**
     * Stores the environment for the next start of the app.
     */
    void serializeEnv(String env);

    boolean isDaily();

    boolean isPre();

    boolean isProd();

    String getTTid();
}
