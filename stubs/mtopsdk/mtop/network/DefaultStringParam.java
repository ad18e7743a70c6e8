/* Stand-in for the mtop SDK's DefaultStringParam (outside SDK): a query or form parameter of a gateway request. */
package mtopsdk.mtop.network;

import anetwork.channel.entity.StringParam;

public class DefaultStringParam extends StringParam {

    public DefaultStringParam(String key, String value) {
        super(key, value);
    }
}
