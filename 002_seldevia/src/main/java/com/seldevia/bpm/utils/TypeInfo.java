package com.seldevia.bpm.utils;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.impl.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the type information for the repository
 * 
 *
 */

public class TypeInfo {
    /**
     * Checks if the type is a lightweight SysObject
     * 
     * @param sMgr
     * @param docbaseName
     * @param typeName
     * @return true if lightweight SysObject type; false otherwise
     */
    public static boolean isLWSOType(IDfSessionManager sMgr,
            String docbaseName, String typeName) throws DfException {
        return TypeInfoCache.getTypeInfoCache(sMgr, docbaseName).isLWType(
                typeName, sMgr, docbaseName);
    }

    /**
     * One cache per docbase name, kept for the life of the process and never evicted.
     */
    private static class TypeInfoCache {
        private Map<String, Boolean> m_typeCache = new HashMap<String, Boolean>(
                s_typeCacheSize);
        private static final int s_typeCacheSize = 100; // initial capacity per docbase
        private static final int s_typeInfoCacheSize = 1001; // initial capacity of the docbase cache
        private static Map<String, TypeInfoCache> s_typeInfoCache = new HashMap<String, TypeInfoCache>(
                s_typeInfoCacheSize);

        /**
         * Class-level lock: the first lookup of a docbase runs its query while holding the lock,
         * so other docbases wait for it.
         */
        public static synchronized TypeInfoCache getTypeInfoCache(
                IDfSessionManager sMgr, String docbaseName) throws DfException {
            TypeInfoCache cache = s_typeInfoCache.get(docbaseName);

            if (cache == null) {
                cache = new TypeInfoCache();
                cache.initializeCache(sMgr, docbaseName);
                // If the query throws, nothing is stored, and the next call tries again.
                s_typeInfoCache.put(docbaseName, cache);
            }

            return cache;
        }

        /**
         * Initialize the cache for a particular docbase
         * 
         * @param sMgr
         * @param docbaseName
         */
        private synchronized void initializeCache(IDfSessionManager sMgr,
                String docbaseName) throws DfException {
            IDfSession session = null;
            IDfCollection col = null;
            try {
                session = sMgr.getSession(docbaseName);

                final String dql = "select name, type_category from dm_type";
                IDfQuery query = new DfQuery();
                query.setDQL(dql);
                col = query.execute(session, IDfQuery.READ_QUERY);

                while (col.next()) {
                    String status = col.getString("name");
                    int typeCat = col.getInt("type_category");
                    // type_category bit 4 marks a lightweight type
                    if (!StringUtil.isEmptyOrNull(status)) {
                        // A type is lightweight when bit value 4 of type_category is set; for
                        // example, a category of 5 has that bit.
                        if ((typeCat & 4) == 4) {
                            m_typeCache.put(status, true);
                        } else {
                            m_typeCache.put(status, false);
                        }
                    }
                }

            } finally {
                try {
                    if (col != null) {
                        col.close();
                    }
                } catch (DfException e) {
                }

                if (sMgr != null && session != null) {
                    sMgr.release(session);
                }
            }
        }

        private synchronized void reinitializeCache(IDfSessionManager sMgr,
                String docbaseName) throws DfException {
            // clear the cache before reloading it with latest
            this.m_typeCache.clear();
            this.initializeCache(sMgr, docbaseName);
        }

        /**
         * Synchronized so that reads do not overlap a reload, which clears the map before refilling it.
         */
        public synchronized boolean isLWType(String typeName, IDfSessionManager sMgr,
                String docbaseName) throws DfException {
            if (this.m_typeCache.containsKey(typeName)) {
                return this.m_typeCache.get(typeName).booleanValue();
            }

            // not there, try refreshing the type cache for this docbase once
            // more
            this.reinitializeCache(sMgr, docbaseName);

            // A type missing even after the reload is reported as not lightweight, with no error.
            return this.m_typeCache.containsKey(typeName) ? this.m_typeCache
                    .get(typeName).booleanValue() : false;
        }
    }
}
