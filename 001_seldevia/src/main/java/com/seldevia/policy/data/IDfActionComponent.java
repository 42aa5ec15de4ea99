package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;

//******************************************************************************//
//                                                                              //
//                           IDfActionComponent Interface                       //
//                           ----------------------------                       //
//  The IDfActionComponent interface provides a means to implement an action    //
//  which can be used singly or aggregated with other actions to generate       //
//  one or more actions for execution during a particular life cycle phase.     //
//                                                                              //
//******************************************************************************//

public interface IDfActionComponent
  {

    //******************************************************************************//
    // Data members                                                                 //
    //******************************************************************************//

    public final static int DEFAULT_ACTION_TYPE = -1;

    // Property change listeners
    public void addIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );
    /**
     * Listeners are registered for a single named property.
     */
    public void removeIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );

    // State and validation
    public boolean isDirty();
    public void setVisibility( boolean visibility );
    public boolean getVisibility();
    /**
     * Checks the action against a session and an object type, and reports problems by throwing
     * rather than through a return value.
     */
    public void validate( IDfSession session, IDfType type ) throws DfInvalidActionException;
    public String toString();

    // Basic operations
    public int  getActionId();
    public String getActionClass();

    // Property getter methods
    public int getActionType();
    public String getActionNameString();
    public String getActionArgString();
    public int getIndex();

    /**
     * Returns an integer handle. Its meaning is not defined by this interface.
     */
    public int getJavaRef();
  } // interface IDfActionComponent
