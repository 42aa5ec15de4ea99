/*
 * Writes the source of one Docbasic function, InternalActionProc, to a caller-supplied Writer
 * while a DfActionVisitor walks a preprocessed action set. The constructor writes the function
 * header at once: the constants, the signature, a default False result and the loading of the
 * action procedure. Each per-action visit method then appends one status-checked call.
 * visitDfActionSet appends the tail that sets the result to True and closes the function. The
 * output is a complete function only if visitDfActionSet runs after every action visit and exactly
 * once. The shared state is the Writer and the line separator.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.io.Writer;

//*****************************************************************//
//                                                                 //
//                    DocbasicCodeGenerator class                  //
//                    ---------------------------                  //
//  The DocbasicCodeGenerator class is used to generate Docbasic   //
//  code for proprocessed action sets. It uses DfActionVisitor to  //
//  traverse the set of actions, generating Docbasic statements as //
//  it goes.                                                       //
//                                                                 //
//*****************************************************************//
class DocbasicCodeGenerator extends DfActionVisitor
  {

    /**
     * Docbase path that the generated header passes to External(...). The generated function loads
     * this procedure before any action statement runs, and returns False with an error code in
     * ErrorStack if loading fails.
     */
    private final static String ACTIONPROC_LOCATION = "/System/Procedures/Actions/dm_bpactionproc";

    /**
     * Caller-owned Writer that every method appends to. No method here flushes or closes it, so
     * the caller must do that after generation.
     */
    private Writer m_file = null;
    /**
     * Host platform's line separator, read once per instance and appended after every generated
     * line, so the script's line endings follow the JVM that produced it.
     */
    private String lineSeparator = System.getProperty("line.separator");

    //*****************************************************************//
    // Constructor                                                     //
    //*****************************************************************//
    DocbasicCodeGenerator( Writer file ) throws DfException, IOException
      {
        // Must be assigned before the header is generated, because genMainActionFunctionHead
        // writes through m_file; with the order reversed it would still be null and the first
        // write would throw NullPointerException.
        m_file = file;
        // The header is written during construction, so the Writer already holds the function
        // opening before any visit. An IOException here aborts construction after a partial header
        // may have been written.
        genMainActionFunctionHead();
      } // DocbasicCodeGenerator( Writer )


    //*****************************************************************//
    // visitDfActionSet()                                              //
    //-----------------------------------------------------------------//
    // Visiting the action set completes the main action function.     //
    //*****************************************************************//
    void visitDfActionSet( DfActionSet actionSet )
         throws DfException, IOException
      {
        //
        // Finish action set
        //
        m_file.write( "'" + lineSeparator );
        // Two empty Docbasic comment lines separate the last action statement from the closing
        // lines.
        m_file.write( "'" + lineSeparator );
        // The head set the result to False and every action statement exits on a False status. The
        // True written by the tail is therefore reached only when all preceding calls succeed.
        genMainActionFunctionTail();
      } // visitDfActionSet( DfActionSet )


    //*****************************************************************//
    // visitDfSetLabelAction()                                         //
    //*****************************************************************//
    void visitDfSetLabelAction( DfSetLabelAction labelAction )
         throws DfException, IOException
      {
        // Each case builds a three-line block: the call, the status check that exits the function
        // on failure, and a blank line.
        String resultS;

        // Type 0 adds a label and type 1 removes one; any other type falls through the switch and
        // writes nothing.
        switch ( labelAction.getActionType() )
          {
            case 0: // add label
              // For label Approved this produces `    status =
              // DfAddLabelAction(SessionId,ObjectId,"Approved",ErrorStack)` followed by `    If
              // status = False Then Exit Function` and a blank line.
              resultS = 
                "    status = " +
                "DfAddLabelAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + labelAction.getLabel() + "\"" + "," +
                "ErrorStack" +  ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator + 
                lineSeparator;
              // The whole block goes out in one write, so an IOException leaves either all or none
              // of this statement's text from this call.
              m_file.write( resultS );
              break;
            case 1: // remove label
              // Same argument shape as the add case; only the called function differs.
              resultS = 
                "    status = " +
                "DfRemLabelAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + labelAction.getLabel() + "\"" + "," +
                "ErrorStack" +  ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator +
                lineSeparator;

              m_file.write( resultS );
              break;
          } // switch
      } // visitDfSetLabelAction( DfSetLabelAction )



    //*****************************************************************//
    // visitDfSetLocationAction()                                      //
    //*****************************************************************//
    void visitDfSetLocationAction( DfSetLocationAction locationAction )
         throws DfException, IOException
      {
        String resultS;


        // Types 0, 1 and 2 map to add link, remove link and move; any other type writes nothing.
        switch ( locationAction.getActionType() )
          {
            case 0: // add link
              // The relative path becomes the single quoted string argument between ObjectId and
              // ErrorStack.
              resultS = 
                "    status = " +
                "DfAddLinkAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + locationAction.getRelativePath() + "\"" + "," +
                "ErrorStack" +  ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator +
                lineSeparator;
              m_file.write( resultS );
              break;
            case 1: // remove link
              resultS = 
                "    status = " +
                "DfRemLinkAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + locationAction.getRelativePath() + "\"" + "," +
                "ErrorStack" +  ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator + 
                lineSeparator;
              m_file.write( resultS );
              break;
            case 2: // move object
              // Move uses the same argument shape as linking, with the relative path as its
              // destination argument.
              resultS =
                "    status = " +
                "DfMoveObjectAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + locationAction.getRelativePath() + "\"" + "," +
                "ErrorStack" +  ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator + 
                lineSeparator;
              m_file.write( resultS );
              break;
          } // switch
      } // visitDfSetLocationAction( DfSetLocationAction )


      

    //*****************************************************************//
    // visitDfSetAttrAction()                                          //
    //*****************************************************************//
    void visitDfSetAttrAction( DfSetAttrAction attrAction )
         throws DfException, IOException
      {
        String resultS;

        // Types 0 to 4 are handled; any other type emits no statement. All five cases pass the
        // value through quoteValue before wrapping it in quotes.
        switch ( attrAction.getActionType() )
          {
            case 0: // set value
              // For attribute title, value ab"c and index 2 this emits
              // DfSetAttrAction(SessionId,ObjectId,"title","ab""c",2,ErrorStack), with the index
              // printed in decimal by String.valueOf.
              resultS = 
                "    status = " +
                "DfSetAttrAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + attrAction.getAttributeName() + "\"" + "," +
                "\"" + quoteValue( attrAction.getValue() ) + "\"" + "," +
                String.valueOf( attrAction.getAttributeIndex() ) + "," +
                "ErrorStack" + ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator +  
                lineSeparator;
              m_file.write( resultS );
              break;
            case 1: // add value at index
              // Adds at the explicit index returned by getAttributeIndex, written as a decimal
              // literal.
              resultS = 
                "    status = " +
                "DfAddAttrAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + attrAction.getAttributeName() + "\"" + "," +
                "\"" + quoteValue( attrAction.getValue() ) + "\"" + "," +
                String.valueOf( attrAction.getAttributeIndex() ) + "," +
                "ErrorStack" + ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator + 
                lineSeparator;
              m_file.write( resultS );
              break;
            case 2: // remove value
              // Removal writes a literal 0 in the index position, so getAttributeIndex is not
              // consulted for this type.
              resultS = 
                "    status = " +
                "DfRemAttrAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + attrAction.getAttributeName() + "\"" + "," +
                "\"" + quoteValue( attrAction.getValue() ) + "\"" + "," +
                "0" + "," +
                "ErrorStack" + ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator + 
                lineSeparator;
              m_file.write( resultS );
              break;
            case 3: // append value
              // Appending reuses DfAddAttrAction and passes ADD_TO_END, the -2 constant declared
              // in the header, in place of a numeric index.
              resultS = 
                "    status = " +
                "DfAddAttrAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + attrAction.getAttributeName() + "\"" + "," +
                "\"" + quoteValue( attrAction.getValue() ) + "\"" + "," +
                "ADD_TO_END" + "," +
                "ErrorStack" + ")" + lineSeparator +  
                "    If status = False Then Exit Function" + lineSeparator + 
                lineSeparator;
              m_file.write( resultS );
              break;
            case 4: // remove all values
              // Passes REMOVE_ALL_VALUES, the -1 constant from the header, in the index position;
              // the quoted value is still included as an argument.
              resultS = 
                "    status = " +
                "DfRemAttrAction(" +
                "SessionId," +
                "ObjectId," +
                "\"" + attrAction.getAttributeName() + "\"" + "," +
                "\"" + quoteValue( attrAction.getValue() ) + "\"" + "," +
                "REMOVE_ALL_VALUES" + "," +
                "ErrorStack" + ")" + lineSeparator +
                "    If status = False Then Exit Function" + lineSeparator + 
                lineSeparator;
              m_file.write( resultS );
              break;
          } // switch
      } // visitDfSetAttrAction( DfSetAttrAction )


    //*****************************************************************//
    // visitDfSetOwnerAction()                                         //
    //*****************************************************************//
    void visitDfSetOwnerAction( DfSetOwnerAction ownerAction )
         throws DfException, IOException
      {
        String resultS;

        // Owner changes reuse DfSetAttrAction on attribute owner_name with index -1. For owner
        // docowner the call reads DfSetAttrAction(SessionId,ObjectId,"owner_name","docowner",-1,
        // ErrorStack).
        resultS =
          "    status = " +
          "DfSetAttrAction(" +
          "SessionId," +
          "ObjectId," +
          "\"owner_name\"," + "\"" + ownerAction.getOwnerName() + "\"" +   
          ",-1, " +
          "ErrorStack)" + lineSeparator + 
          "    If status = False Then Exit Function" + lineSeparator +  
          lineSeparator;
        m_file.write( resultS );
      } // visitDfSetOwnerAction( DfSetOwnerAction )


    //*****************************************************************//
    // visitDfSetAclAction()                                           //
    //*****************************************************************//
    void visitDfSetAclAction( DfSetAclAction aclAction )
         throws DfException, IOException
      {
        String resultS;

        // Same form as the owner action, but it targets attribute acl_name with the ACL name as
        // the quoted value and index -1.
        resultS =
          "    status = " +
          "DfSetAttrAction(" +
          "SessionId," +
          "ObjectId," +
          "\"acl_name\"," + "\"" + aclAction.getAclName() + "\"" +   
          ",-1, " +
          "ErrorStack)" + lineSeparator + 
          "    If status = False Then Exit Function" + lineSeparator + 
          lineSeparator;
        m_file.write( resultS );
      } // visitDfSetAclAction( DfSetAclAction )


    //*****************************************************************//
    // visitDfRenditionAction()                                        //
    //*****************************************************************//
    void visitDfRenditionAction( DfRenditionAction renditionAction )
         throws DfException, IOException
      {
        String resultS;

        // The format name is quoted, while getRenderEnv is concatenated without quotes, so its
        // text appears as a bare Docbasic expression in the argument list.
        resultS =
          "    status = " +
          "DfRenditionAction(" +
          "SessionId," +
          "ObjectId," +
          "\"" + renditionAction.getFormatName() + "\"," +
          renditionAction.getRenderEnv() + "," +
          "ErrorStack)" + lineSeparator + 
          "    If status = False Then Exit Function" + lineSeparator + 
          lineSeparator;
        m_file.write( resultS );
      } // visitDfRenditionAction( DfRenditionAction )

      
    //*****************************************************************//
    // visitDfMoveContentAction()                                      //
    //*****************************************************************//
    void visitDfMoveContentAction( DfChangeStorageAction renditionAction )
        throws DfException, IOException
      {
        String resultS;

        // Store name and rendition type are both emitted as quoted string arguments, in that
        // order.
        resultS =
          "    status = " +
          "DfChangeStorageAction(" +
          "SessionId," +
          "ObjectId," +
          "\"" + renditionAction.getStoreName() + "\"," +
          "\"" + renditionAction.getRenditionType() + "\"," +
          "ErrorStack)" + lineSeparator + 
          "    If status = False Then Exit Function" + lineSeparator + 
          lineSeparator;
        m_file.write( resultS );
      } // visitDfMoveContentAction( DfChangeStorageAction )


    //*****************************************************************//
    // genMainActionFunctionHead()                                     //
    //-----------------------------------------------------------------//
    // This method is used to generate the main action entry point for //
    // the Docbasic action set.                                        //
    //*****************************************************************//
    private void genMainActionFunctionHead() throws IOException
      {
        // Lines starting with an apostrophe are Docbasic comments and only label the generated
        // script.
        m_file.write( "'Main Action Function"                          + lineSeparator );
        m_file.write( "'"                                              + lineSeparator );
        // These constants are declared at module level before the function, so the append and
        // remove-all statements written later can use ADD_TO_END and REMOVE_ALL_VALUES by name.
        m_file.write( "Const	REMOVE_ALL_VALUES  As Integer = -1"    + lineSeparator );
        m_file.write( "Const	ADD_TO_END         As Integer = -2"    + lineSeparator );
        m_file.write( "'"                                              + lineSeparator );
        // Signature of the generated entry point. The statement lines use only SessionId, ObjectId
        // and ErrorStack. ErrorStack is ByRef so that messages from the called actions reach the
        // caller.
        m_file.write( "Public Function InternalActionProc _"           + lineSeparator );
        m_file.write( "      (ByVal SessionId   As String, _"          + lineSeparator );
        m_file.write( "       ByVal ObjectId    As String, _"          + lineSeparator );
        m_file.write( "       ByVal UserName    As String, _"          + lineSeparator );
        m_file.write( "       ByVal TargetState As String, _"          + lineSeparator );
        m_file.write( "       ByRef ErrorStack  As String) As Boolean" + lineSeparator + lineSeparator);

        // Setting the result to False first means every Exit Function path, including the load
        // failure below, reports failure.
        m_file.write( "    InternalActionProc = False"                 + lineSeparator + lineSeparator );

        m_file.write( "    Dim status as Boolean"                      + lineSeparator );
        // External loads the Docbasic procedure at ACTIONPROC_LOCATION before any action statement
        // can run.
        m_file.write( "    status = External(\"" + ACTIONPROC_LOCATION +"\")" + lineSeparator );
        m_file.write( "    If status = False Then"                     + lineSeparator );
        // On load failure a fixed error-code string is placed in ErrorStack before the function
        // exits with False.
        m_file.write( "        ErrorStack = \"[ErrorCode] 1000\""      + lineSeparator );
        m_file.write( "        Exit Function"                          + lineSeparator );
        m_file.write( "    End If"                                     + lineSeparator );

      } // genMainActionFunctionHead()
     
      
    //*****************************************************************//
    // genMainActionFunctionTail()                                     //
    //-----------------------------------------------------------------//
    // This method is used to complete the main action entry point for //
    // the Docbasic action set.                                        //
    //*****************************************************************//
    private void genMainActionFunctionTail() throws IOException
      {
        // The leading separator leaves a blank line after the last statement; the result becomes
        // True only on this success path.
        m_file.write( lineSeparator + "    InternalActionProc = True" + lineSeparator );
        // Closes the function; nothing more is written after this unless the caller writes to the
        // Writer itself.
        m_file.write( "End Function" + lineSeparator + lineSeparator );
      } // genMainActionFunctionTail()


    // Doubles each double quote so the value stays inside one Docbasic string literal.
    private static String quoteValue( Object value )
      {
        // Docbasic escapes a quote inside a string literal by doubling it, so He said "hi" becomes
        // He said ""hi"". A null value becomes the text null through String.valueOf.
        return String.valueOf( value ).replace( "\"", "\"\"" );
      } // quoteValue( Object )
  } // class DocbasicCodeGenerator
