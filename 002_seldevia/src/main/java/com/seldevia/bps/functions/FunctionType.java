/*
 * Pairs a Type code with a flag that tells single values from repeating ones; instances compare
 * and hash on both fields.
 */
package com.seldevia.bps.functions;

public class FunctionType {
	private boolean singleValued = true;
	private int type = Type.STRING;

	public FunctionType(boolean singleValued, int type) {
		this.singleValued = singleValued;
		this.type = type;
	}

	/**
	 * @return Returns the singleValued.
	 */
	public boolean isSingleValued() {
		return singleValued;
	}

	/**
	 * @return Returns the type.
	 */
	public int getType() {
		return type;
	}

	public boolean equals(FunctionType arg) {
		if (arg == null) {
			return false;
		}
		return arg.getType() == this.type
				&& arg.isSingleValued() == this.singleValued;
	}

	/**
	 * Sums the Boolean and Integer hashes, so a single-valued STRING gives 1231 + 2 = 1233 and a
	 * repeating one gives 1237 + 2 = 1239.
	 */
	public int hashCode() {
		Boolean singleValuedBool = new Boolean(singleValued);
		Integer typeInt = new Integer(type);
		return singleValuedBool.hashCode() + typeInt.hashCode();
	}
}
