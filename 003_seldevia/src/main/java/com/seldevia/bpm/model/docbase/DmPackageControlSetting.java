package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.fc.client.IDfSession;

/**
 * This class handles the loading and saving for
 * the setting controlling if the document name appears in the package
 *
 */
public enum DmPackageControlSetting {

	/**
	 * Enumeration Singleton instance
	 */
	instance;

	private static final String s_packageControl = "package_control"; 

	/**
	 * Saves package control setting
	 * @param session - Documentum Session
	 * @param processEx - Documentum Process object
	 * @param showDocumentNameInPkg - whether the document name appears in the package
	 * @throws ProcessModelDAOException
	 */
	public void saveShowDocumentNameInPackage(IDfSession session, IDfProcessEx processEx, boolean showDocumentNameInPkg) throws ProcessModelDAOException {
		try {
			// The stored value is inverted: 0 means the document name is shown, 1 means it is
			// hidden.
			processEx.setInt(s_packageControl, showDocumentNameInPkg?0:1);
		} catch (Exception e) {
			throw new ProcessModelDAOException("Error while saving package control attribute", e);
		}
	}

	/**
	 * Loads the package control setting for a given process
	 * @param session Documentum session
	 * @param dfProcess Documentum process object	 
	 * @return true if the document name appears in the package
	 * @throws ProcessModelDAOException
	 */
	public boolean loadShowDocumentNameInPackage(IDfSession session, IDfProcessEx dfProcess) throws ProcessModelDAOException {
		try {
			// Any value other than 0 reads as hidden, matching the inverted encoding on save.
			return dfProcess.getInt(s_packageControl) == 0; 
		} catch (Exception e) {
			throw new ProcessModelDAOException("Error while loading package control attribute ", e);
		}
	}
}
