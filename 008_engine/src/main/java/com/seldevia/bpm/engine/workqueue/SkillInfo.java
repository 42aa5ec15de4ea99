/*
 * Holds one skill definition of a work queue: its name, object id, numeric type and operator
 * codes, and the values it accepts. All are set once through the constructor and read through
 * getters.
 */
package com.seldevia.bpm.engine.workqueue;

import java.util.List;

public class SkillInfo {
	
	private String skillName;
	private String skillInfoId;
	private int skillType;
	private int skillOperator;
	private List<Object> skillValues;
	
	public SkillInfo(String skillName, String skillInfoId, int skillType,
			int skillOperator, List<Object> validValues) {
		this.skillName = skillName;
		this.skillInfoId = skillInfoId;
		this.skillType = skillType;
		this.skillOperator = skillOperator;
		// The list is stored as given rather than copied, so later changes by the caller show
		// through getSkillValues.
		skillValues = validValues;		
	}
	
	
	public String getSkillName()	{
		return skillName;
	}
	
	public int getSkillType()	{
		return skillType;
	}
	
	public int getSkillOperator()	{
		return skillOperator;
	}
	
	public String getSkillInfoId()	{
		return skillInfoId;
	}
	
	public List<Object> getSkillValues()	{
		return skillValues;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Skill Name: "+getSkillName()+"\n");
		builder.append("Skill Type: "+getSkillType()+"\n");
		builder.append("Skill Operator: "+getSkillOperator()+"\n");
		List<Object> skillValues = getSkillValues();
		// Writes one line per value, in list order, after the name, type and operator lines.
		for(Object value : skillValues) {
			builder.append("Skill Value: "+value.toString()+"\n");
		}
		return builder.toString();
	}

}
