package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.IOException;

//******************************************************************************//
//                                                                              //
//                             IDfActions Interface                           //
//                             ----------------------                           //
//  The IDfActions interface is the public user interface to the action     //
//  hierarchy. This object is used within the policy a set of actions         //
//  are associated with a state to be executed on entry to that state.          //
//                                                                              //
//******************************************************************************//
public interface IDfActions
  {

    // Open modes
    public final static int OPEN_READ_ONLY  = 0;
    /**
     * Open mode passed to open().
     */
    public final static int OPEN_READ_WRITE = 1;

    // Version types
    public final static int NEW_OBJECT     = 0;
    public final static int SAME_VERSION   = 1;
    public final static int MINOR_VERSION  = 2;
    public final static int MAJOR_VERSION  = 3;
    public final static int BRANCH_VERSION = 4;
    
    // Property change and action change listeners
    public void addIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );
    public void removeIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );
    public void addActionChangeListener( IDfActionChangeListener listener, String propertyName );
    public void removeActionChangeListener( IDfActionChangeListener listener, String propertyName );

    // Open/close
    public boolean open( IDfId id, int openMode ) throws DfException, IOException;
    /**
     * Saves using one of the version-type codes above.
     */
    public boolean save( int versionType, boolean checkedIn, String verLabel ) throws DfException, IOException;
    public boolean saveAsNew( IDfId id, boolean checkedIn, String verLabel ) 
        throws DfException, IOException;
    public void close();

    // Validation method
    public void validate( IDfType type ) throws DfInvalidActionException;    

    /**
     * Session used for later repository operations.
     */
    public void setDocbaseContext( IDfSession session ) throws DfException; 
    public IDfSession getDocbaseContext();          

    // Properties
    public boolean isOpen();                               
    public IDfId getId();                        

    // Create action component of the given type
    public IDfActionComponent createNewAction( String type );

    // Add/remove action components from action set
    public void insert( IDfActionComponent newComponent, int index );
    public void add( IDfActionComponent newComponent );
    public void remove( IDfActionComponent oldComponent );
    public IDfActionEnumeration getComponents();

    // Checkout/Checkin methods
    public boolean isReadOnly();
    public void checkout() throws DfException;
    /**
     * Unlike the checkout call, this may also throw IOException.
     */
    public void cancelCheckout() throws DfException, IOException; 
    public boolean isCheckedOutBy( String userName ) throws DfException;
    public boolean isCheckedOut() throws DfException;
    
    // Object name for document and property list
    public String getObjectName();
    public void setObjectName( String objectName );

    // Implementation
    public void setImplementation( int implementation );
    public int getImplementation();         

} // interface IDfActions
