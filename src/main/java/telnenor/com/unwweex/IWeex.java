/*
 * Type of the weex service, which gets its init() from IInitAction.
 */
package telnenor.com.unwweex;

import telnenor.com.unwbase.interfaces.IInitAction;

public interface IWeex extends IInitAction {
}
