/*
 * Literal types a Value token can carry, each paired with an IDfType constant that getDfType
 * returns.
 */
package com.seldevia.bpm.expression.parser;

import com.seldevia.fc.client.IDfType;

public enum TokenValueType
{

	StringValue(IDfType.DF_STRING),
	BooleanValue(IDfType.DF_BOOLEAN),
	DoubleValue(IDfType.DF_DOUBLE),
	IntValue(IDfType.DF_INTEGER);

	private int dfType;

	private TokenValueType(int dfType) {
		this.dfType = dfType;
	}

	public int getDfType()
	{
		return dfType;
	}

}
