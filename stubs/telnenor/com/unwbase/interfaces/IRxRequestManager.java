/* Stand-in for the unw framework's rx request manager interface (outside SDK). */
package telnenor.com.unwbase.interfaces;

public interface IRxRequestManager {
    /** When closed, requests carry the flag that turns personalised results off. */
    void setIsPersonalClose(boolean isPersonalClose);
}
