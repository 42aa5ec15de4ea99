package com.seldevia.bps.inbound.correlation;

import com.seldevia.bps.inbound.rule.CorrelationRule;

/**
 * The correlation rules of a receive activity; an empty array means the activity has none.
 */
public class CorrelationInfo {

	private CorrelationRule[] correlationRules;

	/**
	 * The array is kept as given, not copied, so later changes to it show through
	 * getCorrelationRules.
	 */
	public CorrelationInfo(CorrelationRule[] correlationRules) {
		this.correlationRules = correlationRules;
	}

	public CorrelationRule[] getCorrelationRules() {
		return correlationRules;
	}
}
