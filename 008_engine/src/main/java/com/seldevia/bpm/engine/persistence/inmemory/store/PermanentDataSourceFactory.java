/*
 * Maps a PermanentDataSourceTypes value to a PermanentDataSource: SINGLETON returns one shared
 * instance, and HTTP_SESSION keeps one instance per HTTP session as a session attribute. The
 * instance is created on the first call within a session. It returns null when no request is bound
 * to the current thread or when the type is neither value.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.persistence.inmemory.httpsession.HTTPServletRequestThreadLocal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PermanentDataSourceFactory {

    /**
     * Session attribute name under which the per-session data source is kept.
     */
    public static final String PERMANENT_DATA_STORE = "PERMANENT_DATA_STORE";

    public static PermanentDataSource getPermanentDataSource(PermanentDataSourceTypes type) {
        if (type == PermanentDataSourceTypes.SINGLETON) {
            return SingletonPermanentDataSource.getInstance();
        }
        else if (type == PermanentDataSourceTypes.HTTP_SESSION) {
            // The request is read from a thread-local, so this works only on a thread where that
            // thread-local has been set.
            HttpServletRequest req = HTTPServletRequestThreadLocal.getInstance().get();
            if (req != null) {
                // Passing true creates a session when the request has none.
                HttpSession httpSession = req.getSession(true);
                PermanentDataSource permanentDataSource = (PermanentDataSource) httpSession.getAttribute(PERMANENT_DATA_STORE);
                if (permanentDataSource == null) {
                    permanentDataSource = new PermanentDataSource();
                    httpSession.setAttribute(PERMANENT_DATA_STORE, permanentDataSource);
                }
                return permanentDataSource;
            }
            else {
                // Callers receive null, which the constructor of InMemoryTransactionalDataSource
                // stores as its permanent data source.
                return null;
            }

        }
        else {
            return null;
        }
    }
}
