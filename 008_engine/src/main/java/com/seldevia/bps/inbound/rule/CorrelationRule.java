package com.seldevia.bps.inbound.rule;

import com.seldevia.bps.DataNode;
import com.seldevia.bps.functions.Function;
import com.seldevia.bps.mapper.CorrelationProcessDataNode;

/**
 * One correlation rule of a receive activity: the message nodes it reads, how their values become
 * the correlation value (copied, or passed to a function), and the correlation set variable it
 * targets.
 */
public class CorrelationRule {

	/** The value of the single from node is the correlation value. */
	public static final int COPY_RULE = 0;
	/** The values of the from nodes are passed, in order, to the rule's function. */
	public static final int FUNCTION_RULE = 1;

	private DataNode[] from;
	private Function function;
	private int ruleType;
	private CorrelationProcessDataNode to;

	/**
	 * All arguments are kept as given without checks; the order of from is the order in which a
	 * FUNCTION_RULE passes values to its function.
	 */
	public CorrelationRule(DataNode[] from, Function function, int ruleType, CorrelationProcessDataNode to) {
		this.from = from;
		this.function = function;
		this.ruleType = ruleType;
		this.to = to;
	}

	public DataNode[] getFrom() {
		return from;
	}

	public Function getFunction() {
		return function;
	}

	public int getRuleType() {
		return ruleType;
	}

	public CorrelationProcessDataNode getTo() {
		return to;
	}
}
