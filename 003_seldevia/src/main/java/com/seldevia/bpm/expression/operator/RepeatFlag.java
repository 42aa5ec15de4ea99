package com.seldevia.bpm.expression.operator;

import com.seldevia.bpm.model.process.IndexType;

/**
 * Which values of a repeating attribute a condition looks at: an index (0 and up), or one of the
 * codes the repository uses for none (-1), any (-2), all (-3), first (-4) and last (-5). The
 * symbol is what an expression shows between the repeat brackets; NONE shows nothing.
 */
public final class RepeatFlag {
	public static final RepeatFlag NONE = new RepeatFlag(-1, "");
	public static final RepeatFlag ANY = new RepeatFlag(-2, "ANY");
	public static final RepeatFlag ALL = new RepeatFlag(-3, "ALL");
	public static final RepeatFlag FIRST = new RepeatFlag(-4, "FIRST");
	public static final RepeatFlag LAST = new RepeatFlag(-5, "LAST");

	/**
	 * Both getRepeatFlag overloads search this table, so a new named flag must be added here as
	 * well.
	 */
	private static final RepeatFlag[] NAMED = {NONE, ANY, ALL, FIRST, LAST};

	private final int intValue;
	private final String symbol;

	private RepeatFlag(int intValue, String symbol) {
		this.intValue = intValue;
		this.symbol = symbol;
	}

	public int getIntValue() {
		return intValue;
	}

	public String getSymbol() {
		return symbol;
	}

	/**
	 * The index type of a data leaf node with this flag: an absolute index, or the named type
	 * whose value is this flag's code.
	 */
	public IndexType getIndexType() {
		// Every index of 0 and up maps to ABSOLUTE_INDEX whatever its value; only negative codes
		// are looked up by value.
		return intValue >= 0 ? IndexType.ABSOLUTE_INDEX : IndexType.get(intValue);
	}

	/**
	 * An index of 0 and up gives that index; a negative code gives its named flag.
	 */
	public static RepeatFlag getRepeatFlag(int value) {
		if (value >= 0)
			return new RepeatFlag(value, String.valueOf(value));
		for (RepeatFlag flag : NAMED) {
			if (flag.intValue == value)
				return flag;
		}
		throw new IllegalArgumentException("Unknown repeat flag: " + value);
	}

	/**
	 * Accepts a named flag in any case, or an index written as digits.
	 */
	public static RepeatFlag getRepeatFlag(String value) {
		for (RepeatFlag flag : NAMED) {
			// Names are tried before numbers, and both checks use the trimmed text; a null value
			// throws NullPointerException.
			if (flag.symbol.equalsIgnoreCase(value.trim()))
				return flag;
		}
		try {
			return getRepeatFlag(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			// Text that is not an int ends here. A negative number that is not one of the codes is
			// rejected by the int overload instead.
			throw new IllegalArgumentException("Unknown repeat flag: " + value);
		}
	}

	@Override
	public boolean equals(Object other) {
		// Equality and hash use only the code, so an index made by getRepeatFlag equals any other
		// instance with the same index.
		return other instanceof RepeatFlag && ((RepeatFlag) other).intValue == intValue;
	}

	@Override
	public int hashCode() {
		return intValue;
	}

	@Override
	public String toString() {
		return symbol;
	}
}
