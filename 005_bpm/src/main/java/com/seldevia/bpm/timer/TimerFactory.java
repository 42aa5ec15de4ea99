package com.seldevia.bpm.timer;

import com.seldevia.bpm.docbase.SessionPool;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

/**
 * class <code>TimerFactory</code>
 * 
 * This is a Factory class which returns the appropriate instance of
 * XCPTimerInitializer or PreXCPTimerInitializer based on the parameter passed.
 * 
 */
public class TimerFactory {

    /**
     * Returns the appropriate instance of TimerInitializer.
     * 
     * @param sessionPool
     * @param timerObjId
     * @param applicationType
     * @return XCPTimerInitializer
     * @throws Exception
     */
    public static XCPTimerInitializer getTimerInitializer(SessionPool sessionPool, IDfId timerObjId,
            String applicationType) throws Exception {

        // Both methods choose on the same test, so an application type always gets the initializer
        // and the processor of one family.
        if (isXCPTimer(applicationType)) {
            DfLogger.debug(TimerFactory.class, "Creating instance of XCPTimerInitializer for timer initialization",
                    null, null);
            return new XCPTimerInitializer(sessionPool, timerObjId, applicationType);
        } else {
            DfLogger.debug(TimerFactory.class, "Creating instance of PreXCPTimerInitializer for timer initialization",
                    null, null);
            return new PreXCPTimerInitializer(sessionPool, timerObjId, applicationType);
        }

    }

    /**
     * Returns the appropriate instance of XCPTimerProcessing.
     * 
     * @param sessionPool
     * @param timerId
     * @param processId
     * @param applicationType
     * @param processAuditCache
     * @return
     * @throws Exception
     */
    public static XCPTimerProcessing getExpiryTimerProcessor(SessionPool sessionPool, IDfId timerId,
            IDfId processId, String applicationType, ProcessAuditCache processAuditCache) throws Exception {

        if (isXCPTimer(applicationType)) {
            DfLogger.debug(TimerFactory.class, "Creating instance of XCPTimerProcessing for timer expiry processing",
                    null, null);
            return new XCPTimerProcessing(sessionPool, timerId, processId, applicationType, processAuditCache);
        } else {
            DfLogger.debug(TimerFactory.class, "Creating instance of PreXCPTimerProcessing for timer expiry processing",
                    null, null);
            return new PreXCPTimerProcessing(sessionPool, timerId, processId, applicationType, processAuditCache);
        }

    }

    /**
     * Determines whether it is an XCP Timer or not
     * 
     * @param applicationType
     * @return
     */
    private static boolean isXCPTimer(String applicationType) {
        // Comparison ignores case; null or any other value selects the PreXCP classes.
        return (applicationType != null && applicationType.equalsIgnoreCase(Constants.XCP_APPLICATION));
    }

}
