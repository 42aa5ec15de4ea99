package com.seldevia.bpm.expression.operator;

/**
 * The brackets around the repeat index of an attribute: "attr(0)" or "attr[0]".
 */
public enum RepeatToken {
	ROUND_BRACKET_STYLE("(", ")"),
	SQUARE_BRACKET_STYLE("[", "]");

	private final String startBracket;
	private final String endBracket;

	private RepeatToken(String startBracket, String endBracket) {
		this.startBracket = startBracket;
		this.endBracket = endBracket;
	}

	public String getStartBracket() {
		return startBracket;
	}

	public String getEndBracket() {
		return endBracket;
	}

	public static boolean containsRepeatTokens(String attributeName) {
		return getRepeatToken(attributeName) != null;
	}

	/**
	 * Returns the style whose opening bracket comes first in the name, or null when the name has
	 * no bracket.
	 */
	public static RepeatToken getRepeatToken(String attributeName) {
		// The earliest opening bracket wins: "a[0](x)" gives SQUARE_BRACKET_STYLE. Closing
		// brackets are never checked, and a null name throws.
		RepeatToken found = null;
		int foundAt = -1;
		for (RepeatToken token : values()) {
			int at = attributeName.indexOf(token.startBracket);
			if (at >= 0 && (foundAt < 0 || at < foundAt)) {
				found = token;
				foundAt = at;
			}
		}
		return found;
	}
}
