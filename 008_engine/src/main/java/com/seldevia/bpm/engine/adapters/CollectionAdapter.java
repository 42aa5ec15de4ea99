/*
 * Presents rows from an Iterator of Maps as a read-only, forward-only IDfCollection. Each
 * successful next() makes the following Map the current row, and the typed getters look up a key
 * in that row and convert the value with ClassConversionUtils; the repeating getters first pick
 * one element when the value is a List. The two fields closed and currentEntry are shared by every
 * reader, so a read works only after next() has returned true at least once and before close() is
 * called. Writers, searches, attribute metadata, getSession and the long getters throw
 * UnsupportedOperationException, while getObjectSession and getOriginalSession return null.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class implements the IDfCollection interface.
 *
 */
public class CollectionAdapter implements IDfCollection {

	/**
	 * Set once by close() and never reset; next() and every implemented getter check it first and
	 * throw IllegalStateException when it is true.
	 */
	private boolean closed = false;

	/**
	 * Source of the rows; next() casts each element to Map, so an element of any other type fails
	 * there with ClassCastException.
	 */
	private Iterator iter;

	/**
	 * Row the getters read from: null before the first successful next() and again after close(),
	 * while a next() that returns false leaves it on the last row.
	 */
	private Map currentEntry;

	/**
	 * No row is read here; rows are pulled one at a time by next(), so the first getter call must
	 * come after a next() that returned true.
	 */
	public CollectionAdapter(Iterator iter) {
		this.iter = iter;
	}

	/**
	 * The result is the iterator's hasNext() value. With two maps in the iterator, calls return
	 * true, true, false, and after the third call the getters still read the second map.
	 */
	@Override
	public boolean next() throws DfException {
		if (closed) {
			throw new IllegalStateException("called next on a closed collection");
		}
		final boolean hasMore = iter.hasNext();
		if (hasMore) {
			currentEntry = (Map) iter.next();
		}
		return hasMore;
	}

	/**
	 * A second close() throws IllegalStateException, so each collection must be closed exactly
	 * once; clearing currentEntry drops the reference to the last row.
	 */
	@Override
	public void close() throws DfException {
		if (closed) {
			throw new IllegalStateException("called next ona closed collection");
		}
		closed = true;
		currentEntry = null;
	}

	/**
	 * The closed check comes before the null-row check, so a closed collection always reports
	 * being closed. A key absent from the row yields null from the map, and what that becomes is
	 * decided by convertToString.
	 */
	@Override
	public String getString(String key) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getString on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		return ClassConversionUtils.convertToString(value);
	}

	/**
	 * Same guards as getString; the raw value is turned into an id by convertToId.
	 */
	@Override
	public IDfId getId(String key) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		return ClassConversionUtils.convertToId(value);
	}

	/**
	 * The object-level accessors below have no row data to draw on and throw
	 * UnsupportedOperationException.
	 */
	public IDfTypedObject getTypedObject() throws DfException {
		throw new UnsupportedOperationException();
	}

	public int getState() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike getState, this returns the fixed value 0 instead of throwing, so a caller polling the
	 * state always sees 0.
	 */
	public int getStateEx() {
		// TODO: dummy method
		return 0;
	}

	public ByteArrayInputStream getBytesBuffer(String str1, String str2, String str3, int i1)
			throws DfException {
		throw new UnsupportedOperationException();
	}

	public IDfSession getSession() {
		throw new UnsupportedOperationException();
	}

	public IDfId getObjectId() throws DfException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The append, insert, find and set methods below would modify or search the row and all throw
	 * UnsupportedOperationException.
	 */
	public void appendBoolean(String str, boolean flag) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void appendDouble(String str, double d) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void appendId(String str, IDfId id) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void appendInt(String str, int i) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void appendString(String str1, String str2) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void appendTime(String str, IDfTime idftime) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void appendValue(String str, IDfValue idfvalue) throws DfException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The single-value getters from here on use the same two guards and differ only in the
	 * ClassConversionUtils method they call.
	 */
	public boolean getBoolean(String key) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		return ClassConversionUtils.convertToBoolean(value);
	}

	public double getDouble(String key) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		return ClassConversionUtils.convertToDouble(value);
	}

	public int getInt(String key) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		return ClassConversionUtils.convertToInteger(value);
	}

	/**
	 * The stored value is cast, not converted, so it must already be an IDfTime or null; any other
	 * type raises ClassCastException.
	 */
	public IDfTime getTime(String key) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		return (IDfTime) currentEntry.get(key);
	}

	/**
	 * The raw value is wrapped in a new DfValue without passing through ClassConversionUtils.
	 */
	public IDfValue getValue(String key) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		return new DfValue(value, IDfValue.DF_BOOLEAN);
	}

	/**
	 * When the value is a List, the element at index is taken, and an index outside 0..size-1
	 * makes List.get throw IndexOutOfBoundsException. Otherwise the index is ignored. For example,
	 * a row {flag=true} read at index 3 returns true, and a row {flags=[true, false]} read at
	 * index 1 returns false.
	 */
	public boolean getRepeatingBoolean(String key, int index) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		if (value instanceof List) {
			value = ((List) value).get(index);
		}
		return ClassConversionUtils.convertToBoolean(value);
	}

	public double getRepeatingDouble(String key, int index) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		if (value instanceof List) {
			value = ((List) value).get(index);
		}
		return ClassConversionUtils.convertToDouble(value);
	}

	/**
	 * Same list-or-scalar choice as getRepeatingBoolean, with the chosen value passed to
	 * convertToId.
	 */
	public IDfId getRepeatingId(String key, int index) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		if (value instanceof List) {
			value = ((List) value).get(index);
		}
		return ClassConversionUtils.convertToId(value);
	}

	public int getRepeatingInt(String key, int index) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		if (value instanceof List) {
			value = ((List) value).get(index);
		}
		return ClassConversionUtils.convertToInteger(value);
	}

	public String getRepeatingString(String key, int index) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		if (value instanceof List) {
			value = ((List) value).get(index);
		}
		return ClassConversionUtils.convertToString(value);
	}

	/**
	 * Both the list element and a scalar value are cast, not converted, so each must be an IDfTime
	 * or null.
	 */
	public IDfTime getRepeatingTime(String key, int index) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		if (value instanceof List) {
			value = (IDfTime) ((List) value).get(index);
		}
		return (IDfTime) value;
	}

	/**
	 * Same list-or-scalar choice as the other repeating getters, then the chosen value is wrapped
	 * in a new DfValue.
	 */
	public IDfValue getRepeatingValue(String key, int index) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		if (value instanceof List) {
			value = ((List) value).get(index);
		}
		return new DfValue(value, IDfValue.DF_BOOLEAN);
	}

	/**
	 * Returns null rather than throwing, unlike getSession, so callers must handle a null session.
	 */
	public IDfSession getObjectSession() {
		return null;
	}

	public IDfSession getOriginalSession() {
		return null;
	}

	/**
	 * Not supported; throws UnsupportedOperationException.
	 */
	public String getAllRepeatingStrings(String str1, String str2) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void insertBoolean(String str, int i, boolean flag) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void insertDouble(String str, int i, double d) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void insertId(String str, int i, IDfId id) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void insertInt(String str, int i, int j) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void insertString(String str1, int i, String str2) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void insertTime(String str, int i, IDfTime idftime) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void insertValue(String str, int i, IDfValue idfvalue) throws DfException {
		throw new UnsupportedOperationException();
	}

	public int findBoolean(String str, boolean flag) throws DfException {
		throw new UnsupportedOperationException();
	}

	public int findDouble(String str, double d) throws DfException {
		throw new UnsupportedOperationException();
	}

	public int findId(String str, IDfId id) throws DfException {
		throw new UnsupportedOperationException();
	}

	public int findInt(String str, int i) throws DfException {
		throw new UnsupportedOperationException();
	}

	public int findString(String str1, String str2) throws DfException {
		throw new UnsupportedOperationException();
	}

	public int findTime(String str, IDfTime idftime) throws DfException {
		throw new UnsupportedOperationException();
	}

	public int findValue(String str, IDfValue idfvalue) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setBoolean(String str, boolean flag) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setDouble(String str, double d) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setId(String str, IDfId id) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setInt(String str, int i) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setString(String str1, String str2) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setTime(String str, IDfTime idftime) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setValue(String str, IDfValue idfvalue) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setRepeatingBoolean(String str, int i, boolean flag) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setRepeatingDouble(String str, int i, double d) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setRepeatingId(String str, int i, IDfId id) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setRepeatingInt(String str, int i, int j) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setRepeatingString(String str1, int i, String str2) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setRepeatingTime(String str, int i, IDfTime idftime) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setRepeatingValue(String str, int i, IDfValue idfvalue) throws DfException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gives the bound for the repeating getters: valid indexes run from 0 to the result minus 1. A
	 * key absent from the row reads as null, which is not a List, so it also counts as 1; an empty
	 * List counts as 0.
	 */
	public int getValueCount(String key) throws DfException {
		if (closed) {
			throw new IllegalStateException("called getId on a closed collection");
		}
		if (currentEntry == null) {
			throw new IllegalStateException("current Entry is null");
		}
		Object value = currentEntry.get(key);
		if (value instanceof List) {
			return ((List) value).size();
		} else {
			// a non-list value is counted as a single value
			return 1;
		}
	}

	// Unsupported methods
	public String dump() throws DfException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The attribute metadata methods here throw, so callers must know the keys of the rows in
	 * advance.
	 */
	public Enumeration enumAttrs() throws DfException {
		throw new UnsupportedOperationException();
	}

	public int findAttrIndex(String str) throws DfException {
		throw new UnsupportedOperationException();
	}

	public IDfAttr getAttr(int i) throws DfException {
		throw new UnsupportedOperationException();
	}

	public int getAttrCount() throws DfException {
		throw new UnsupportedOperationException();
	}

	public int getAttrDataType(String str) throws DfException {
		throw new UnsupportedOperationException();
	}

	public boolean hasAttr(String str) throws DfException {
		throw new UnsupportedOperationException();
	}

	public boolean isAttrRepeating(String str) throws DfException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The remove, truncate and null-handling methods below would change the row and throw
	 * UnsupportedOperationException.
	 */
	public void remove(String str, int i) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void removeAll(String str) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void truncate(String str, int i) throws DfException {
		throw new UnsupportedOperationException();
	}

	public boolean isNull(String str) throws DfException {
		throw new UnsupportedOperationException();
	}

	public void setNull(String str) throws DfException {
		throw new UnsupportedOperationException();
	}

	public IDfValue getValueAt(int i) throws DfException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Session-manager access is not supported in either direction.
	 */
	public void setSessionManager(IDfSessionManager mgr) throws DfException {
		throw new UnsupportedOperationException();
	}

	public IDfSessionManager getSessionManager() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Both long getters throw, even though the int and double getters read the row; use getInt or
	 * getDouble instead.
	 */
	public long getLong(String key) throws DfException {
		throw new UnsupportedOperationException();
	}

	public long getRepeatingLong(String key, int i) throws DfException {
		throw new UnsupportedOperationException();
	}

}
