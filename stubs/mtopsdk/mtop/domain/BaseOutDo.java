/* Stand-in for the mtop SDK's BaseOutDo (outside SDK): base of the response classes that the gateway fills from the JSON answer's data. */
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {

    public abstract Object getData();
}
