package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

//****************************************************************************************//
//                                                                                        //
//                                   IDfCriteria Interface                                //
//                                   -------------------                                  //
//  The IDfCriteria interface is the public user interface to the criteria hierarchy.     //
//                                                                                        //
//****************************************************************************************//
public interface IDfCriteria
  {
    // Open modes
    public final static int OPEN_READ_ONLY  = 0;
    /**
     * Open mode passed to open().
     */
    public final static int OPEN_READ_WRITE = 1;
    
    // Property change and criteria change listeners
    public void addIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );
    public void removeIDfPropertyChangeListener( IDfPropertyChangeListener listener, String propertyName );
    public void addCriteriaChangeListener( IDfCriteriaChangeListener listener, String propertyName );
    public void removeCriteriaChangeListener( IDfCriteriaChangeListener listener, String propertyName );

    // Open/close
    public void setDocbaseContext( IDfSession session ) throws DfException;
    public IDfSession getDocbaseContext();
    /**
     * Unlike the actions interface, this takes a string id and returns nothing.
     */
    public void open( String docbaseId, int openMode );
    public void close();

    // Create criterion object based on this Criteria
    public IDfCriteriaComponent createNewCriteria( String type );

    // Add/remove criteria components from criteria set
    public void insert( IDfCriteriaComponent newComponent, int index );
    public void add( IDfCriteriaComponent newComponent );
    public void remove( IDfCriteriaComponent oldComponent );
    public IDfCriteriaEnumeration getComponents();

    // Methods to retrive criterion strings
    public String getOriginalExpression(); 
    /**
     * Expression built from the criteria.
     */
    public String getCriteriaExpression();
    
    /**
     * Fires the loaded notification to the registered listeners.
     */
    public void signalCriteriaLoaded();

    // Properties
    public boolean isDirty();                              
    public boolean isReadOnly();                           

  } // interface IDfCriteria
