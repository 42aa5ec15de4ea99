package com.seldevia.bpm.model.activity;

import org.eclipse.emf.ecore.EObject;

/**
 * What the performers of an activity may do: delegate, repeat, sign off.
 */
public interface PerformerOperation extends EObject {
	/**
	 * Delegation, repeat and sign-off are separate flags; delegation failure has its own options.
	 */
	boolean isCanDelegateWork();
	void setCanDelegateWork(boolean value);
	DelegationFailureOptions getDelegationFailureOption();
	void setDelegationFailureOption(DelegationFailureOptions value);
	boolean isCanSomeoneRepeatThisActivity();
	void setCanSomeoneRepeatThisActivity(boolean value);
	boolean isSignOffRequired();
	void setSignOffRequired(boolean value);
}
