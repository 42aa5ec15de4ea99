/*
 * Holds the result part of a transition condition: either a list of performer user names or a
 * query string, marked by an int type. toString renders the query unchanged, or passes the user
 * names to QuoteAndCommaUtils.
 */
package com.seldevia.bpm.engine.utils.converter.transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConditionThenPart {

	public static final int USERS = -20;

	public static final int QUERY = -30;

	private List<String> userNames;
	private String dqlQuery = "";
	private int type = USERS;

	public ConditionThenPart(List<String> performers) {
		userNames = performers;
		type = USERS;
	}

	public ConditionThenPart(String query) {
		dqlQuery = query;
		type = QUERY;
	}

	public ConditionThenPart() {
		type = USERS;
		userNames = new ArrayList<String>();
	}

	public int getType() {
		return type;
	}
    public String toString() {
        String result = "";
        switch(type) {
        // The literal -30 equals QUERY. Any other type value, not only USERS, takes the user-names
        // branch.
        case -30:
            result = dqlQuery;
            break;
		default:  //-20
			result = QuoteAndCommaUtils.quoteAndCommaSeparateUserNames(userNames);
			break;
        }
        return result;
    }
    public List<String> getUserNames() {
        // The list given to the constructor is stored by reference, so the caller's later changes
        // show through this read-only view.
        return Collections.unmodifiableList(userNames);
    }
    public String getDqlQuery() {
        return dqlQuery;
    }
}
