/* Stand-in for the unw weex module's service interface (outside SDK). */
package telnenor.com.unwweex;

import telnenor.com.unwbase.interfaces.IInitAction;

public interface IWeex extends IInitAction {
}
