/*
 * Holds a fixed description of one process parameter: name, description, primitive type and value,
 * all set at construction and returned as given. toString joins the four into one readable line.
 */
package com.seldevia.bpm;

import com.seldevia.bpm.sdt.IDfPrimitiveType;

public class DfProcessParameterMetaData implements IDfProcessParameterMetaData {

   private final String name;
   private final String description;
   private final IDfPrimitiveType primitiveType;
   private final Object value;

   public DfProcessParameterMetaData(String name, String description, IDfPrimitiveType primitiveType, Object value) {
      this.name = name;
      this.description = description;
      this.primitiveType = primitiveType;
      this.value = value; 
   }
   public String getName() {
      return name;
   }
   public String getDescription() {
      return description;
   }
   public Object getValue() {
      return value;
   }
   public IDfPrimitiveType getPrimitiveType() {
      return primitiveType;
   }
   @Override
   public String toString(){
      // The fields are joined by string concatenation, so a null field prints as null.
      return "Process Parameter: name(" + getName() + "), desription(" + getDescription() + "), type(" +
       getPrimitiveType() + "), value(" + getValue() + ")";
   }
}
