/*
 * Logging contract that adds a numeric level setter to IEtaoLogger.
 */
package telnenor.com.unwetaologger.impl;

import telnenor.com.unwbase.interfaces.IEtaoLogger;

public interface IUNWWrapLogger extends IEtaoLogger {
    void setLevel(int level);
}
