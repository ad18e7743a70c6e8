package telnenor.com.unwbase.interfaces;

/**
 * the unw framework's rx request manager interface (outside SDK).
 */
public interface IRxRequestManager {
    /** When closed, requests carry the flag that turns personalised results off. */
    void setIsPersonalClose(boolean isPersonalClose);
}
