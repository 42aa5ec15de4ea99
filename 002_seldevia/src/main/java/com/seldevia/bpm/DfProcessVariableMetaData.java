/*
 * Describes a process variable as either primitive, holding an IDfPrimitiveType, or structured,
 * holding a structured data type whose default is the root element of a generated default XML
 * instance. isPrimitiveType tells them apart only by whether a primitive type was given.
 */
package com.seldevia.bpm;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.docbase.XMLStorageMappingUtils;
import com.seldevia.fc.common.DfException;

public class DfProcessVariableMetaData implements IDfProcessVariableMetaData {
   private final String name;
   private IDfPrimitiveType primitiveType;
   private final Object defaultValue;
   private IDfStructuredDataType sdt;

   public DfProcessVariableMetaData(String name, IDfPrimitiveType primitiveType) {
      this.name = name;
      this.primitiveType = primitiveType;
      defaultValue = null;
   }
   public DfProcessVariableMetaData(String name, IDfPrimitiveType primitiveType,
         Object defaultValue) {
      this.name = name;
      this.primitiveType = primitiveType;
      this.defaultValue = defaultValue;
   }
   public DfProcessVariableMetaData(String name, IDfStructuredDataType sdt) throws DfException {
      this.name = name;
      this.sdt = sdt;
      // Casts to the concrete DfStructuredDataType, so another implementation of the interface
      // throws ClassCastException here.
      defaultValue = XMLStorageMappingUtils.getDefaultXMLInstance(
                       (DfStructuredDataType)this.sdt).getDocumentElement();
   }
   public String getName() {
      return name;
   }
   public boolean isPrimitiveType() {
      return (primitiveType != null);
   }
   public Object getDefaultValue() {
      // A non-null, non-empty explicit default wins, and a structured variable always returns its
      // stored default; otherwise the primitive type supplies one, so a primitive variable built
      // with an empty-string default falls back to the type's default.
      if ((defaultValue != null && ! "".equals(defaultValue)) || ! isPrimitiveType()) {
         return defaultValue;
      }
      return primitiveType.getDefaultValue();
   }
   public IDfPrimitiveType getPrimitiveType() {
      return primitiveType;
   }
   public IDfStructuredDataType getStructuredDataType() {
      return sdt;
   }
}
