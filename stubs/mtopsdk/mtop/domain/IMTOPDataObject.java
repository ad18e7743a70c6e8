/* Stand-in for the mtop SDK's IMTOPDataObject (outside SDK): marker for request objects whose fields (API_NAME, VERSION, NEED_ECODE, NEED_SESSION and the parameters) the gateway reads by reflection. */
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}
