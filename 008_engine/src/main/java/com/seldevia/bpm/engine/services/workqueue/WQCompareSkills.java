package com.seldevia.bpm.engine.services.workqueue;

import com.seldevia.bpm.engine.workqueue.SkillInfo;
import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.fc.common.DfException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WQCompareSkills {

	/**
	 * Maps the numeric operator codes used by compareSkillValues to their display symbols.
	 */
	private static Map<Integer, String> operatorStrMap = new HashMap<Integer, String>();
	
	static {
		operatorStrMap.put(WQConstants.SKILL_OPERATOR_EQ, "=");
		operatorStrMap.put(WQConstants.SKILL_OPERATOR_NE, "!=");
		operatorStrMap.put(WQConstants.SKILL_OPERATOR_GR, ">");
		operatorStrMap.put(WQConstants.SKILL_OPERATOR_GREQ, ">=");
		operatorStrMap.put(WQConstants.SKILL_OPERATOR_LE, "<");
		operatorStrMap.put(WQConstants.SKILL_OPERATOR_LEEQ, "<=");
		operatorStrMap.put(WQConstants.SKILL_OPERATOR_BITAND, "BITAND");
		operatorStrMap.put(WQConstants.SKILL_OPERATOR_BITOR, "BITOR");
	}
	
	/**
	 * Returns null for any code not in the table.
	 */
	public static String getStrForOperator(Integer operator) {
		return operatorStrMap.get(operator);
	}
	
	/**
	 * Given the task skills and user skills, this method checks that every task skill name is also found among
	 * the user skill names and that the values match using the comparison operator for the skill. 
	 * For e.g. the task skill XXX will have a corresponding user skill XXX, task skill YYY 
	 * will have a corresponding user skill YYY.  XXX will be checked for its values and operators.
	 * Also the XXX user skill name can have multiple values like 1,2,3 in which case at least one value among them should
	 * match. 
	 * @param taskSkills
	 * @param userSkills
	 * @param skillInfos
	 * @return String if there is a mismatch i.e. the name of skill where match failed. 
	 * If all skills compare the value will be null. 
	 */
	public static String isUserSkillsMatchesTaskSkills(Map<String, Object> taskSkills, 
		Map<String, List<Object>> userSkills, Map<String, SkillInfo> skillInfos) throws DfException {
		
		boolean retValue = true;
		
		if (taskSkills != null) {
			for (String skillName : taskSkills.keySet()) {
				Object taskSkillValue = taskSkills.get(skillName);
				
				// Lookup is by exact skill name; userSkills must not be null once taskSkills has
				// entries.
				List userSkillValueList = userSkills.get(skillName);
				//If the user has no value for this skill, fail
				if (userSkillValueList == null || userSkillValueList.isEmpty()) {
					//Return the skill name where match did not happen
					return skillName;
				}
				// The user-value check runs first, so a skill missing from userSkills is reported
				// by name before a missing SkillInfo raises.
				SkillInfo info = skillInfos.get(skillName);
				
				if (info == null) {
					throw new RuntimeException("Could not find skill information for skill name: " + skillName);
				}

				// If the taskSkillValue is null, then there is no skill constraint for this 
				// so continue to check the next skills if any
				if (taskSkillValue == null) {
					continue;
				}
				
				// Skills are checked in map iteration order, so with several mismatches which name
				// comes back depends on that order.
				retValue = retValue && compareIndividualSkillValue(taskSkillValue, userSkillValueList, info);
				
				if (!retValue) {
					return skillName;
				}
			}
		}
		
		return null;
	}
	
	private static boolean compareIndividualSkillValue(Object taskSkillValue, 
			List userSkillValueList, SkillInfo info) throws DfException {
		boolean retValue = false;
		int skillType = info.getSkillType();
		int skillOperator = info.getSkillOperator();
		int countOfUserSkillValues = userSkillValueList.size();
		
		// Passes when any one user value satisfies the operator, e.g. task 3 with ">=" and user
		// values 1,2,5 passes on 5.
		for (int i = 0; i < countOfUserSkillValues; i++) {
		
			Object userSkillValue = userSkillValueList.get(i);
			boolean skillMatch = compareSkillValues(taskSkillValue, userSkillValue, 
				skillType, skillOperator);
		
			if (skillMatch) {
				//return as soon as matching value is found
				retValue = true;
				
				break;
			}
		}
		
		return retValue;
	}
	
	// Operator codes are those listed in operatorStrMap
	private static boolean compareSkillValues(Object taskSkillValue, 
		Object userSkillValue, int skillType, int skillOperator) {
		
		boolean retValue = false;
	
		switch (skillType) {
			// Only integer skills support the bitwise codes 6 and 7; other types give false for
			// codes they do not handle.
			case WQConstants.SKILL_TYPE_INTEGER: { // integer skill
				int userIntValue = 
						ClassConversionUtils.convertToInteger(userSkillValue);
				int taskIntValue = 
						ClassConversionUtils.convertToInteger(taskSkillValue);
				
				if (skillOperator == WQConstants.SKILL_OPERATOR_EQ) {
					if (userIntValue == taskIntValue) {
						retValue = true;
					}
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_NE) {
					if (userIntValue != taskIntValue) {
						retValue = true;
					}					
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_GR) {
					if (userIntValue > taskIntValue) {
						retValue = true;
					}					
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_GREQ) {
					if (userIntValue >= taskIntValue) {
						retValue = true;
					}					
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_LE) {
					if (userIntValue < taskIntValue) {
						retValue = true;
					}
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_LEEQ) {
					if (userIntValue <= taskIntValue) {
						retValue = true;
					}
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_BITAND) {
					// Passes when at least one bit is shared, e.g. 6 & 3 = 2; a negative result
					// also fails the > 0 test.
					if ((userIntValue & taskIntValue) > 0) {
						retValue = true;
					}
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_BITOR) {
					// Passes when either value is non-zero once combined, e.g. 0 | 4 = 4; only two
					// zeros fail.
					if ((userIntValue | taskIntValue) > 0) {
						retValue = true;
					}
				}				
				break;
			} 
			case WQConstants.SKILL_TYPE_DOUBLE: { // double skill
				double userDoubleValue = 
						ClassConversionUtils.convertToDouble(userSkillValue);
				double taskDoubleValue = 
					ClassConversionUtils.convertToDouble(taskSkillValue);
				
				if (skillOperator == WQConstants.SKILL_OPERATOR_EQ) {
					if (userDoubleValue == taskDoubleValue) {
						retValue = true;
					}
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_NE) {
					if (userDoubleValue != taskDoubleValue) {
						retValue = true;
					}					
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_GR) {
					if (userDoubleValue > taskDoubleValue) {
						retValue = true;
					}					
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_GREQ) {
					if (userDoubleValue >= taskDoubleValue) {
						retValue = true;
					}					
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_LE) {
					if (userDoubleValue < taskDoubleValue) {
						retValue = true;
					}					
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_LEEQ) {
					if (userDoubleValue <= taskDoubleValue) {
						retValue = true;
					}					
				}
				break;
			}
			// String skills support only equality (1) and inequality (0); every other operator
			// yields false.
			case WQConstants.SKILL_TYPE_STRING: { // string skill
				String userStringValue = 
						ClassConversionUtils.convertToString(userSkillValue);
				String taskStringValue = 
						ClassConversionUtils.convertToString(taskSkillValue);
				
				if (skillOperator == WQConstants.SKILL_OPERATOR_EQ) {
					// The converted user value is dereferenced, so it must not be null here.
					if (userStringValue.equals(taskStringValue)) {
						retValue = true;
					}
				} else if (skillOperator == WQConstants.SKILL_OPERATOR_NE) {
					if (!userStringValue.equals(taskStringValue)) {
						retValue = true;
					}					
				}				
				
				break;
			}
		}
		
		return retValue;
		
		
	}
	
}
