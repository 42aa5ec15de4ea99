package com.seldevia.policy.data;

//******************************************************************************//
//                                                                              //
//                            IDfChangeStorageAction Interface                  //
//                            ---------------------------                        //
//  The IDfChangeStorageAction object represents a specification for a data       //
//  storage action field within a Documentum policy action. The action is     //
//  typically used to implement life cycle actions.                             //
//                                                                              //
//******************************************************************************//

public interface IDfChangeStorageAction extends IDfActionComponent
  {
    /**
     * The store name is emitted as a quoted string in the generated change-storage call.
     */
    public void setStoreName( String store );
    public String getStoreName();
    /**
     * The rendition type is also emitted quoted, right after the store name.
     */
    public void setRenditionType( String renditionType );
    public String getRenditionType();
  } // interface IDfChangeStorageAction
