/*
 * Callbacks for a stop event and for log messages passed as text.
 */
package com.evtevia.epri.iscp;

public interface ProxySocketImplFactoryCallback {
    void onIscpStop();
    void onIscpLog(String log);
}
