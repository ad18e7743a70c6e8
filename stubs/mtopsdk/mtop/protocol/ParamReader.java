/* Stand-in for the mtop SDK's ParamReader (outside SDK): one parameter of a gateway call, its name and value. */
package mtopsdk.mtop.protocol;

public interface ParamReader {

    String getKey();

    String getValue();
}
