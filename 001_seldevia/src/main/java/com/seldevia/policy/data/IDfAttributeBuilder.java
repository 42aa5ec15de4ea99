/*
 * Declares the policy-side contract for one attribute definition: property-change listener
 * registration, a session context, status flags, and getter/setter pairs for the attribute's name,
 * type and display properties. Setters for name, length, data type and the three text properties
 * declare PropertyVetoException, so implementations may reject those values, while the boolean
 * setters cannot refuse. The removal and status queries let callers tell a pending removal or
 * inherited attribute apart from one defined locally.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.beans.PropertyVetoException;

//******************************************************************************//
//                                                                              //
//                            IDfAttributeBuilder Interface                     //
//                            --------------------------                        //
//  The IDfAttributeBuilder interface provides an interface to the business  //
//   policy attribute builder objects.                                          //
//                                                                              //
//******************************************************************************//
public interface IDfAttributeBuilder
  {
    // Property change listeners
    public void addIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );
    /**
     * Listeners are registered per property name, so removal needs the same listener and name used
     * at registration.
     */
    public void removeIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );

    /**
     * Binds the builder to a docbase session; can fail with DfException.
     */
    public void setDocbaseContext( IDfSession session ) throws DfException; 
    public IDfSession getDocbaseContext();          

    // Properties
    public boolean isDirty();
    /**
     * Reports a removal request made through remove() as a state flag, separate from the
     * attribute's own properties.
     */
    public boolean isRemoved();
    public boolean isInherited();
    public boolean isReadOnly();
    public String getAttrName();                            
    /**
     * May be vetoed, in which case the attribute name is left to the implementation's handling of
     * the refused change.
     */
    public void setAttrName( String attrName ) throws PropertyVetoException;


    // G&S properties
    public int getAttrLength();                             
    /**
     * Length, data type and the three text properties are the vetoable setters.
     */
    public void setAttrLength( int attrLength ) throws PropertyVetoException;                     
    public int getDataType();                               
    public void setDataType( int dataType ) throws PropertyVetoException;
    public boolean getIsRepeating();                        
    public void setIsRepeating( boolean isRepeating );
    public boolean getIgnoreImmutable();                    
    public void setIgnoreImmutable( boolean ignoreImmutable );
    public boolean getIsRequired();                         
    public void setIsRequired( boolean isRequired );
    /**
     * getReadOnly/setReadOnly is a settable attribute property, distinct from isReadOnly above,
     * which is a status query with no setter.
     */
    public boolean getReadOnly();                           
    public void setReadOnly( boolean readOnly );
    public boolean getHidden();                             
    public void setHidden( boolean hidden );
    public String getLabelText();                           
    public void setLabelText( String labelText ) throws PropertyVetoException;
    public String getHelpText();                            
    public void setHelpText( String helpText ) throws PropertyVetoException;
    public String getCommentText();                         
    public void setCommentText( String commentText ) throws PropertyVetoException;
    /**
     * Visibility can only be read here; this interface declares no setter for it.
     */
    public boolean getVisibility();
    
    // Remove from object
    public void remove() throws DfException;
    
    /**
     * Returns an int handle; its meaning is not defined by this interface.
     */
    public int getJavaRef();                                
  } // interface IDfAttributeBuilder
