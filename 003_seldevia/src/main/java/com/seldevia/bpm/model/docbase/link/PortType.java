/*
 * Lists the four kinds of link port, each with a numeric code, a display prefix and a stored type
 * name; getPortType maps a stored name back to its constant.
 */
package com.seldevia.bpm.model.docbase.link;

public enum PortType {
    
    /**
     * REVERT shares the "Input:" prefix with INPUT, so only typeName or intValue tells the two
     * apart.
     */
    INPUT(0,"Input:","INPUT"),OUTPUT(1,"Output:","OUTPUT"),REVERT(2,"Input:","REVERT"),EXCEPTION(3,"EXCEPTION","EXCEPTION");
    
    private int intValue;
    private String prefix;
    private String typeName;
    
    private PortType(int value){
        this.intValue = value;
    }
    
    private PortType(int value, String prefix, String name){
        this.intValue = value;
        this.prefix   = prefix;
        this.typeName = name;
    }
    
    public int getIntValue(){
        return this.intValue;
    }
    
    public String getPrefix(){
        return this.prefix;
    }
    
    public String getTypeName() {
        return this.typeName;
    }
    
    /**
     * Compares exactly and case-sensitively with each type name; null or any other text, such as
     * "input", throws IllegalArgumentException.
     */
    public static PortType getPortType(String typeName) {
        if (EXCEPTION.getTypeName().equals(typeName)){
            return EXCEPTION;
        }
        
        if (REVERT.getTypeName().equals(typeName)){
            return REVERT;
        }
        if (INPUT.getTypeName().equals(typeName)){
            return INPUT;
        }
        if (OUTPUT.getTypeName().equals(typeName)){
            return OUTPUT;
        }
        
        throw new IllegalArgumentException("Invalid portType name:" + typeName);
    }
}
