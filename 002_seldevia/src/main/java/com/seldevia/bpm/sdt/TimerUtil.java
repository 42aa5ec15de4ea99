package com.seldevia.bpm.sdt;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.ProcessParameterUtils;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.bpm.utils.SDTUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.common.DfException;

import java.util.Arrays;

public class TimerUtil {
	private static enum Action {
		USE_STORAGE_NAME, USE_ATTRIBUTE_NAME;
	}

	public static String convertSDTStorageNameToAttrName(
			IDfProcessEx process, String trialDefinition) throws DfException {
		return updateStorageOrAttributeName(process, trialDefinition,
				Action.USE_ATTRIBUTE_NAME);
	}
	
	public static String convertSDTAttrNameToStorageName(
			IDfProcessEx process, String attributeMapString) throws DfException {
		return updateStorageOrAttributeName(process, attributeMapString,
				Action.USE_STORAGE_NAME);
	}

	private static String updateStorageOrAttributeName(IDfProcessEx process,
			String sdtString, Action action) throws DfException {
		
		// A null, empty, or dollar-free string is returned exactly as given, with no reformatting.
		if (StringUtils.isEmpty(sdtString) || !sdtString.contains("$")) {
			return sdtString;
		}
	
		final String sdtNameSeparator = ","; 
		
		// Entries are split on commas and each one is trimmed, so the output is rejoined with ", "
		// whatever spacing the input had.
		String[] sdtAttrMaps = sdtString.split(sdtNameSeparator);
		StringBuilder converted = new StringBuilder();
		for (String sdtAttrMapString : sdtAttrMaps) {
			String trimedSdtAttrMap = sdtAttrMapString.trim();
			
			// Only entries of the form $sdt.attr$ are converted. For example "$a.b$" becomes "a.b"
			// once the dollars are stripped. Other entries are copied trimmed.
			if (trimedSdtAttrMap.startsWith("$") 
					&& trimedSdtAttrMap.contains(".")
					&& trimedSdtAttrMap.endsWith("$")) {
				String sdtAttrMaps2 = trimedSdtAttrMap.substring(1,
						trimedSdtAttrMap.length() - 1);

				String[] sdtAttrMap = sdtAttrMaps2.split("\\.");
				if (sdtAttrMap.length == 2) {
					String sdtName = sdtAttrMap[0];
					String attrName = sdtAttrMap[1];

					String result = "";
					if (action == Action.USE_ATTRIBUTE_NAME) {
						// Convert Storage Name to Attribute Name
						result = getAttributeName(sdtName, attrName, process);
					} else if (action == Action.USE_STORAGE_NAME) {
						// Convert Attribute Name to Storage Name
						result = getStorageName(sdtName, attrName, process);
					}
					
					converted.append("$").append(sdtName).append(".");
					converted.append(result).append("$").append(sdtNameSeparator).append(" ");
				} else {
					converted.append(trimedSdtAttrMap).append(sdtNameSeparator).append(" ");
				}
			} else {
				converted.append(trimedSdtAttrMap).append(sdtNameSeparator).append(" ");
			}
		}
		
		if (converted.length() > 0) {
			// This drops the trailing ", " which is two characters, the separator length plus one.
			// For example, "$a.x$, " becomes "$a.x$".
			return converted.substring(0, converted.length() - (sdtNameSeparator.length() + 1));
		} else {
			return converted.toString();
		}
	}
	
	/**
	 * This function returns the storage name of the provided SDT attribute name
	 * 
	 * Algorithm:
	 * #1	If process is null, the input attribute name is returned directly
	 * #2	If the server supports PDM and sdtName is a Structured Data Type,
	 * 		SDTUtils.getStorageName() gives the storage attribute name
	 * #3	Otherwise, if the server supports process parameters and sdtName
	 * 		can be found in process.getParameterNames(),
	 *		ProcessParameterUtils.getStorageAttributeName() is returned
	 * #4	Otherwise the input attribute name is returned
	 * @param sdtName
	 * @param attrName
	 * @param process
	 * @return the storage attribute name
	 * @throws DfException
	 */
	static String getStorageName(String sdtName, String attrName, IDfProcessEx process)
			throws DfException {
		// With no process there is nothing to look up, so the name passes through unchanged.
		if (process == null) {
			return attrName;
		}

		// Result name, which will be returned
		String result = "";
		try {
			if (Configuration.isServerSupportsPDM(process.getSession())
					&& SDTUtils.isSDTType(process, sdtName)) {
				result = SDTUtils.getStorageName(process, sdtName, attrName);
			} else if (Configuration.isServerSupportsProcessParameter(process
					.getSession())
					&& Arrays.asList(process.getParameterNames()).contains(sdtName)) {
				// A process parameter maps to a storage name derived only from its primitive type.
				// attrName is not used in this branch.
				result = ProcessParameterUtils
						.getStorageAttributeName(process.getParameterMetaData(sdtName)
								.getPrimitiveType());
			} else {
				// Return attrName
				result = attrName;
			}
		} catch (IllegalArgumentException e) {
			result = attrName;
		}
		return result;
	}
	
	/**
	 * This function returns the SDT attribute name of the input storage
	 * attribute name
	 * 
	 * Logic similar as getStorageName (reverse logic)
	 * 
	 * @param sdtName
	 * @param attrName
	 * @param process
	 * @return the SDT attribute name
	 * @throws DfException
	 */
	static String getAttributeName(String sdtName, String attrName, IDfProcessEx process)
			throws DfException {

		if (process == null) {
			return attrName;
		}

		String result = "";
		try {
			if (Configuration.isServerSupportsPDM(process.getSession())
					&& SDTUtils.isSDTType(process, sdtName)) {
				result = SDTUtils.getAttributeName(process, sdtName, attrName);
			} else if (Configuration.isServerSupportsProcessParameter(process
					.getSession())
					&& Arrays.asList(process.getParameterNames()).contains(sdtName)) {
				// For a process parameter the attribute name becomes the primitive type's name,
				// such as "integer", not the original attrName.
				result = process.getParameterMetaData(sdtName).getPrimitiveType()
						.getName();
			} else {
				// Return attrName
				result = attrName;
			}
		} catch (IllegalArgumentException e) {
			result = attrName;
		}
		return result;
	}

}
