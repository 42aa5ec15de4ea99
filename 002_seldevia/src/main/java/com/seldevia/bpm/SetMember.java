/*
 * Immutable pair of a required alias name and an optional attribute name. Two members are equal
 * only when both names match, and a null attribute name matches only another null one.
 */
package com.seldevia.bpm;

class SetMember {
	private final String aliasName;
	private final String attrName;

	public SetMember(String aliasName, String attrName) { 
		assert aliasName != null;
		this.aliasName = aliasName;
		this.attrName = attrName;
	}

	public String getAliasName() {return aliasName;}
	public String getAttrName() {return attrName;}

	public boolean equals(Object o) {
		if (o instanceof SetMember) { 
			SetMember tm = (SetMember) o;
			return aliasName.equals(tm.aliasName) ? attrName == null ? tm.attrName == null : attrName.equals(tm.attrName) : false;
		}
		else
			return false;
	}
	
	public int hashCode() {
		// Sums both string hashes, or uses the alias hash alone when the attribute is null, so
		// equal members always hash alike.
		return (attrName != null) ? (aliasName.hashCode() + attrName.hashCode()) : aliasName.hashCode();
	}
}
