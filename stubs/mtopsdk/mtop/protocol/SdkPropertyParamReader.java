/* Stand-in for the mtop SDK's SdkPropertyParamReader (outside SDK): a parameter taken from an "mtopsdk." property. */
package mtopsdk.mtop.protocol;

public class SdkPropertyParamReader implements ParamReader {

    private final String key;

    private final String value;

    public SdkPropertyParamReader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
