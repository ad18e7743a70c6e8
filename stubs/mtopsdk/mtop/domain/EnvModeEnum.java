/* Stand-in for the mtop SDK's EnvModeEnum (outside SDK): the server environments a caller may name; the gateway's base address comes from the mtop.base setting whatever the mode. */
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE(0),
    PREPARE(1),
    TEST(2),
    TEST_SANDBOX(3);

    private final int envMode;

    EnvModeEnum(int envMode) {
        this.envMode = envMode;
    }

    public int getEnvMode() {
        return envMode;
    }
}
