/*
 * Rewrites the "sdt.attr" tokens that TaskNameTokenizer finds in a task name string, swapping the
 * attribute part between storage and SDT attribute names through TimerUtil's package-private
 * lookups. Both public methods feed one private routine, and an Action value picks the direction.
 */
package com.seldevia.bpm.sdt;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.utils.TaskNameTokenizer;
import com.seldevia.fc.common.DfException;

public class TaskUtil {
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
			String value, Action action) throws DfException {
		TaskNameTokenizer tnt = new TaskNameTokenizer(value);
		
		for (String attr : tnt.getAllUniqueTokensInParathesis()) {
			String trimedAttr = attr.trim();
			if (trimedAttr.contains(".")) {
				String[] sdtAttrMap = trimedAttr.split("\\.");
				// Only tokens with exactly one dot are converted: "a.b.c" gives three parts and
				// "a." gives one, so both stay unchanged.
				if (sdtAttrMap.length == 2) {
					String sdtName = sdtAttrMap[0];
					String attrName = sdtAttrMap[1];

					String result = "";
					if (action == Action.USE_ATTRIBUTE_NAME) {
						// Convert Storage Name to Attribute Name
						result = TimerUtil.getAttributeName(sdtName, attrName, process);
					} else if (action == Action.USE_STORAGE_NAME) {
						// Convert Attribute Name to Storage Name
						result = TimerUtil.getStorageName(sdtName, attrName, process);
					}
					
					StringBuilder sb = new StringBuilder();
					sb.append(sdtName).append(".").append(result);
					// The untrimmed token is the search key, so it matches the text as written,
					// while the replacement drops its surrounding spaces: " Order.amt " becomes
					// "Order.<result>".
					tnt.replaceStringInBrackets(attr, sb.toString());
				}
			}
		}
		return tnt.toString();
	}
}
