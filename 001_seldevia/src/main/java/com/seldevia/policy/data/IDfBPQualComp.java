/*
 * Declares a component that ties a functional class name and classifier to a set of groups, an
 * implementation technology and a component id, with docbase open, save, checkout and removal
 * operations. Open-mode and version-type constants sit beside open and save, and save takes one of
 * the version types. Most setters declare DfException, so changing a property may touch the
 * docbase; setVisibility, setTechnology and the listener methods do not. Groups are addressed by
 * position for reading and writing but removed by name. Client capability is an int whose
 * individual bits are tested with hasClientCapability.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

//******************************************************************************//
//                                                                              //
//                          IDfBPQualComp Interface                    //
//                          ---------------------------------                   //
//  The IDfBPQualComp interface is used within the data model to encapsulate   //
//  a collection of resolution data for a identifier within a business     //
//  policy. This object associates an identifier with a set of groups and a     //
//  technology used to provide an implementation of the policy object          //
//  identified.                                                                 //
//                                                                              //
//******************************************************************************//
public interface IDfBPQualComp
  {
    // Open modes
    public final static int OPEN_READ_ONLY  = 0;
    /**
     * Same numeric values as the open modes declared on IDfActions and IDfCriteria.
     */
    public final static int OPEN_READ_WRITE = 1;

    // Version types
    public final static int NEW_OBJECT     = 0;
    /**
     * Version types for save, numbered 0 to 4 in the same order as in IDfActions.
     */
    public final static int SAME_VERSION   = 1;
    public final static int MINOR_VERSION  = 2;
    public final static int MAJOR_VERSION  = 3;
    public final static int BRANCH_VERSION = 4;
	
    // Identifier
  	public boolean isProhibited();
  	/**
  	 * The functional class name can be both read and replaced, while the classifier has only a
  	 * getter.
  	 */
  	public String getFunctionalClassName() ;
  	public void setFunctionalClassName( String functionalClassName ) throws DfException;
  	public String getClassifier();

  	// Atributes
  	public String getTechnologyString();
  	/**
  	 * Technology is available both as an int code and as a string form; setTechnology near the end
  	 * changes the int without a checked exception.
  	 */
  	public int getTechnology();

  	/**
  	 * The global flag set here is also supplied as a parameter to open.
  	 */
  	public boolean isGlobal();
    public void setIsGlobal( boolean global ) throws DfException;

  	public boolean getOffline();
    public void setOffline( boolean offline ) throws DfException;
  
    // Group handling
  	public int getGroupCount() throws DfException;
  	/**
  	 * Groups are read and replaced by zero-based or one-based position as the implementation
  	 * defines, from 0 up to getGroupCount.
  	 */
  	public String getGroup( int index ) throws DfException;
  	public void setGroup( int index, String groupName ) throws DfException;
  	/**
  	 * Removal takes the group name rather than an index, so duplicate names depend on the
  	 * implementation.
  	 */
  	public void removeGroup( String groupName ) throws DfException;
  
  	/**
  	 * The component id is an IDfId distinct from getId, which identifies this object itself.
  	 */
  	public IDfId getComponentId();
  	public void setComponentId( IDfId componentId ) throws DfException;
  
  	public int getClientCapability();
  	public void setClientCapability( int clientCapability ) throws DfException;
  	/**
  	 * Tests a single bit of the capability value returned by getClientCapability.
  	 */
  	public boolean hasClientCapability( int bit );

  	/**
  	 * A version label string, paired with the verLabel argument passed to save.
  	 */
  	public void setLabel( String label ) throws DfException;   
  	public String getLabel();   
    
    // Property change listeners
    public void addIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );
    public void removeIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );

    // Open/close
    public boolean open( IDfId id, String name, boolean isActive, boolean isGlobal, int technology ) throws DfException;
    public boolean save( int versionType, boolean checkedIn, String verLabel ) throws DfException;
    /**
     * Unlike IDfActions.saveAsNew, this takes no id, check-in flag or label.
     */
    public boolean saveAsNew() throws DfException;
    public void close();

    // Docbase context
    public void setDocbaseContext( IDfSession session ) throws DfException; 
    public IDfSession getDocbaseContext();               

    // Properties
    public boolean isOpen();                               
    public IDfId getId();                        
    
    // Checkout/Checkin methods
    public boolean isReadOnly();
    /**
     * Checkout state queries can throw DfException, so they may need a live session set via
     * setDocbaseContext.
     */
    public void checkout() throws DfException;
    public void cancelCheckout() throws DfException; 
    public boolean isCheckedOutBy( String userName ) throws DfException;
    public boolean isCheckedOut() throws DfException;

    public boolean isInherited();
    public boolean isDirty();
    public boolean getVisibility();
    public void setVisibility( boolean visibility );
    public boolean isRemoved();
    /**
     * remove marks or deletes the component; isRemoved reports that state afterwards.
     */
    public void remove() throws DfException;
    public String getObjectName();
    public void setObjectName( String objectName ) throws DfException;

    /**
     * Unlike the other setters, this declares no checked exception.
     */
    public void setTechnology( int technology );
    /**
     * Returns an int handle whose meaning this interface does not define.
     */
    public int getJavaRef();

  }  // interface IDfBPQualComp
