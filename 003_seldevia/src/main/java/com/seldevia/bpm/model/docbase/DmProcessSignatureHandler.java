package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

/**
 * This class handles the initializing, loading and verifying of the process
 * signature.
 * 
 */
public enum DmProcessSignatureHandler {

	/**
	 * Enumeration singleton instance
	 */
	instance;

	/**
	 * Version of the signature we expect to compare against, stored in the
	 * special_app of the dm_process.
	 */
	public static final String expectedVersion = "6.52";

	/**
	 * Loads the process signature and verifies it is properly signed and it's
	 * version is compatible with this code
	 * 
	 * @param dfProcess
	 *            Documentum process object
	 * @throws IncompatibleVersionException
	 */
	public void loadAndVerifyProcessSignature(IDfProcessEx dfProcess)
			throws IncompatibleVersionException {
		String sig = null;
		try {
			sig = dfProcess.getSpecialApp();
			String specialType = dfProcess.getApplicationType();
			// Version is considered to be wrong
			if ((specialType != null && specialType.startsWith("xcp"))
					|| (sig != null && sig.trim().length() > 0 && !sig
							.startsWith("distribution") && Double
							.parseDouble(sig) > Double
							.parseDouble(expectedVersion))) {
				if (specialType != null && specialType.startsWith("xcp")) {
					// For xcp processes the reported version is the application type rather than
					// special_app.
					sig = specialType;
				}
				throw new IncompatibleVersionException(
						"Incompatible process version", sig, expectedVersion);
			}
		} catch (DfException e) {
			// A DfException means the version could not be verified, so the process is treated as
			// incompatible.
			e.printStackTrace();
			throw new IncompatibleVersionException(
					"Unable to verify process version", sig, expectedVersion);
		}
	}

	/**
	 * Updates a process definition's special_app value with a supported
	 * signature. It leaves distribution signatures unchanged.
	 * 
	 * @param dfProcess
	 *            Documentum process object
	 * @throws DfException
	 */
	public void saveProcessSignature(IDfProcessEx dfProcess) throws DfException {
		String oldStr = dfProcess.getSpecialApp();
		// a distribution process keeps its distribution signature
		if ((oldStr != null && oldStr.trim().length() > 0)
				&& (oldStr.startsWith("distribution"))) {
			DfLogger.debug(
					DmProcessSignatureHandler.class,
					"saveProcessSignature: {0} is not signed. (i.e. distribution)",
					new String[] { dfProcess.getObjectName() }, null);
			return;
		}
		dfProcess.setSpecialApp(expectedVersion);
	}
}
