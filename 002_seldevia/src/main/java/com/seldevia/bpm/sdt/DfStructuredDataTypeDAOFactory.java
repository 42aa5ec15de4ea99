package com.seldevia.bpm.sdt;

import com.seldevia.bpm.sdt.docbase.DfStructuredDataTypeDAOImpl;
import com.seldevia.bpm.sdt.docbase.DfStructuredDataTypeDAOImplEx;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;

/**
 * Static helpers that return repository DAO instances; whether these are shared or new is left to
 * the DAO classes.
 */
public class DfStructuredDataTypeDAOFactory {

    /**
     * Returns an instance of {@link IDfStructuredDataTypeDAO}.
     * 
     * @param sessMgr An instance of {@link IDfSessionManager} that can be
     * 		  used by this class for obtaining appropriate sessions.
     * @param docbase Name of the docbase for which Structured Data Type
     *        definitions are to be persisted.
     * 
     * @return An instance of {@link IDfStructuredDataTypeDAO}.
     * @throws DfException If the instance cannot be obtained.
     */
    public static IDfStructuredDataTypeDAO getDocbaseDAO(IDfSessionManager sessMgr, String docbase) throws DfException {
    	return DfStructuredDataTypeDAOImpl.getInstance(sessMgr, docbase);
    }
    
    /**
     * Convenience api for creating instance of {@link IDfStructuredDataTypeDAOEx}.
     * 
     * @return An instance of {@link IDfStructuredDataTypeDAOEx}.
     * @throws DfException If the instance cannot be obtained.
     */
    public static IDfStructuredDataTypeDAOEx getDocbaseDAO() throws DfException {
    	// Takes no session manager or repository name; any setup is left to the returned instance.
    	return DfStructuredDataTypeDAOImplEx.getInstance();
    	
    }

   
}
