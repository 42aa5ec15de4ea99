/*
 * A named text annotation with its own UI info and with parent references to an activity group and
 * to a process.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.ui.NotesUIInfo;

public interface Note extends EObject {
	String getName();
	void setName(String value);
	String getText();
	void setText(String value);
	NotesUIInfo getUiinfo();
	void setUiinfo(NotesUIInfo value);
	ActivityGroup getParentGroup();
	void setParentGroup(ActivityGroup value);
	Process getParentProcess();
	void setParentProcess(Process value);
}
