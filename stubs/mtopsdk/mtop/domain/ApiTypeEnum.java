/* Stand-in for the mtop SDK's ApiTypeEnum (outside SDK): whether a call is one of the app's own or an open API that a
 * third party's app makes with its own key. */
package mtopsdk.mtop.domain;

public enum ApiTypeEnum {
    DEFAULT,
    ISV_OPEN_API
}
