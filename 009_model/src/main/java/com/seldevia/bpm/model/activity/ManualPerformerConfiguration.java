package com.seldevia.bpm.model.activity;

/**
 * Performers of a manual activity: the list, what they may do, and the old-style activity definition.
 */
public interface ManualPerformerConfiguration extends PerformerConfiguration {
	/**
	 * Performers and their assignment policy live in the list; allowed actions live in the
	 * operation.
	 */
	PerformerList getPerformerList();
	void setPerformerList(PerformerList value);
	PerformerOperation getPerformerOperation();
	void setPerformerOperation(PerformerOperation value);
	ActivityDefinitionContainer getOldStyleActivityDef();
	void setOldStyleActivityDef(ActivityDefinitionContainer value);
}
