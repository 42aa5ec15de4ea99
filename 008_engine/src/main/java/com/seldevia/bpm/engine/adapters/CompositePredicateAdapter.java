/*
 * Holds an ordered list of sub-predicates for a composite transition condition and leaves how they
 * are combined to subclasses. Each instance gets a fresh id from Utils.generateUniqueId through
 * the PersistentObjectAdapter constructor. addPredicate rejects null and duplicates, getPredicate
 * checks its bounds, and toString lists the entries by position.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.engine.model.transitions.AndCompositePredicate;
import com.seldevia.bpm.engine.utils.Utils;
import com.seldevia.fc.bpm.IDfCompositePredicate;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;

/**
 * Abstract partial implementation for all {@link IDfCompositePredicate}s implementing complex (using more than one sub-predicates)
 * transition condition.
 * 
 */
public abstract class CompositePredicateAdapter extends com.seldevia.bpm.engine.adapters.PersistentObjectAdapter implements
		IDfCompositePredicate {

	/**
	 * The list given to the constructor is stored as is, so later changes the caller makes to that
	 * list show up here as well.
	 */
	protected ArrayList<IDfPredicate> predicates;

	public CompositePredicateAdapter() {
		this(new ArrayList<IDfPredicate>());
	}

	public CompositePredicateAdapter(ArrayList<IDfPredicate> predicates) {
		super(Utils.generateUniqueId());
		this.predicates = predicates;
	}

	public int getPredicateCount() throws DfException {
		return predicates.size();
	}

	/**
	 * With two predicates, index 2 or -1 throws ArrayIndexOutOfBoundsException carrying that
	 * index.
	 */
	public IDfPredicate getPredicate(int index) throws DfException {
		if (index < 0 || index >= getPredicateCount()) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return predicates.get(index);
	}

	@Override
	public void addPredicate(IDfPredicate predicate) throws DfException {
		if (predicate == null) {
			throw new NullPointerException("predicate");
		}
		// Duplicates are found with equals through ArrayList.contains, so adding the same
		// predicate twice throws IllegalStateException.
		if (predicates.contains(predicate)) {
			throw new IllegalStateException("predicate already added");
		}
		predicates.add(predicate);
	}

	/**
	 * A predicate that is not in the list is ignored without any error.
	 */
	public void removePredicate(IDfPredicate predicate) throws DfException {
		predicates.remove(predicate);
	}

	/**
	 * With two predicates a and b, the result is the class name followed by " [0]=a [1]=b".
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(AndCompositePredicate.class.getName()).append(" ");
		int i = 0;
		for (IDfPredicate predicate : predicates) {
			if (i > 0) {
				buf.append(" ");
			}
			buf.append("[").append(i).append("]=");
			buf.append(predicate.toString());
			i++;
		}
		return buf.toString();
	}

}
