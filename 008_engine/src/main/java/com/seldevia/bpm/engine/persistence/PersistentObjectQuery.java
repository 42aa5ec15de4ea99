/*
 * Holds a query as an action kind, an optional list of selected attributes and a where-clause
 * string. It only stores these values, and their meaning is left to the persistence layer.
 */
package com.seldevia.bpm.engine.persistence;

import java.util.List;

/**
 * This is the generic query object that will be used by the Persistence Layer 
 * 
 */
public class PersistentObjectQuery {
	
    public enum SQLAction {
        SELECT,
        UPDATE, 
        DELETE
    }
    
    private SQLAction sqlAction;
	
	private List<String> selectAttribs;
	
	private String whereClause;
	
	/**
	 * Defaults to SELECT and leaves selectAttribs null, so getSelectAttribs returns null.
	 */
	public PersistentObjectQuery(String whereClause) {
		this.sqlAction = SQLAction.SELECT;
		this.whereClause = whereClause;
	}

	/**
	 * selectAttribs stays null here too, even when the action is SELECT.
	 */
	public PersistentObjectQuery(SQLAction sqlAction, String whereClause) {
		this.sqlAction = sqlAction;
		this.whereClause = whereClause;
	}

    /**
     * This is the only constructor that sets selectAttribs, and it stores the given list without
     * copying it.
     */
    public PersistentObjectQuery(List<String> selectAttribs, String whereClause) {
        this.sqlAction = SQLAction.SELECT;
        this.selectAttribs = selectAttribs;
        this.whereClause = whereClause;
    }
	
	public SQLAction getSqlAction() {
		return sqlAction;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public List<String> getSelectAttribs() {
		return selectAttribs;
	}

}
