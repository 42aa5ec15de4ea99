/*
 * Describes a position in a repeating value: a fixed index, LAST, ALL, or a $-delimited condition.
 * Accessors throw when asked for the wrong kind.
 */
package com.seldevia.bps.mapper;

public class IndexNode {
	private boolean conditional = false;
	private int index = 0;
	private String condition;
	private boolean isLast = false;
	private boolean isAll = false;
	private String nodeValueStr;

	/**
	 * The trimmed text is kept for toString. "3" gives index 3, "ALL" and "LAST..." give -1 with
	 * the matching flag, "$x > 1$" stores the condition "x > 1", and anything else throws.
	 */
	public IndexNode(String nodeValue) {
		nodeValue = nodeValue.trim();
		this.nodeValueStr = nodeValue;
		if (MapperUtils.isIndexType(nodeValue)) {
			this.conditional = false;
			setupAttributeIndex(nodeValue);
		} else {
			if (!nodeValue.startsWith("$") || !nodeValue.endsWith("$")) {
				throw new RuntimeException("Invalid conditional node ");
			}
			this.condition = nodeValue.substring(1, nodeValue.length() - 1);
			this.conditional = true;
		}
	}

	public static IndexNode firstIndexNode() {
		return new IndexNode(0, false, false);
	}

	/**
	 * Leaves nodeValueStr null, so toString, and getIndexStr when isLast is set, return null.
	 */
	public IndexNode(int index, boolean isLast, boolean isAll) {
		this.index = index;
		this.isLast = isLast;
		this.isAll = isAll;
	}

	private void setupAttributeIndex(String aValue) {
		isLast = MapperUtils.isLastIndex(aValue);
		isAll = MapperUtils.isAllIndex(aValue);
		index = MapperUtils.getIndex(aValue);
	}

	public boolean isLast() {
		return isLast;
	}

	public boolean isAll() {
		return isAll;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * LAST text is returned as written, for example "LAST-1", since only the flag and -1 are
	 * stored for it.
	 */
	public String getIndexStr() {
		if (conditional)
			throw new RuntimeException(
					"cannot call this method for conditional index nodes");
		if (isAll)
			return "ALL";
		if (isLast)
			return nodeValueStr;
		return Integer.toString(index);
	}

	public boolean isConditional() {
		return conditional;
	}

	public String getConditionExpr() {
		if (conditional)
			return this.condition;
		throw new RuntimeException(
				"cannot call this method for non-conditional index nodes");
	}

	public String toString() {
		return nodeValueStr;
	}
}
