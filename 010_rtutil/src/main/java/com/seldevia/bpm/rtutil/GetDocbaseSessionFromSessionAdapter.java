package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfLogger;

import java.lang.reflect.Method;

/**
 * Helper class for obtaining IDfSession from SessionAdapter
 * Loads com.seldevia.bpm.engine.adapters.SessionAdapter at startup and obtains the method
 * to retrieve underlying IdfSession. If any issues are encountered during this step (class
 * not found, method now found,..), will simply return the passed in IDfSession, which will
 * work for lightweight engines.
 */
public final class GetDocbaseSessionFromSessionAdapter {

    private static boolean statelessEnginePresent;
    private static Class<?> sessionAdapterClass;
    private static Method getDocbaseSessionMethod;

    static {
        try {
            // Loaded once through the context class loader; any failure, including a missing class
            // or method, only disables the adapter path.
            sessionAdapterClass = Thread.currentThread().getContextClassLoader().loadClass("com.seldevia.bpm.engine.adapters.SessionAdapter");

            getDocbaseSessionMethod = sessionAdapterClass.getMethod("getDocbaseSession");

            statelessEnginePresent = true;
        } catch (Throwable e) {
            //Logs the stack trace with a warning and falls back to the passed in session
            String[] warningParams = { };
            DfLogger.warn(GetDocbaseSessionFromSessionAdapter.class, "Unable to load com.seldevia.bpm.engine.adapters.SessionAdapter", warningParams, e);

            statelessEnginePresent = false;
        }

    }

    /**
     * The returned session should only be used for reading, do not attempt to alter, revoke,..
     */
    public static IDfSession getDocbaseSession(IDfSession session) {
        IDfSession retSession = session;
        if (statelessEnginePresent && sessionAdapterClass != null) {
            // Sessions that are not SessionAdapter instances are returned unchanged.
            if (sessionAdapterClass.isInstance(session)) {
                try {
                    // If the invocation fails, the error is logged and the original session is
                    // returned instead.
                    retSession = (IDfSession)getDocbaseSessionMethod.invoke(session, null);
                } catch (Exception ignore) {
                    String[] errorParams = { };
                    DfLogger.error(GetDocbaseSessionFromSessionAdapter.class, "Unable to invoke com.seldevia.bpm.engine.adapters.SessionAdapter.getDocbaseSession() ", errorParams, ignore);
                }
            }
        }

        return retSession;
    }
}
