/*
 * Stands in for a repository object when only its identity matters. The constructor turns a string
 * into an id and getObjectId returns it, while every other method returns false, 0, null or -1, or
 * does nothing. No attribute, session or state is kept, so writes are dropped and reads never
 * reflect them. Apart from the constructor, no method body contains code that throws, despite the
 * declared DfException.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfValidator;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import java.util.Enumeration;

/**
 * Minimal IDfPersistentObject that only carries an object id. All other methods
 * do nothing and return default values.
 */
public class PersistentObjectAdapter implements IDfPersistentObject {
	
	/**
	 * Set once in the constructor and never reassigned; it is the only state the adapter holds.
	 */
	private IDfId objectId;
	
	/**
	 * Constructs an adapter wrapping an object identifier.
	 * @param oid The identifier string wrapped by this adapter.
	 */
	public PersistentObjectAdapter(final String oid) {
		// The string goes to DfId with no check of its own here, so what DfId does with a null or
		// malformed string decides what getObjectId later returns.
		this.objectId = new DfId(oid);
	}

	/**
	 * The lifecycle flags all report false, whatever was called before, so the object never looks
	 * deleted, modified, new or replicated.
	 */
	public boolean isDeleted() throws DfException {
		return false;
	}

	@Override
	public boolean isDirty() throws DfException {
		return false;
	}

	@Override
	public boolean isNew() throws DfException {
		return false;
	}

	public boolean isReplica() throws DfException {
		return false;
	}

	/**
	 * Null, so a caller that reads a type name or property from the result fails with a
	 * NullPointerException.
	 */
	@Override
	public IDfType getType() throws DfException {
		return null;
	}

	/**
	 * False for every type name, since no type is known.
	 */
	public boolean isInstanceOf(final String typeName) throws DfException {
		return false;
	}

	/**
	 * The version stamp is always 0, so code comparing stamps between reads sees no change.
	 */
	public int getVStamp() throws DfException {
		return 0;
	}

	public IDfValidator getValidator() throws DfException {
		return null;
	}

	/**
	 * Reports that nothing was fetched; no data is loaded, so the getters still return defaults
	 * afterwards.
	 */
	public boolean fetch(final String typeNameIgnored) throws DfException {
		return false;
	}

	public boolean fetchWithCaching(final String currencyCheckValue, final boolean usePersistentCache, final boolean useSharedCache)
			throws DfException {
		return false;
	}

	/**
	 * Save, revert and destroy do nothing, so earlier set or append calls are lost rather than
	 * persisted.
	 */
	@Override
	public void save() throws DfException {
	}

	public void revert() throws DfException {
	}

	public void destroy() throws DfException {
	}

	/**
	 * No lock is taken and no stamp is checked, even when lockEx is asked to validate it.
	 */
	public void lock() throws DfException {
	}

	public void lockEx(final boolean validateStamp) throws DfException {
	}

	/**
	 * The user, password and reason are discarded and nothing is recorded.
	 */
	public void signoff(final String user, final String os_password, final String reason) throws DfException {
	}

	/**
	 * Relation methods create, list and remove nothing: add methods return null instead of a
	 * relation and get methods return null rather than an empty collection, so callers must test
	 * for null before iterating.
	 */
	public IDfRelation addChildRelative(final String relationTypeName, final IDfId childId, final String childLabel, final boolean isPermanent, final String description)
			throws DfException {
		return null;
	}

	public IDfRelation addParentRelative(final String relationTypeName, final IDfId parentId, final String childLabel, final boolean isPermanent, final String description)
			throws DfException {
		return null;
	}

	public IDfCollection getChildRelatives(final String relationTypeName) throws DfException {
		return null;
	}

	public IDfCollection getParentRelatives(final String relationTypeName) throws DfException {
		return null;
	}

	public void removeChildRelative(final String relationTypeName, final IDfId childId, final String childLabel) throws DfException {
	}

	public void removeParentRelative(final String relationTypeName, final IDfId parentId, final String childLabel) throws DfException {
	}

	/**
	 * The raw API calls run nothing: apiGet yields null, and apiSet and apiExec report failure
	 * with false.
	 */
	public String apiGet(final String cmd, final String args) throws DfException {
		return null;
	}

	public boolean apiSet(final String cmd, final String args, final String value) throws DfException {
		return false;
	}

	public boolean apiExec(final String cmd, final String args) throws DfException {
		return false;
	}

	/**
	 * Attribute assistance lookups and getWidgetType return null for any attribute.
	 */
	public IDfList getAttrAssistance(final String attrName) throws DfException {
		return null;
	}

	public IDfList getAttrAssistanceWithValues(final String attrName, final IDfList depAttrNameList, final IDfList depAttrValueListList) throws DfException {
		return null;
	}

	public IDfList getAttrAsstDependencies(final String attrName) throws DfException {
		return null;
	}

	public String getWidgetType(final int environment, final String attrName) throws DfException {
		return null;
	}

	/**
	 * Validation methods neither check nor throw, so every rule set passes whatever values or
	 * stop-after count are given.
	 */
	public void validateAllRules(final int stopAfterNumOfErrors) throws DfException {
	}

	public void validateAttrRules(final String attrName, final int stopAfterNumOfErrors) throws DfException {
	}

	public void validateAttrRulesWithValue(final String attrName, final String value, final int stopAfterNumOfErrors) throws DfException {
	}

	public void validateAttrRulesWithValues(final String attrName, final IDfList valueList, final int stopAfterNumOfErrors) throws DfException {
	}

	public void validateObjRules(final int stopAfterNumOfErrors) throws DfException {
	}

	public void validateObjRulesWithValues(final IDfList attrNameList, final IDfList valueListList, final int stopAfterNumOfErrors) throws DfException {
	}

	/**
	 * The partition is not stored; getPartition returns 0 even after setPartition.
	 */
	public void setPartition(final int partition) throws DfException {
	}

	public int getPartition() throws DfException {
		return 0;
	}

	/**
	 * Registering or removing an event is a no-op and sends no message or mail.
	 */
	public void registerEvent(final String message, final String event, final int priority, final boolean sendMail) throws DfException {
	}

	public void unRegisterEvent(final String event) throws DfException {
	}

	public void unRegisterEventEx(final String event, final String userName) throws DfException {
	}

	/**
	 * Append methods drop the value, so getValueCount stays 0 afterwards.
	 */
	public void appendBoolean(final String attributeName, final boolean value) throws DfException {
	}

	public void appendDouble(final String attributeName, final double value) throws DfException {
	}

	public void appendId(final String attributeName, final IDfId value) throws DfException {
	}

	public void appendInt(final String attributeName, final int value) throws DfException {
	}

	public void appendString(final String attributeName, final String value) throws DfException {
	}

	public void appendTime(final String attributeName, final IDfTime value) throws DfException {
	}

	public void appendValue(final String attributeName, final IDfValue value) throws DfException {
	}

	/**
	 * Null rather than a text describing the attributes.
	 */
	public String dump() throws DfException {
		return null;
	}

	/**
	 * Null, not an empty enumeration, so calling hasMoreElements on the result throws
	 * NullPointerException.
	 */
	public Enumeration enumAttrs() throws DfException {
		return null;
	}

	/**
	 * Index 0 for every name, although getAttrCount is 0 and getAttr returns null for any index.
	 */
	public int findAttrIndex(final String attributeName) throws DfException {
		return 0;
	}

	/**
	 * The boolean, double, id, string, time and value lookups report index 0 whatever is searched
	 * for.
	 */
	public int findBoolean(final String attributeName, final boolean value) throws DfException {
		return 0;
	}

	public int findDouble(final String attributeName, final double value) throws DfException {
		return 0;
	}

	public int findId(final String attributeName, final IDfId value) throws DfException {
		return 0;
	}

	/**
	 * Returns -1 for every name and value, unlike the other find methods, which return 0.
	 */
	public int findInt(final String attributeName, final int value) throws DfException {
		return -1;
	}

	public int findString(final String attributeName, final String value) throws DfException {
		return 0;
	}

	public int findTime(final String attributeName, final IDfTime value) throws DfException {
		return 0;
	}

	public int findValue(final String attributeName, final IDfValue value) throws DfException {
		return 0;
	}

	/**
	 * Null even when a separator is given; no values are joined.
	 */
	public String getAllRepeatingStrings(final String attributeName, final String separator) throws DfException {
		return null;
	}

	public IDfAttr getAttr(final int attrIndex) throws DfException {
		return null;
	}

	public int getAttrCount() throws DfException {
		return 0;
	}

	@Override
	public int getAttrDataType(final String attributeName) throws DfException {
		return 0;
	}

	/**
	 * Single-value getters give false, 0, 0L or null for any attribute name, including names that
	 * do not exist.
	 */
	public boolean getBoolean(final String attributeName) throws DfException {
		return false;
	}

	public double getDouble(final String attributeName) throws DfException {
		return 0;
	}

	public IDfId getId(final String attributeName) throws DfException {
		return null;
	}

	public int getInt(final String attributeName) throws DfException {
		return 0;
	}

	public long getLong(final String attributeName) throws DfException {
		return 0L;
	}

	/**
	 * The only method with real data: each call returns the same id instance built in the
	 * constructor.
	 */
	@Override
	public IDfId getObjectId() throws DfException {
		return this.objectId;
	}

	/**
	 * Repeating getters ignore the index, so negative or large indexes cause no bounds check and
	 * no exception.
	 */
	public boolean getRepeatingBoolean(final String attributeName, final int valueIndex) throws DfException {
		return false;
	}

	public double getRepeatingDouble(final String attributeName, final int valueIndex) throws DfException {
		return 0;
	}

	public IDfId getRepeatingId(final String attributeName, final int valueIndex) throws DfException {
		return null;
	}

	public int getRepeatingInt(final String attributeName, final int valueIndex) throws DfException {
		return 0;
	}

	public long getRepeatingLong(final String attributeName, final int valueIndex) throws DfException {
		return 0L;
	}

	public String getRepeatingString(final String attributeName, final int valueIndex) throws DfException {
		return null;
	}

	public IDfTime getRepeatingTime(final String attributeName, final int valueIndex) throws DfException {
		return null;
	}

	public IDfValue getRepeatingValue(final String attributeName, final int valueIndex) throws DfException {
		return null;
	}

	/**
	 * All four session accessors return null; the adapter is tied to no session or manager.
	 */
	public IDfSession getObjectSession() {
		return null;
	}

	public IDfSession getOriginalSession() {
		return null;
	}

	public IDfSession getSession() {
		return null;
	}

	public IDfSessionManager getSessionManager() {
		return null;
	}

	@Override
	public String getString(final String attributeName) throws DfException {
		return null;
	}

	public IDfTime getTime(final String attributeName) throws DfException {
		return null;
	}

	public IDfValue getValue(final String attributeName) throws DfException {
		return null;
	}

	public IDfValue getValueAt(final int index) throws DfException {
		return null;
	}

	public int getValueCount(final String attributeName) throws DfException {
		return 0;
	}

	public boolean hasAttr(final String attributeName) throws DfException {
		return false;
	}

	/**
	 * Insert, remove and removeAll ignore both name and index; nothing is added or taken away.
	 */
	public void insertBoolean(final String attributeName, final int valueIndex, final boolean value) throws DfException {
	}

	public void insertDouble(final String attributeName, final int valueIndex, final double value) throws DfException {
	}

	public void insertId(final String attributeName, final int valueIndex, final IDfId value) throws DfException {
	}

	public void insertInt(final String attributeName, final int valueIndex, final int value) throws DfException {
	}

	public void insertString(final String attributeName, final int valueIndex, final String value) throws DfException {
	}

	public void insertTime(final String attributeName, final int valueIndex, final IDfTime value) throws DfException {
	}

	public void insertValue(final String attributeName, final int valueIndex, final IDfValue value) throws DfException {
	}

	public boolean isAttrRepeating(final String attributeName) throws DfException {
		return false;
	}

	/**
	 * False, so an attribute never appears null even though its getter returns null or zero.
	 */
	public boolean isNull(final String attributeName) throws DfException {
		return false;
	}

	public void remove(final String attributeName, final int valueIndex) throws DfException {
	}

	public void removeAll(final String attributeName) throws DfException {
	}

	/**
	 * Setters discard the value: a getter called afterwards still returns its default.
	 */
	public void setBoolean(final String attributeName, final boolean value) throws DfException {
	}

	public void setDouble(final String attributeName, final double value) throws DfException {
	}

	public void setId(final String attributeName, final IDfId value) throws DfException {
	}

	public void setInt(final String attributeName, final int value) throws DfException {
	}

	public void setNull(final String attributeName) throws DfException {
	}

	/**
	 * Repeating setters ignore the index and the value alike.
	 */
	@Override
	public void setRepeatingBoolean(final String attributeName, final int valueIndex, final boolean value) throws DfException {
	}

	@Override
	public void setRepeatingDouble(final String attributeName, final int valueIndex, final double value) throws DfException {
	}

	@Override
	public void setRepeatingId(final String attributeName, final int valueIndex, final IDfId value) throws DfException {
	}

	@Override
	public void setRepeatingInt(final String attributeName, final int valueIndex, final int value) throws DfException {
	}

	@Override
	public void setRepeatingString(final String attributeName, final int valueIndex, final String value) throws DfException {
	}

	@Override
	public void setRepeatingTime(final String attributeName, final int valueIndex, final IDfTime value) throws DfException {
	}

	public void setRepeatingValue(final String attributeName, final int valueIndex, final IDfValue value) throws DfException {
	}

	/**
	 * The manager is not kept; getSessionManager still returns null afterwards.
	 */
	public void setSessionManager(final IDfSessionManager sessMgr) throws DfException {
	}

	@Override
	public void setString(final String attributeName, final String value) throws DfException {
	}

	public void setTime(final String attributeName, final IDfTime value) throws DfException {
	}

	public void setValue(final String attributeName, final IDfValue value) throws DfException {
	}

	/**
	 * Does nothing, since no values are held to cut.
	 */
	public void truncate(final String attributeName, final int valueIndex) throws DfException {
	}

}
