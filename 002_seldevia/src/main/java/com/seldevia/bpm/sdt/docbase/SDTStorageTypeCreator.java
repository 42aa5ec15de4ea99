/*
 * Creates, alters, drops and empties the repository types that hold instances of a structured data
 * type (SDT), by building DQL statements and running them through the session. Each SDT gets a
 * storage type with supertype dmc_wfsd_element. When an attribute is reportable it also gets a
 * reporting type with supertype dmc_wfsdrp_parent. The SDTStorageTypeDescription passed through
 * every step records both type names and maps SDT attribute names to generated column names such
 * as attr1. Creation sets a session option, creates the types, then adds attributes; changes go
 * through Builder, which gathers attribute lists and then runs drops, modifies and adds in that
 * order.
 */
package com.seldevia.bpm.sdt.docbase;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.SDTStorageTypeDescription;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class SDTStorageTypeCreator {

    /**
     * Most attributes put into one alter type statement; longer lists are split over several
     * statements by executeAlterType.
     */
    private static final int NUMBER_ATTRS_IN_STMT = 10;

    /**
     * Column name, DQL data type and an optional REPEATING keyword, joined by spaces; when the
     * last slot is empty a trailing space remains.
     */
    private static final String ATTRIBUTE_DESCRIPTION = "{0} {1} {2}";

    private static final String DROP_TYPE_STMT = "drop type {0}";

    private static final String DELETE_OBJECTS_STMT = "delete {0} objects";

    private static MessageFormat attrDescMsgFormat = new MessageFormat(ATTRIBUTE_DESCRIPTION);

    private static MessageFormat dropTypeMsgFormat = new MessageFormat(DROP_TYPE_STMT);

    private static MessageFormat deleteObjectsMsgFormat = new MessageFormat(DELETE_OBJECTS_STMT);

    /**
     * Order matters here. The storage type is created first so its name is in the description,
     * then the reporting type if needed. Then every attribute is added to the storage type, which
     * allocates a column name for each. The reportable ones are added to the reporting type last
     * and, since the name map already holds them, they reuse the same column names.
     */
    public static SDTStorageTypeDescription createSDTInstanceType(IDfSession session,
            IDfStructuredDataType sdt) throws DfException {
        // Sets a session option before any create type statement is sent.
        updateSessionToSupportLiteObjects(session);
        SDTStorageTypeDescription storageTypeDescription = new SDTStorageTypeDescription();
        executeDQLStmt(session, getSDTStorageTypeCreateStmt(session, sdt, storageTypeDescription));
        if (isCreateReportingType(sdt.getAttributes())) {
            createReportingType(session, sdt, storageTypeDescription);
        }

        IDfStructuredDataTypeAttribute[] attributes = sdt.getAttributes();
        addAttributes(session, storageTypeDescription.getStorageTypeName(), storageTypeDescription,
                Arrays.asList(attributes));

        addReportingAttributes(session, attributes, storageTypeDescription);
        return storageTypeDescription;
    }

    /**
     * Three lists of attribute changes; one instance is kept for the storage type and one for the
     * reporting type.
     */
    private static class AttributeInfo {
        private List<IDfStructuredDataTypeAttribute> newAttributes = new ArrayList<IDfStructuredDataTypeAttribute>();
        private List<IDfStructuredDataTypeAttribute> modifiedAttributes = new ArrayList<IDfStructuredDataTypeAttribute>();
        private List<IDfStructuredDataTypeAttribute> removedAttributes = new ArrayList<IDfStructuredDataTypeAttribute>();

        public List<IDfStructuredDataTypeAttribute> getNewAttributes() {
            return newAttributes;
        }

        public List<IDfStructuredDataTypeAttribute> getModifiedAttributes() {
            return modifiedAttributes;
        }

        public List<IDfStructuredDataTypeAttribute> getRemovedAttributes() {
            return removedAttributes;
        }
    }

    /**
     * Collects attribute changes for an existing SDT; nothing reaches the repository until
     * updateSDTInstance is called. The add methods append, so repeated calls accumulate and
     * duplicates are kept.
     */
    public static class Builder {
        private IDfStructuredDataType existingSdt;
        private AttributeInfo storageAttributes;
        private AttributeInfo reportingAttributes;
        private IDfSession session;
        private SDTStorageTypeDescription existingSdtStorageTypeDesc;

        public Builder(IDfSession session, IDfStructuredDataType sdt,
                SDTStorageTypeDescription sdtStorageTypeDesc) {
            this.session = session;
            this.existingSdt = sdt;
            this.existingSdtStorageTypeDesc = sdtStorageTypeDesc;
            storageAttributes = new AttributeInfo();
            reportingAttributes = new AttributeInfo();
        }

        public Builder addNewAttributes(List<IDfStructuredDataTypeAttribute> newAttributes) {
            storageAttributes.getNewAttributes().addAll(newAttributes);
            return this;
        }

        public Builder addModifiedAttributes(List<IDfStructuredDataTypeAttribute> modifiedAttributes) {
            storageAttributes.getModifiedAttributes().addAll(modifiedAttributes);
            return this;
        }

        public Builder addRemovedAttributes(List<IDfStructuredDataTypeAttribute> removedAttributes) {
            storageAttributes.getRemovedAttributes().addAll(removedAttributes);
            return this;
        }

        public Builder addNewReportableAttributes(
                List<IDfStructuredDataTypeAttribute> newReportingAttributes) {
            reportingAttributes.getNewAttributes().addAll(newReportingAttributes);
            return this;
        }

        public Builder addModifiedReportableAttributes(
                List<IDfStructuredDataTypeAttribute> modifiedReportingAttributes) {
            reportingAttributes.getModifiedAttributes().addAll(modifiedReportingAttributes);
            return this;
        }

        public Builder addRemovedReportableAttributes(
                List<IDfStructuredDataTypeAttribute> removedReportingAttributes) {
            reportingAttributes.getRemovedAttributes().addAll(removedReportingAttributes);
            return this;
        }

        /**
         * Varargs forms of the new and removed storage lists; modified and reporting lists only
         * have List forms.
         */
        public Builder addNewAttributes(IDfStructuredDataTypeAttribute... newAttributes) {
            storageAttributes.getNewAttributes().addAll(Arrays.asList(newAttributes));
            return this;
        }

        public Builder addRemovedAttributes(IDfStructuredDataTypeAttribute... removedAttributes) {
            storageAttributes.getRemovedAttributes().addAll(Arrays.asList(removedAttributes));
            return this;
        }

        public SDTStorageTypeDescription updateSDTInstance() throws DfException {
            return SDTStorageTypeCreator.modifySDTInstanceType(this);
        }

    }

    /**
     * Applies the builder's lists in a fixed order: allow base type changes, drop removed columns,
     * drop their map entries, modify, then add. The drops run before the map entries go because
     * removeAttributes looks the column names up in that map.
     */
    private static SDTStorageTypeDescription modifySDTInstanceType(Builder builder)
            throws DfException {
        AttributeInfo storageAttributes = builder.storageAttributes;
        AttributeInfo reportingAttributes = builder.reportingAttributes;
        IDfStructuredDataType existingSdt = builder.existingSdt;
        SDTStorageTypeDescription existingSDTStorageTypeDescription = builder.existingSdtStorageTypeDesc;
        IDfSession session = builder.session;
        updateSessionToModifyAttributes(session);
        removeAttributes(session, existingSDTStorageTypeDescription.getStorageTypeName(),
                existingSDTStorageTypeDescription, storageAttributes.getRemovedAttributes());

        // With an empty list no statement is sent, so nothing runs against a reporting type that
        // was never created.
        removeAttributes(session, existingSDTStorageTypeDescription.getReportingTypeName(),
                existingSDTStorageTypeDescription, reportingAttributes.getRemovedAttributes());

        // Only removed storage attributes are taken out of the name map here.
        for (IDfStructuredDataTypeAttribute attribute : storageAttributes.getRemovedAttributes()) {
            existingSDTStorageTypeDescription.removeStorageAttrNameFromMap(attribute.getName());
        }

        modifyAttributes(session, existingSDTStorageTypeDescription.getStorageTypeName(),
                existingSDTStorageTypeDescription, storageAttributes.getModifiedAttributes());

        modifyAttributes(session, existingSDTStorageTypeDescription.getReportingTypeName(),
                existingSDTStorageTypeDescription, reportingAttributes.getModifiedAttributes());

        addAttributes(session, existingSDTStorageTypeDescription.getStorageTypeName(),
                existingSDTStorageTypeDescription, storageAttributes.getNewAttributes());

        // A reporting type is created only when the description has no reporting type name yet and
        // at least one new reporting attribute is reportable. The add below then targets whatever
        // reporting type name the description holds.
        if (StringUtils
                .isEmpty(existingSDTStorageTypeDescription.getReportingTypeName())
                && isCreateReportingType(reportingAttributes.getNewAttributes())) {
            createReportingType(session, existingSdt, existingSDTStorageTypeDescription);
        }
        addAttributes(session, existingSDTStorageTypeDescription.getReportingTypeName(),
                existingSDTStorageTypeDescription, reportingAttributes.getNewAttributes());

        return existingSDTStorageTypeDescription;
    }

    /**
     * Modifies SDT storage type. Adds or removes attributes.
     * 
     * @param session
     *            session
     * @param existingSDT
     *            existing SDT
     * @param existingSDTStorageTypeDescription
     *            storage type description of existing SDT
     * @param newAttributes
     *            Attributes to add to SDT
     * @param removedAttributes
     *            Attributes to remove from SDT
     * @return <code>SDTStorageTypeDescription</code> of modified SDT
     * @throws DfException
     */
    public static SDTStorageTypeDescription modifySDTInstanceType(IDfSession session,
            IDfStructuredDataType existingSDT, SDTStorageTypeDescription existingSDTStorageTypeDescription,
            IDfStructuredDataTypeAttribute[] newAttributes,
            IDfStructuredDataTypeAttribute[] removedAttributes) throws DfException {
        // Shortcut over Builder for callers that only add and remove storage attributes; the
        // modified and reporting lists stay empty.
        Builder builder = new Builder(session, existingSDT,
                existingSDTStorageTypeDescription);
        builder.addNewAttributes(newAttributes);
        builder.addRemovedAttributes(removedAttributes);
        return builder.updateSDTInstance();
    }

    public static void dropSDTInstanceType(IDfSession session, String storageTypeName,
            String reportingTypeName) throws DfException {
        // The storage type is always dropped; the reporting type only when a name is recorded,
        // since one is created only when a reportable attribute exists.
        executeDQLStmt(session, dropTypeMsgFormat.format(new String[] { storageTypeName }));
        if (!StringUtils.isEmpty(reportingTypeName)) {
            executeDQLStmt(session, dropTypeMsgFormat.format(new String[] { reportingTypeName }));
        }
    }

    public static void deleteSDTInstance(IDfSession session, String storageTypeName,
            String reportingTypeName) throws DfException {
        // Deletes every object of the storage type, and of the reporting type when its name is
        // set, but leaves the types themselves in place.
        executeDQLStmt(session, deleteObjectsMsgFormat.format(new String[] { storageTypeName }));
        if (!StringUtils.isEmpty(reportingTypeName)) {
            executeDQLStmt(session,
                    deleteObjectsMsgFormat.format(new String[] { reportingTypeName }));
        }
    }

    /**
     * Checks whether any of provided attributes should be put as reportable.
     * 
     * @param attributes
     *            attributes
     * @return true if any reportable attribute
     */
    private static boolean isCreateReportingType(IDfStructuredDataTypeAttribute... attributes) {
        return isCreateReportingType(Arrays.asList(attributes));
    }

    /**
     * Stops at the first reportable attribute; an empty list gives false.
     */
    private static boolean isCreateReportingType(List<IDfStructuredDataTypeAttribute> attributes) {
        boolean reportable = false;
        for (IDfStructuredDataTypeAttribute attribute : attributes) {
            if (attribute.isReportable()) {
                reportable = true;
                break;
            }
        }
        return reportable;
    }

    private static void createReportingType(IDfSession session, IDfStructuredDataType sdt,
            SDTStorageTypeDescription storageTypeDescription) throws DfException {
        executeDQLStmt(session, getSDTReportingTypeCreateStmt(session, sdt, storageTypeDescription));
    }

    /**
     * Keeps only reportable attributes; when there are none the list is empty and no statement is
     * sent.
     */
    private static void addReportingAttributes(IDfSession session,
            IDfStructuredDataTypeAttribute[] attributes, SDTStorageTypeDescription typeDescription)
            throws DfException {
        List<IDfStructuredDataTypeAttribute> reportingAttributes = new ArrayList<IDfStructuredDataTypeAttribute>();
        for (IDfStructuredDataTypeAttribute attribute : attributes) {
            if (attribute.isReportable()) {
                reportingAttributes.add(attribute);
            }
        }
        addAttributes(session, typeDescription.getReportingTypeName(), typeDescription,
                reportingAttributes);
    }

    /**
     * Building each description also allocates a column name for an attribute that has none yet,
     * so this call fills the description's name map as a side effect.
     */
    private static void addAttributes(IDfSession session, String typeName,
            SDTStorageTypeDescription typeDescription, List<IDfStructuredDataTypeAttribute> list)
            throws DfException {
        List<String> attrDescrList = new ArrayList<String>();
        for (IDfStructuredDataTypeAttribute attribute : list) {
            attrDescrList.add(getAttributeDescription(attribute, typeDescription, TypeOperation.ADD));
        }
        executeAlterType(session, typeName, TypeOperation.ADD,
                attrDescrList.toArray(new String[attrDescrList.size()]), 0);
    }

    /**
     * Each keyword carries a space on both sides so toString can be appended straight after the
     * type name in an alter type statement.
     */
    private enum TypeOperation {
        ADD(" add "), MODIFY(" modify "), DROP(" drop ");

        private String typeModifier;

        private TypeOperation(String typeModifier) {
            this.typeModifier = typeModifier;
        }

        @Override
        public String toString() {
            return typeModifier;
        }
    }

    /**
     * Resolves each attribute to its generated column name through the description; a drop clause
     * needs only names, not data types.
     */
    private static void removeAttributes(IDfSession session, String storageTypeName,
            SDTStorageTypeDescription sdtDescription, List<IDfStructuredDataTypeAttribute> list)
            throws DfException {
        List<String> attrNamesList = new ArrayList<String>();
        for (IDfStructuredDataTypeAttribute attr : list) {
            attrNamesList.add(getStorageAttributeName(sdtDescription, attr.getName()));
        }
        executeAlterType(session, storageTypeName, TypeOperation.DROP, attrNamesList);
    }

    /**
     * Only string attributes are expected, which assertions check when enabled. Non-repeating
     * attributes are altered first and repeating ones after, in separate statements, so no
     * statement mixes the two. A pass with no attributes sends nothing.
     */
    private static void modifyAttributes(IDfSession session, String typeName,
            SDTStorageTypeDescription storageTypeDescription, List<IDfStructuredDataTypeAttribute> list)
            throws DfException {
        List<String> attrDescrList = new ArrayList<String>();

        for (IDfStructuredDataTypeAttribute attribute : list) {
            assert attribute.getType() == IDfPrimitiveType.STRING : 
                "Modification of attributes is possible for string types only: " + attribute.getType();
            if (!attribute.isRepeating()) {
                attrDescrList.add(getAttributeDescription(attribute, storageTypeDescription,
                        TypeOperation.MODIFY));
            }
        }

        executeAlterType(session, typeName, TypeOperation.MODIFY, attrDescrList);
        attrDescrList.clear();
        for (IDfStructuredDataTypeAttribute attribute : list) {
            assert attribute.getType() == IDfPrimitiveType.STRING : 
                "Modification of attributes is possible for string types only: " + attribute.getType();
            if (attribute.isRepeating()) {
                attrDescrList.add(getAttributeDescription(attribute, storageTypeDescription,
                        TypeOperation.MODIFY));
            }
        }
        executeAlterType(session, typeName, TypeOperation.MODIFY, attrDescrList);
    }

    private static int executeAlterType(IDfSession session, String typeName,
            TypeOperation typeOperation, List<String> attrDescr) throws DfException {
        return executeAlterType(session, typeName, typeOperation,
                attrDescr.toArray(new String[attrDescr.size()]), 0);
    }

    /**
     * Sends attrDescr from currentIndsex onward in chunks of NUMBER_ATTRS_IN_STMT, recursing for
     * the rest, and returns the index reached, which ends equal to the array length. For 23
     * descriptions it sends statements with 10, 10 and 3 items. When nothing is left it returns at
     * once without sending a statement.
     */
    private static int executeAlterType(IDfSession session, String typeName,
            TypeOperation typeOperation, String[] attrDescr, int currentIndsex) throws DfException {

        if (currentIndsex >= attrDescr.length) {
            return currentIndsex;
        }
        StringBuffer alterTypeCmd = new StringBuffer();
        alterTypeCmd.append("alter type ");
        alterTypeCmd.append(typeName);
        alterTypeCmd.append(typeOperation.toString());
        int i = currentIndsex;
        int j = 0;
        for (; i < attrDescr.length && j < NUMBER_ATTRS_IN_STMT; i++, j++) {
            alterTypeCmd.append(attrDescr[i]);
            alterTypeCmd.append(", ");
        }
        alterTypeCmd.setLength(alterTypeCmd.length() - 2); // remove trailing
                                                           // comma
        executeDQLStmt(session, alterTypeCmd.toString());
        if (i < attrDescr.length) {
            i = executeAlterType(session, typeName, typeOperation, attrDescr, i);
        }
        return i;
    }

    private static String getStorageAttributeName(SDTStorageTypeDescription typeDescription,
            String attrName) {
        return typeDescription.getStorageAttrName(attrName);
    }

    /**
     * Builds the column clause for add or modify; drop is rejected. Example: a new repeating
     * string attribute with max length 40 and no mapped name gets a fresh column, say attr3, and
     * yields "attr3 string(40) REPEATING". The same attribute under modify yields "attr3
     * string(40) ", because modify never includes REPEATING.
     */
    private static String getAttributeDescription(IDfStructuredDataTypeAttribute attribute,
            SDTStorageTypeDescription typeDescription, TypeOperation typeOperation)
            throws DfException {
        if (typeOperation != TypeOperation.ADD && typeOperation != TypeOperation.MODIFY) {
            throw new IllegalArgumentException("Unsupported type operation: " + typeOperation);
        }
        String storageName = typeDescription.getStorageAttrName(attribute.getName());
        if (storageName == null) {
            storageName = getStorageName(typeDescription);
            typeDescription.addStorageAttrNameToMap(attribute.getName(), storageName);
        }
        // Only strings carry a length; other types pass -1, which getAttrDataType ignores.
        String attrType = getAttrDataType(attribute.getType(),
                attribute.getType() == IDfPrimitiveType.STRING ? attribute.getMaxLength() : -1);
        String result;
        if (typeOperation == TypeOperation.ADD) {
            result = attrDescMsgFormat.format(new String[] { storageName, attrType,
                    attribute.isRepeating() ? "REPEATING" : "" });
        } else {
            assert attribute.getType() == IDfPrimitiveType.STRING : 
                "Modify is supported for type being string: " + attribute.getType();
            result = attrDescMsgFormat.format(new String[] { storageName, attrType, "" });
        }

        return result;
    }

    /**
     * Runs one statement in exec mode and closes any returned collection. Errors from the query
     * propagate, while errors from closing are swallowed.
     */
    private static void executeDQLStmt(IDfSession session, String stmt) throws DfException {
        IDfCollection collection = null;
        try {
            collection = DocbaseUtils.executeQuery(session, stmt, IDfQuery.DF_EXEC_QUERY);
        } finally {
            if (collection != null) {
                try {
                    collection.close();
                } catch (Throwable th) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Applies ALLOW_BASE_AS_FEATURES to the session. The three lists describe a single argument:
     * its name, its type code and its value.
     */
    private static void updateSessionToSupportLiteObjects(IDfSession session)
            throws DfException {
        DfList p_value = new DfList();
        DfList p_boolean = new DfList();
        DfList p_temporary = new DfList();
        p_value.appendString("VALUE");
        p_boolean.appendString("B");
        p_temporary.appendString("T");

        // update the session to support LiteObject capabilities.
        session.apply(null, "ALLOW_BASE_AS_FEATURES", p_value, p_boolean, p_temporary);
    }

    /**
     * Applies ALLOW_BASE_TYPE_CHANGES in the same way. modifySDTInstanceType calls this before any
     * alter type statement.
     */
    private static void updateSessionToModifyAttributes(IDfSession session)
            throws DfException {
        DfList p_value = new DfList();
        DfList p_boolean = new DfList();
        DfList p_temporary = new DfList();
        p_value.appendString("ALLOW_CHANGE_FLAG");
        p_boolean.appendString("B");
        p_temporary.appendString("T");

        // update the session to allow changes of base type attributes.
        session.apply(null, "ALLOW_BASE_TYPE_CHANGES", p_value, p_boolean, p_temporary);
    }

    /**
     * Generate not already existing type name of type derived from basePrefix
     * and sdt name
     * 
     * @param session
     *            session
     * @param basePrefix
     *            base prefix
     * @param sdtName
     *            SDT name
     * @return type name
     * @throws DfException
     */
    private static String getTypeName(IDfSession session, String basePrefix, String sdtName)
            throws DfException {
        // Strips trailing underscores; a name made only of underscores becomes sdt.
        while (sdtName.charAt(sdtName.length() - 1) == '_') {
            if (sdtName.length() < 2) {
                sdtName = "sdt";
            } else {
                sdtName = sdtName.substring(0, sdtName.length() - 1);
            }
        }

        String result = basePrefix + sdtName.toLowerCase();

        // Names are capped at 26 characters, prefix included.
        if (result.length() > 26) {
            result = result.substring(0, 26);
        }

        int suffix = 1;
        // Single quotes are doubled for the DQL literal. While a type with that name exists, the
        // last characters are overwritten with a counter. For example, dmc_wfsd_order becomes
        // dmc_wfsd_orde1, then dmc_wfsd_orde2, and at 10 becomes dmc_wfsd_ord10, so the length
        // never grows.
        while (session.getObjectByQualification("dm_type where name='" + result.replace("'", "''") + "'") != null) {
            String newSuffix = getTypeNameWithSuffix(result, suffix);
            suffix++;
            result = newSuffix;
        }
        return result;
    }

    private static String getTypeNameWithSuffix(String name, int suffix) {
        String suffixString = Integer.toString(suffix);
        return name.substring(0, name.length() - suffixString.length()) + suffixString;
    }

    /**
     * Asks the description for indexes until attr followed by the index gives a column name not
     * already used in this description.
     */
    private static String getStorageName(SDTStorageTypeDescription typeDescription) {
        String attrName;
        do {
            attrName = "attr" + typeDescription.getNewAttributeIndex();
        } while (typeDescription.isStorageAttributeNameUsed(attrName));
        return attrName;
    }

    /**
     * Maps SDT primitives to DQL types. FLOAT becomes double, and any type outside the five listed
     * raises a DfException.
     */
    private static String getAttrDataType(IDfPrimitiveType type, int maxLength)
            throws DfException {
        switch (type) {
        case BOOLEAN:
            return "boolean";
        case DATE:
            return "date";
        case FLOAT:
            return "double";
        case INT:
            return "integer";
        case STRING:
            assert (maxLength > 0) : "String data type length should be at least 1";
            return "string(" + maxLength + ")";
        default:
            throw new DfException("Type {0} is not supported", new Object[] { type });
        }
    }

    /**
     * Picks a free name from the dmc_wfsd_ prefix and the SDT name, and stores it in the
     * description before the statement runs. For SDT Order_, if that name is free, the statement
     * is create type dmc_wfsd_order with supertype dmc_wfsd_element.
     */
    private static String getSDTStorageTypeCreateStmt(IDfSession session, IDfStructuredDataType sdt,
            SDTStorageTypeDescription structuredDataTypeDesc) throws DfException {
        StringBuilder sb = new StringBuilder();
        
        String typeName = getTypeName(session,
                "dmc_wfsd_", sdt.getName());
        structuredDataTypeDesc.setStorageTypeName(typeName);
        sb.append("create type ");
        sb.append(typeName);
        sb.append(' ');
        sb.append("with supertype ");
        sb.append("dmc_wfsd_element");
        return sb.toString();
    }

    /**
     * Same as the storage form, with prefix dmc_wfsdrp_ and supertype dmc_wfsdrp_parent, recording
     * the name as the reporting type name.
     */
    private static String getSDTReportingTypeCreateStmt(IDfSession session, IDfStructuredDataType sdt,
            SDTStorageTypeDescription structuredDataTypeDesc) throws DfException {
        StringBuilder sb = new StringBuilder();
        String typeName = getTypeName(session,
                "dmc_wfsdrp_", sdt.getName());
        structuredDataTypeDesc.setReportingTypeName(typeName);
        sb.append("create type ");
        sb.append(typeName);
        sb.append(' ');
        sb.append("with supertype ");
        sb.append("dmc_wfsdrp_parent");
        return sb.toString();
    }
}
