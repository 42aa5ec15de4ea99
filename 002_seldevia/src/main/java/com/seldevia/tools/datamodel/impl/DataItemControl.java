/*
 * Models one leaf data item of a schema-backed data model, keeping its type name, facets, default
 * value and list of allowed values in step with a Castor ElementDecl. init reads the declaration's
 * type and restriction facets into cached fields. The update methods write facets back into a
 * simple type owned by the declaration, refresh those cached fields, then drop enumeration values
 * that no longer fit. Every edit to the allowed values goes to the schema first through
 * SchemaUtility, then to the PossibleValueList and DefaultValue of each control that the data
 * structure cache links to the same declaration. The class also evaluates XPath formulas against
 * the instance document and gathers all validation errors into one DataException.
 */
package com.seldevia.tools.datamodel.impl;

import com.seldevia.tools.datamodel.DataException;
import com.seldevia.tools.datamodel.DefaultValue;
import com.seldevia.tools.datamodel.IDataConstants;
import com.seldevia.tools.datamodel.IDataModel;
import com.seldevia.tools.datamodel.util.DataUtility;
import com.seldevia.tools.datamodel.util.SchemaUtility;
import com.seldevia.xerces_2_8_0.xerces.impl.xpath.regex.RegularExpression;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.Pointer;
import org.apache.commons.jxpath.ri.JXPathCompiledExpression;
import org.exolab.castor.types.DateTime;
import org.exolab.castor.types.DateTimeBase;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Facet;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.SchemaException;
import org.exolab.castor.xml.schema.SimpleType;
import org.exolab.castor.xml.schema.Union;
import org.exolab.castor.xml.schema.XMLType;
import org.exolab.castor.xml.schema.simpletypes.AtomicType;
import org.exolab.castor.xml.schema.simpletypes.DateTimeType;
import org.exolab.castor.xml.schema.simpletypes.DecimalType;
import org.exolab.castor.xml.schema.simpletypes.RealType;
import org.exolab.castor.xml.schema.simpletypes.StringType;

/**
 * The fields elementDecl, dataType, defaultValue, dataModel, minOccurs, nillable and isValid used
 * below come from the AbstractDataControl hierarchy.
 */
public class DataItemControl extends AbstractDataControl {
   /**
    * Cached allowed values backed by the enumeration facets. getPossibleValueList creates it on
    * first use, and the possible-value methods keep it matched to the schema.
    */
   protected PossibleValueList possibleValues;
   /**
    * Value of the pattern facet, or null when the type has none.
    */
   protected String pattern;

   /**
    * Inclusive bounds, stored in the form DataUtility.formatValue gives for dataType. init fills
    * them only for real, decimal or date-time types; null means no bound.
    */
   protected String minInclusive;
   protected String maxInclusive;

   /**
    * Length limits read from a string type. 0 and Integer.MAX_VALUE mean no limit.
    */
   protected int minLength;
   protected int maxLength;

   public DataItemControl(IDataModel parentObject, ElementDecl elementDecl) {
      super(parentObject, elementDecl, DATA_ITEM, false);
   }

   @Override
   protected void init(ElementDecl elementDecl) {
      // Runs first, so inherited state such as dataType is set before the type-specific handling
      // below overrides it.
      super.init(elementDecl);

      XMLType elmType = elementDecl.getType();
      if (elmType instanceof SimpleType) {
         SimpleType type = (SimpleType) elmType;
         // A Union marks an open value list (see isPossibleValueOpen), so the type name is taken
         // from the union's open built-in member.
         if (type instanceof Union) {
            dataType = SchemaUtility.getOpenSimpleTypeBuiltInTypeName((Union) type);
         }
         else {
            dataType = SchemaUtility.getSimpleTypeName(type);
         }

         // getSimpleTypeByFacetType walks from the item's type to the type in its hierarchy that
         // carries the facet, so facets inherited from a named base type are found too.
         SimpleType simpleType = SchemaUtility.getSimpleTypeByFacetType(type, "pattern");
         Facet facet = simpleType.getFacet("pattern");
         if (facet != null) {
            this.pattern = facet.getValue();
         }

         simpleType = SchemaUtility.getSimpleTypeByFacetType(type, "minInclusive");
         // Bounds are read only for numeric and date-time types. Formatting them with dataType
         // lets updateStartDate and updateEndDate parse them again.
         if (simpleType instanceof RealType || simpleType instanceof DecimalType || simpleType instanceof DateTimeType) {
            facet = SchemaUtility.getLocalFacet((AtomicType) simpleType, "minInclusive");
            if (facet != null) {
               this.minInclusive = DataUtility.formatValue(facet.getValue(), dataType);
            }
            facet = SchemaUtility.getLocalFacet((AtomicType) simpleType, "maxInclusive");
            if (facet != null) {
               this.maxInclusive = DataUtility.formatValue(facet.getValue(), dataType);
            }
         }

         simpleType = SchemaUtility.getSimpleTypeByFacetType(type, "minLength");
         // Reset before the type check, so a non-string type reports no length limits.
         this.minLength = 0;
         this.maxLength = Integer.MAX_VALUE;
         if (simpleType instanceof StringType) {
            Long length = ((StringType) simpleType).getMinLength();
            // A missing facet gives null, which maps to the unbounded defaults.
            this.minLength = length != null ? length.intValue() : 0;

            length = ((StringType) simpleType).getMaxLength();
            this.maxLength = length != null ? length.intValue() : Integer.MAX_VALUE;
         }
      }
      else if (elmType instanceof ComplexType) {
         // Only a complex type named "attachment" changes dataType. Any other complex type keeps
         // the name set by super.init.
         String typeName = ((ComplexType) elmType).getName();
         if (typeName != null && typeName.equals("attachment")) {
            dataType = "attachment";
         }
      }

      // The default value is built from the declaration before the possible values are read, and
      // both hold this control for later checks.
      this.defaultValue = new DefaultValue(this, elementDecl.getDefaultValue());
      this.possibleValues = getPossibleValueList();

      // To clear the possible values for a boolean item
      String typeName = getDataType();
      // Boolean items keep no enumeration facets in the schema. The possibleValues list has
      // already been built at this point.
      if (typeName.equals("boolean") && SchemaUtility.hasFacet(elementDecl, "enumeration")) {
         SchemaUtility.deleteFacets(elementDecl, "enumeration");
      }
   }

   @Override
   public void setDataType(String dataType) throws DataException {
      // Returns early for an unchanged type, so the facets, allowed values and default are not
      // reset for nothing.
      if (dataType.equals(getDataType())) {
         return;
      }
      // The schema is rewritten first. Both caches are then reset, so they are rebuilt for the new
      // type.
      updateDataTypeForElementDecl(dataType);
      this.possibleValues.reset();
      this.defaultValue.reset();
   }


   /**
    * Only the following data types are looked up as base types:
    * 1. primary type list.
    * 2. DCTM type list ("attachment" is set as a type reference).
    */
   protected void updateDataTypeForElementDecl(String dataTypeName) throws DataException {
      // Base type for the new declaration type. It stays null when the name is in neither type
      // list.
      SimpleType st = null;

      // Choose the datatype
      if (Arrays.asList(IDataConstants.PRIMARY_TYPE_LIST).contains(dataTypeName)) {
         st = SchemaUtility.getBuiltInSimpleType(dataTypeName);
      }
      else if (Arrays.asList(IDataConstants.DCTM_TYPE_LIST).contains(dataTypeName)) {
         // An attachment item only gets a type reference and returns here, so the cached facet
         // fields and dataType below are left as they were.
         if (dataTypeName.equals("attachment")) {
            elementDecl.setTypeReference("attachment");
            return;
         }
         // Other names in this list resolve to named simple types of the element's own schema.
         st = elementDecl.getSchema().getSimpleType(dataTypeName);
      }
      // Replace a complex type by a new simple type
      SimpleType genericSimpleType = null;
      // A complex type, such as an attachment, is replaced by an anonymous simple type derived
      // from st.
      if (elementDecl.getType() instanceof ComplexType) {
         genericSimpleType = elementDecl.getSchema().createSimpleType(null, st);
         elementDecl.setType(genericSimpleType);
      }
      else {
         genericSimpleType = (SimpleType) elementDecl.getType();
      }

      // Enumeration facet
      SimpleType enumSuperType = null;
      // For an open list, the named open member type is removed and recreated under the same name
      // with st as its base. A SchemaException from re-adding it is wrapped in DataException.
      if (genericSimpleType instanceof Union) {
         SimpleType openType = SchemaUtility.getOpenSimpleTypeBaseType((Union) genericSimpleType);
         String xNodeName = openType.getName();
         if (xNodeName != null && xNodeName.length() > 0) {
            elementDecl.getSchema().removeSimpleType(openType);

            // Build a simplyType on the fly
            SimpleType newType = elementDecl.getSchema().createSimpleType(xNodeName, st);
            newType.setName(xNodeName);
            try {
               elementDecl.getSchema().addSimpleType(newType);
            }
            catch (SchemaException e) {
               throw new DataException(e);
            }
         }
         // The enumeration to check below is the one on the union member that carries it.
         enumSuperType = SchemaUtility.getSimpleTypeHasEnumeration((Union) genericSimpleType);
      }
      else {
         // For a closed list, the declaration's type becomes a fresh anonymous type derived from
         // st.
         enumSuperType = elementDecl.getSchema().createSimpleType(null, st);
         elementDecl.setType(enumSuperType);
      }

      // Clear the facet properties
      this.minLength = 0;
      this.maxLength = Integer.MAX_VALUE;
      this.pattern = null;
      this.minInclusive = null;
      this.maxInclusive = null;

      // Set before the loop, so any use of getDataType during validation sees the new name.
      this.dataType = dataTypeName;


      // Adapt the possible values to the new data type by removing incompatible values
      if (SchemaUtility.hasFacet(elementDecl, "enumeration")) {
         Collection facets = SchemaUtility.getFacets(enumSuperType, "enumeration");
         for (Iterator iterator = facets.iterator(); iterator.hasNext();) {
            Facet facet = (Facet) iterator.next();
            String value = facet.getValue();
            try {
               this.defaultValue.validate(value, false);
            }
            catch (Exception e) {
               this.removePossibleValue(value);
            }
         }
      }
   }

   public int getMinLength() {
      return minLength;
   }

   public int getMaxLength() {
      return maxLength;
   }

   public String getPattern() {
      return pattern;
   }

   public String getMaxInclusive() {
      return maxInclusive;
   }

   public String getMinInclusive() {
      return minInclusive;
   }

   public boolean isRequired() {
      // Both conditions are needed. For example, minOccurs 1 with nillable true counts as not
      // required.
      return minOccurs >= 1 && !nillable;
   }

   public boolean hasMultipleValues() {
      return isRepeating();
   }

   /**
    * When required, minOccurr >=1, otherwise, min >=0
    * When multiple values, maxOccurrs>=1, otherwise, max==1
    *
    * @param hasMultiple
    * @throws DataException
    */
   public void setHasMultipleValues(boolean hasMultiple) throws DataException {
      if (isRequired()) {
         this.setNillable(false);
         this.setMinOccurs(getMinOccurance(1));
         if (hasMultiple) {
            this.setMaxOccurs(getMaxOccurance(Particle.UNBOUNDED));
         }
         else {
            this.setMaxOccurs(1);
         }
      }
      else {
         this.setNillable(true);
         // A non-required item keeps a larger existing minOccurs while repeating. In the
         // single-value branch it is forced to 0.
         this.setMinOccurs(getMinOccurance(0));
         if (hasMultiple) {
            this.setMaxOccurs(getMaxOccurance(Particle.UNBOUNDED));
         }
         else {
            this.setMinOccurs(0);
            this.setMaxOccurs(1);
         }
      }

      // Keep the first default
      List valueList = this.defaultValue.getValueList();
      // When switching to a single value, only the first existing default survives.
      if (!hasMultiple && valueList.size() > 0) {
         this.defaultValue.setSingleValue((String) valueList.get(0));
      }
   }

   /**
    * Mirrors setHasMultipleValues but keeps the current multiplicity. For example, unsetting
    * required on a repeating item with minOccurs 1 leaves minOccurs at 1 and makes it nillable,
    * which is enough for isRequired to return false.
    */
   public void setRequired(boolean isRequired) {
      if (isRequired) {
         this.setNillable(false);
         this.setMinOccurs(getMinOccurance(1));
         if (hasMultipleValues()) {
            this.setMaxOccurs(getMaxOccurance(Particle.UNBOUNDED));
         }
         else {
            this.setMaxOccurs(1);
         }
      }
      else {
         this.setNillable(true);
         this.setMinOccurs(getMinOccurance(0));
         if (hasMultipleValues()) {
            this.setMaxOccurs(getMaxOccurance(Particle.UNBOUNDED));
         }
         else {
            this.setMinOccurs(0);
            this.setMaxOccurs(1);
         }
      }
   }

   /**
    * Intentionally does nothing; read-only state is not stored in the schema.
    */
   public void setReadOnly(boolean isReadyOnly) {
      //no readonly supported in ProData
   }

   /**
    * Returns the larger of the current minOccurs and min. With min 1, a current 0 gives 1 and a
    * current 3 stays 3.
    */
   public int getMinOccurance(int min) {
      int iTmp = getMinOccurs();
      if (iTmp < min) {
         iTmp = min;
      }
      return iTmp;
   }

   /**
    * Returns Particle.UNBOUNDED when the current maxOccurs is 0 or 1. Otherwise it returns the
    * current value, so 5 stays 5.
    */
   public int getMaxOccurance(int max) {
      int iTmp = getMaxOccurs();
      if (iTmp == 1 || iTmp == 0) {
         iTmp = Particle.UNBOUNDED;
      }
      return iTmp;
   }

   /**
    * Lazily created, so callers never get null.
    */
   public PossibleValueList getPossibleValueList() {
      if (this.possibleValues == null) {
         this.possibleValues = new PossibleValueList(this);
      }
      return possibleValues;
   }

   public void updatePattern(String pattern) throws DataException {
      // Each update method in this group delegates to updateSingleFacet. A null or empty value
      // removes the facet without adding a new one.
      updateSingleFacet("pattern", pattern);
   }

   public void updateMinLength(String minLength) throws DataException {
      updateSingleFacet("minLength", minLength);
   }

   public void updateMaxLength(String maxLength) throws DataException {
      updateSingleFacet("maxLength", maxLength);
   }

   public void updateMinValue(String minInclusive) throws DataException {
      updateSingleFacet("minInclusive", minInclusive);
   }

   public void updateMaxValue(String maxInclusive) throws DataException {
      updateSingleFacet("maxInclusive", maxInclusive);
   }

   public void updateStartDate(String minInclusive) throws DataException {
      // The value is formatted before any check, so it is compared and stored in the same form as
      // the cached bounds.
      minInclusive = DataUtility.formatValue(minInclusive, getDataType());
      String dataType = getDataType();

      // The ordering check runs only for date and dateTime items with a non-empty value. An empty
      // value skips it and just clears the facet below.
      if (minInclusive.length() > 0 && (dataType.equals("date") || dataType.equals("dateTime"))) {
         try {
            // Parsed with Castor's Date for "date" and DateTime otherwise. The existing end bound
            // is parsed the same way.
            DateTimeBase startDateTime = "date".equals(dataType) ? new org.exolab.castor.types.Date(minInclusive) : new DateTime(minInclusive);
            Date minDate = startDateTime.toDate();
            if (minDate != null) {
               String endDate = getMaxInclusive();
               if (endDate != null && endDate.length() > 0) {
                  DateTimeBase endDateTime = "date".equals(dataType) ? new org.exolab.castor.types.Date(endDate) : new DateTime(endDate);
                  Date maxDate = endDateTime.toDate();
                  // Equal dates pass, because before() is false for the same instant. Only an end
                  // strictly earlier than the new start is rejected.
                  if (maxDate != null && maxDate.before(minDate)) {
                     throw new DataException("The start date \"" + minInclusive + "\" is after the end date \"" + endDate
                              + "\"");
                  }
               }
            }
         }
         catch (ParseException e) {
            throw new DataException("The start date \"" + minInclusive + "\" is invalid!");
         }
      }
      updateSingleFacet("minInclusive", minInclusive);
   }

   public void updateEndDate(String maxInclusive) throws DataException {
      // Mirrors updateStartDate: it formats the value, and for date or dateTime rejects an end
      // strictly before the cached start, then writes the facet.
      maxInclusive = DataUtility.formatValue(maxInclusive, getDataType());
      String dataType = getDataType();
      if (maxInclusive.length() > 0 && (dataType.equals("date") || dataType.equals("dateTime"))) {
         try {
            DateTimeBase endDateTime = "date".equals(dataType) ? new org.exolab.castor.types.Date(maxInclusive) : new DateTime(
                     maxInclusive);
            Date maxDate = endDateTime.toDate();
            if (maxDate != null) {
               String startDate = getMinInclusive();
               if (startDate != null && startDate.length() > 0) {
                  DateTimeBase minDateTime = "date".equals(dataType) ? new org.exolab.castor.types.Date(startDate) : new DateTime(
                           startDate);
                  Date minDate = minDateTime.toDate();
                  if (minDate != null && minDate.after(maxDate)) {
                     throw new DataException("The end date \"" + maxInclusive + "\" is before the start date \"" + startDate
                              + "\"");
                  }
               }
            }
         }
         catch (ParseException e) {
            throw new DataException("The end date \"" + maxInclusive + "\" is invalid!");
         }
      }
      updateSingleFacet("maxInclusive", maxInclusive);
   }

   /**
    * Get the simple type for a given facet name
    *
    * @param facetName
    */
   private SimpleType getSimpleType(String facetName) {
      SimpleType type = null;

      XMLType curEType = this.elementDecl.getType();
      if (curEType.isSimpleType()) {
         if (curEType instanceof Union) {
            type = SchemaUtility.getSimpleTypeByFacetType((SimpleType) curEType, facetName);
         }
         else {
            XMLType baseType = curEType.getBaseType();
            // A built-in type is swapped for an anonymous type derived from it, so facets are
            // added to a type owned by this declaration instead of to the built-in type itself.
            if (((SimpleType) curEType).isBuiltInType()) {
               SimpleType st = (SimpleType) curEType;
               SimpleType newsT = this.elementDecl.getSchema().createSimpleType(null,
                        SchemaUtility.getBuiltInSimpleType(st.getName()));
               // For an element reference, the referenced global element gets the new type rather
               // than the reference.
               if (this.elementDecl.isReference()) {
                  this.elementDecl.getReference().setType(newsT);
               }
               else {
                  this.elementDecl.setType(newsT);
               }
               type = SchemaUtility.getSimpleTypeByFacetType(newsT, facetName);
            }
            else {
               // A non-built-in type without a base is rebuilt from the built-in type of the same
               // name. If no such built-in exists, type stays null.
               if (baseType == null) {
                  SimpleType bst = SchemaUtility.getBuiltInSimpleType(SchemaUtility
                           .getSimpleTypeName((SimpleType) curEType));
                  if (bst != null) {
                     type = this.elementDecl.getSchema().createSimpleType(null, bst);
                     this.elementDecl.setType(type);
                  }
               }
               else {
                  type = SchemaUtility.getSimpleTypeByFacetType((SimpleType) curEType, facetName);
               }
            }
         }
      }
      return type;
   }

   public void updateSingleFacet(String facetName, String value) throws DataException {
      // Enumeration values are formatted like every other stored possible value, so later lookups
      // match.
      if ("enumeration".equals(facetName)) {
         value = DataUtility.formatValue(value, getDataType());
      }

      // The call may already replace the declaration's type. The same resolution below then runs
      // on the resulting type and picks the type that holds the facet.
      SimpleType st = getSimpleType(facetName);
      XMLType curEType = this.elementDecl.getType();
      if (curEType.isSimpleType()) {
         if (curEType instanceof Union) {
            st = SchemaUtility.getSimpleTypeByFacetType((SimpleType) curEType, facetName);
         }
         else {
            XMLType baseType = curEType.getBaseType();
            if (((SimpleType) curEType).isBuiltInType()) {
               SimpleType st1 = (SimpleType) curEType;
               SimpleType newsT = this.elementDecl.getSchema().createSimpleType(null,
                        SchemaUtility.getBuiltInSimpleType(st1.getName()));
               if (this.elementDecl.isReference()) {
                  this.elementDecl.getReference().setType(newsT);
               }
               else {
                  this.elementDecl.setType(newsT);
               }
               st = SchemaUtility.getSimpleTypeByFacetType(newsT, facetName);
            }
            else {
               if (baseType == null) {
                  SimpleType bst = SchemaUtility.getBuiltInSimpleType(SchemaUtility.getSimpleTypeName((SimpleType) curEType));
                  if (bst != null) {
                     st = this.elementDecl.getSchema().createSimpleType(null, bst);
                     this.elementDecl.setType(st);
                  }
               }
               else {
                  st = SchemaUtility.getSimpleTypeByFacetType((SimpleType) curEType, facetName);
               }
            }
         }
      }

      // With no resolvable simple type, for example for a complex type, nothing changes and the
      // cached fields keep their values.
      if (st != null) {
         // Starts true, so a facet is added when none existed. If removing the old one fails, no
         // second facet with the same name is added.
         boolean removed = true;
         if (st.hasFacet(facetName)) {
            removed = st.removeFacet(SchemaUtility.getFacet(st, facetName));
         }

         if (removed && value != null && value.length() > 0) {
            st.addFacet(new Facet(facetName, value));
         }

         if ("minInclusive".equals(facetName)) {
            this.minInclusive = value;
         }
         if ("maxInclusive".equals(facetName)) {
            this.maxInclusive = value;
         }
         if ("minLength".equals(facetName)) {
            // An empty value restores the defaults, 0 here and Integer.MAX_VALUE for maxLength.
            // Non-integer text throws DataException.
            if (value != null && value.length() != 0) {
               try {
                  this.minLength = Integer.parseInt(value);
               }
               catch (NumberFormatException nfe) {
                  throw new DataException("Invalid min length " + value);
               }
            }
            else {
               this.minLength = 0;
            }
         }
         if ("maxLength".equals(facetName)) {
            if (value != null && value.length() != 0) {
               try {
                  this.maxLength = Integer.parseInt(value);
               }
               catch (NumberFormatException nfe) {
                  throw new DataException("Invalid max length " + value);
               }
            }
            else {
               this.maxLength = Integer.MAX_VALUE;
            }
         }

         if ("pattern".equals(facetName)) {
            this.pattern = value;
         }

         // Only a non-empty value prunes the allowed values and resets the default. Clearing a
         // facet leaves them as they are.
         if (value != null && value.length() > 0) {
            updatePossibleValues(facetName, value);
            this.defaultValue.reset();
         }

      }
   }

   public boolean isValueUnique(String value) {
      // Formatting first means "1.0" and "1" compare as the same value when formatValue normalizes
      // them for the type.
      value = DataUtility.formatValue(value, getDataType());
      return SchemaUtility.isFacetValueUnique(elementDecl, value);
   }


   public void updatePossibleValue(String old, String newValue, boolean updateImpactedEleCtrl) throws DataException {
      // The schema is touched only when the value actually changes. The sharing controls below
      // have their defaults notified in either case.
      if (!newValue.equals(old)) {
         newValue = DataUtility.formatValue(newValue, getDataType());
         old = DataUtility.formatValue(old, getDataType());

         // The new value must meet the item's constraints before the enumeration facet is
         // rewritten. Afterwards the declaration's default is checked again and cleared if it is
         // no longer valid.
         this.defaultValue.validate(newValue, false);
         SchemaUtility.updateEnumerationFacet(this.elementDecl, old, newValue);
         String deftVal = this.elementDecl.getDefaultValue();

         if (deftVal != null && deftVal.length() > 0) {
            try {
               this.defaultValue.validate(deftVal, true);
            }
            catch (DataException e) {
               // remove from default value
               this.elementDecl.setDefaultValue(null);
            }
         }
      }

      // Every control that shares this element declaration gets its cached list and default
      // updated.
      Set eleCtrlSet = ((DataModelImpl) this.dataModel).getDataStructureCache().getDataControlSet(this.elementDecl);
      if (eleCtrlSet != null && eleCtrlSet.size() > 0) {
         for (Iterator iter = eleCtrlSet.iterator(); iter.hasNext();) {
            DataItemControl eleCtrl = (DataItemControl) iter.next();
            if (!newValue.equals(old)) {
               eleCtrl.getPossibleValueList().update(old, newValue);
            }
            // This control's multiplicity is passed to every sharing control's default-value
            // update.
            eleCtrl.getDefaultValue().updateDefaultValue(IDataConstants.MODIFY_POSSIBLE_VALUE, newValue, old, hasMultipleValues(), updateImpactedEleCtrl);
         }
      }
   }


   public void insertPossibleValue(String value, boolean updateImpactedEleCtrl) throws DataException {
      value = DataUtility.formatValue(value, getDataType());
      // Validation comes before the duplicate check, so an invalid value is rejected even if it is
      // already listed. A valid duplicate returns without changing anything.
      this.defaultValue.validate(value, false);

      if (this.possibleValues.contains(value)) {
         return;
      }

      SchemaUtility.insertFacet(this.elementDecl, "enumeration", value);
      String deftVal = this.elementDecl.getDefaultValue();
      if (deftVal != null && deftVal.length() > 0) {
         try {
            this.defaultValue.validate(deftVal, true);
         }
         catch (DataException e) {
            // remove from default value
            this.elementDecl.setDefaultValue(null);
         }
      }

      // The new value is appended to each sharing control's list, and each default is told about
      // the addition.
      Set eleCtrlSet = ((DataModelImpl) this.dataModel).getDataStructureCache().getDataControlSet(this.elementDecl);
      if (eleCtrlSet != null && eleCtrlSet.size() > 0) {
         for (Iterator iter = eleCtrlSet.iterator(); iter.hasNext();) {
            DataItemControl eleCtrl = (DataItemControl) iter.next();
            eleCtrl.getPossibleValueList().add(value);
            eleCtrl.getDefaultValue().updateDefaultValue(IDataConstants.ADD_POSSIBLE_VALUE, value, null, hasMultipleValues(), updateImpactedEleCtrl);
         }
      }
   }


   public void removePossibleValue(String value) throws DataException {
      // No validation is done. The facet is deleted and each sharing control drops the value from
      // its list and default, always with updateImpactedEleCtrl false.
      value = DataUtility.formatValue(value, getDataType());
      SchemaUtility.deleteFacet(elementDecl, "enumeration", value);

      Set eleCtrlSet = ((DataModelImpl) this.dataModel).getDataStructureCache().getDataControlSet(this.elementDecl);
      if (eleCtrlSet != null && eleCtrlSet.size() > 0) {
         for (Iterator iter = eleCtrlSet.iterator(); iter.hasNext();) {
            DataItemControl eleCtrl = (DataItemControl) iter.next();
            eleCtrl.getPossibleValueList().remove(value);
            eleCtrl.getDefaultValue().updateDefaultValue(IDataConstants.DELETE_POSSIBLE_VALUE, null, value, hasMultipleValues(), false);
         }
      }
   }

   public void moveUpPossibleValue(String value) {
      value = DataUtility.formatValue(value, getDataType());
      // Reorders the enumeration facet and this control's own list.
      SchemaUtility.moveUpEnumerationFacet(elementDecl, value);
      this.possibleValues.moveUp(value);
   }

   public void moveDownPossibleValue(String value) {
      value = DataUtility.formatValue(value, getDataType());
      // Reorders the enumeration facet and then each sharing control's list.
      SchemaUtility.moveDownEnumerationFacet(elementDecl, value);

      Set eleCtrlSet = ((DataModelImpl) this.dataModel).getDataStructureCache().getDataControlSet(this.elementDecl);
      if (eleCtrlSet != null && eleCtrlSet.size() > 0) {
         for (Iterator iter = eleCtrlSet.iterator(); iter.hasNext();) {
            DataItemControl eleCtrl = (DataItemControl) iter.next();
            eleCtrl.getPossibleValueList().moveDown(value);
         }
      }
   }

   public void removeAllPossibleValues() throws DataException {
      // Always removes the first entry, as each removal shrinks the list
      for (int i = 0; i < this.possibleValues.size(); i++) {
         // Each removal goes through removePossibleValue, so the defaults are updated value by
         // value before the lists are cleared below.
         removePossibleValue(this.possibleValues.get(i));
         i--;
      }
      Set eleCtrlSet = ((DataModelImpl) this.dataModel).getDataStructureCache().getDataControlSet(this.elementDecl);
      if (eleCtrlSet != null && eleCtrlSet.size() > 0) {
         for (Iterator iter = eleCtrlSet.iterator(); iter.hasNext();) {
            DataItemControl eleCtrl = (DataItemControl) iter.next();
            eleCtrl.getPossibleValueList().clear();
         }
      }
   }


   /**
    * Called after a facet changes, to drop or shorten enumeration values that break the new facet,
    * then reset every sharing control's cached values and default.
    */
   protected void updatePossibleValues(String facetName, String value) throws DataException {
      XMLType curEType = elementDecl.getType();

      String dataType = this.getDataType();
      double length = -1;
      Date dt = null;
      // Bound facets are parsed once. Date types give dt, and every other type is parsed with
      // Double.parseDouble into length, which may throw NumberFormatException for non-numeric
      // text.
      if (facetName.equals("minLength") || facetName.equals("maxLength")
               || facetName.equals("minInclusive") || facetName.equals("maxInclusive")) {
         if (IDataConstants.DATE_TIME_TYPE_LIST.contains(dataType)) {
            try {
               DateTimeBase dtb = "date".equals(dataType) ? new org.exolab.castor.types.Date(value) : new DateTime(value);
               dt = dtb.toDate();
            }
            catch (ParseException e) {
               throw new DataException("The value\"" + value + "\" is invalid!.");
            }
         }
         //number
         else {
            length = Double.parseDouble(value);
         }
      }

      // Change the xNode first
      SimpleType st = SchemaUtility.getSimpleTypeByFacetType((SimpleType) curEType, "enumeration");
      if (st.hasFacet("enumeration")) {
         List changedValues = new ArrayList();
         Collection facets = SchemaUtility.getFacets(st, "enumeration");
         for (Iterator iterator = facets.iterator(); iterator.hasNext();) {
            Facet facet = (Facet) iterator.next();
            String sValue = facet.getValue();
            //action to the facet by regular expression
            if (facetName.equals("pattern")) {
               // Uses the Xerces XML Schema regular expression syntax. Non-matching values are
               // removed directly from st.
               RegularExpression reg = new RegularExpression(value);
               if (!reg.matches(sValue)) {
                  st.removeFacet(facet);
               }
            }
            //action to the facet length
            else if (facetName.equals("maxLength")) {
               // Values longer than the limit are truncated rather than removed. With maxLength 3,
               // "abcd" becomes "abc". If "abcd" and "abce" both exist, changedValues makes this
               // loop insert "abc" only once.
               if (sValue != null && sValue.length() > length) {
                  String newValue = sValue.substring(0, (int) length);
                  if (!newValue.equals(sValue)) {
                     SchemaUtility.deleteFacet(elementDecl, "enumeration", sValue);
                     if (!changedValues.contains(newValue)) {
                        SchemaUtility.insertFacet(elementDecl, "enumeration", newValue);
                        changedValues.add(newValue);
                     }
                  }
               }
            }
            else if (facetName.equals("minLength")) {
               // With minLength 3, "ab" is removed and "abc" is kept.
               if (sValue != null && sValue.length() < length) {
                  SchemaUtility.deleteFacet(elementDecl, "enumeration", sValue);
               }
            }
            else if (facetName.equals("maxInclusive")) {
               // With maxInclusive 10, "12" is removed and "10" is kept, since the bound itself is
               // allowed.
               if (IDataConstants.NUMBER_TYPE_LIST.contains(dataType)) {
                  // Enumeration values are parsed as doubles, like the bound, so a decimal
                  // enumeration value such as "1.5" is compared as a number.
                  if (Double.parseDouble(sValue) > length) {
                     SchemaUtility.deleteFacet(elementDecl, "enumeration", sValue);
                  }
               }
               //date time
               else if (IDataConstants.DATE_TIME_TYPE_LIST.contains(dataType)) {
                  DateTimeBase dtb;
                  try {
                     dtb = "date".equals(dataType) ? new org.exolab.castor.types.Date(sValue) : new DateTime(sValue);

                     Date valueDate = dtb.toDate();
                     // A value is also removed when it or the bound gives no date, or when it
                     // cannot be parsed at all.
                     if (dt == null || valueDate == null || valueDate.after(dt)) {
                        SchemaUtility.deleteFacet(elementDecl, "enumeration", sValue);
                     }
                  }
                  catch (Exception e1) {
                     SchemaUtility.deleteFacet(elementDecl, "enumeration", sValue);
                  }

               }
            }
            // Same as the maxInclusive branch, but in the other direction. With minInclusive 5,
            // "4.5" is removed and "5" is kept.
            if (facetName.equals("minInclusive")) {
               if (IDataConstants.NUMBER_TYPE_LIST.contains(dataType)) {
                  if (Double.parseDouble(sValue) < length) {
                     SchemaUtility.deleteFacet(elementDecl, "enumeration", sValue);
                  }
               }
               else if (IDataConstants.DATE_TIME_TYPE_LIST.contains(dataType)) {
                  DateTimeBase dtb;
                  try {
                     dtb = "date".equals(dataType) ? new org.exolab.castor.types.Date(sValue) : new DateTime(sValue);
                     Date valueDate = dtb.toDate();
                     if (dt == null || valueDate == null || valueDate.before(dt)) {
                        SchemaUtility.deleteFacet(elementDecl, "enumeration", sValue);
                     }
                  }
                  catch (Exception e1) {
                     SchemaUtility.deleteFacet(elementDecl, "enumeration", sValue);
                  }
               }
            }
         }
      }

      // Change the possible values
      if (this.possibleValues == null) {
         this.possibleValues = new PossibleValueList(this);
      }

      //update the impacted data item control
      Set eleCtrlSet = ((DataModelImpl) this.dataModel).getDataStructureCache().getDataControlSet(elementDecl);
      if (eleCtrlSet != null && eleCtrlSet.size() > 0) {
         for (Iterator iter = eleCtrlSet.iterator(); iter.hasNext();) {
            DataItemControl eleCtrl = (DataItemControl) iter.next();
            eleCtrl.getPossibleValueList().reset();
            //also update the default value to make it compliant
            eleCtrl.getDefaultValue().reset();
         }
      }
   }


   public boolean isPossibleValueOpen() {
      // A Union type means the value list is open, so values outside the enumeration are allowed.
      XMLType curEType = this.elementDecl.getType();
      return (curEType instanceof Union);
   }

   public void setValueOptionOpen(boolean flag) throws DataException {
      try {
         // The XOR runs the conversion only when the requested state differs from the current one.
         // Any failure is wrapped in DataException.
         if (flag ^ isPossibleValueOpen()) {
            if (flag) {
               SchemaUtility.convertToOpen(this.elementDecl);
            }
            else {
               SchemaUtility.convertToClosed(this.elementDecl);
            }
         }
      }
      catch (Exception e) {
         throw new DataException(e);
      }
   }


   /**
    * Return default value/values of the element decl.
    */
   @Override
   public DefaultValue getDefaultValue() {
      return this.defaultValue;
   }

   /**
    * Single default value.
    */
   @Override
   public String getSingleDefaultValue() {
      return defaultValue.getSingleValue();
   }

   /**
    * Set the single default value, creating the default value holder if needed.
    *
    * @param deftValue
    * @throws DataException
    */
   @Override
   public void setSingleDefaultValue(String deftValue) throws DataException {
      // Creates the holder when none exists, so setting a default never fails on a null holder.
      if (defaultValue == null) {
         defaultValue = new DefaultValue(this);
      }
      defaultValue.setSingleValue(deftValue);
   }


   @Override
   public String getMultiDefaultValueAt(int index) {
      return defaultValue.getMultiDefaultValueAt(index);
   }


   @Override
   public void setMultiDefaultValueAt(String value, int index) throws DataException {
      if (defaultValue == null) {
         defaultValue = new DefaultValue(this);
      }
      defaultValue.setMultiValueAt(value, index);
   }


   /**
    * Evaluate the xpath expression relative to this item and check the result
    * against the constraints and the expected value
    *
    * @param expression
    * @param expected
    * @throws DataException
    */
   @Override
   public void evaluateCalculateFormula(String expression, Object expected) throws DataException {
      // Does nothing for a null or empty expression.
      if (expression != null && expression.length() != 0) {
         try {
            Object result = null;
            // The expression is evaluated relative to this item's node in the instance document.
            // Lenient mode lets paths that do not exist yield null instead of throwing.
            JXPathContext context = JXPathContext.newContext(dataModel.getInstanceDocument());
            Pointer pointer = context.getPointer(this.getXPath());
            JXPathContext relativeContext = context.getRelativeContext(pointer);
            relativeContext.setLenient(true);
            JXPathCompiledExpression compiled = (JXPathCompiledExpression) JXPathContext.compile(expression);
            result = compiled.getValue(relativeContext);

            if (result.toString() != null && result.toString().length() > 0) {
               String dataType = this.getDataType();
               //cast the value to proper data type
               if (result instanceof Double) {
                  if (dataType.equals("byte")) {
                     result = ((Double) result).byteValue();
                  }
                  else if (dataType.equals("integer")) {
                     result = ((Double) result).intValue();
                  }
                  else if (dataType.equals("short")) {
                     result = ((Double) result).shortValue();
                  }
                  else if (dataType.equals("long")) {
                     result = ((Double) result).longValue();
                  }
                  else if (dataType.equals("int")) {
                     result = ((Double) result).intValue();
                  }
               }

               String calValue = result.toString();
               try {
                  defaultValue.checkDefaultValue(calValue, true);
               }
               catch (DataException e) {
                  // Long values are cut in the message. "12345678901" is shown as "1234567890...".
                  if (calValue != null && calValue.length() > 10) {
                     calValue = calValue.substring(0, 10) + "...";
                  }
                  throw new DataException("The calculated value \"" + calValue
                           + "\" is not compliant with the possible values or other constraints");
               }

               // Uses equals on the converted result, so expected must be the same Java type, for
               // example Integer 3 for an int item.
               if (expected != null && expected.toString().length() > 0 && !result.equals(expected)) {
                  throw new DataException("Expected result is: " + expected + " but actual result is: " + result);
               }
            }
         }
         catch (DataException e) {
            // DataExceptions pass through unchanged. Any other failure is wrapped, keeping only
            // its message.
            throw e;
         }
         catch (Exception e1) {
            throw new DataException(e1.getMessage());
         }
      }
   }

   /**
    * Validate the structure data item
    *
    * @throws DataException
    */
   @Override
   public void validate() throws DataException {
      // Collects every failure into one buffer, so a single exception reports all problems.
      // Messages are joined without separators.
      StringBuffer errorInfo = new StringBuffer();
      try {
         super.validate();
      }
      catch (DataException e) {
         errorInfo.append(e.getMessage());
      }

      int min = getMinOccurs();
      int max = getMaxOccurs();
      int count = defaultValue.valueCount();

      // With minOccurs 2 and one default, the message reads "At least 2 default value is
      // required!".
      if (count < min) {
         errorInfo.append("At least ").append(min).append(" default value is required!");
      }
      // A maxOccurs of -1 means no upper limit, so the count check is skipped.
      if (max != -1 && count > max) {
         errorInfo.append("Number of the default values is more than max required [").append(max).append("].");
      }

      try {
         defaultValue.validate();
      }
      catch (DataException e) {
         errorInfo.append(e.getMessage());
      }

      if (errorInfo.length() > 0) {
         // isValid is only set to false here; a passing validation does not set it back to true.
         isValid = false;
         throw new DataException(errorInfo.toString());
      }
   }


}
