package com.seldevia.policy.data;

import com.seldevia.fc.common.DfException;

//*****************************************************************//
//                                                                 //
//                    DocbasicExprGenerator class                  //
//                    ---------------------------                  //
//  The DocbasicExprGenerator class is used to generate a Docbasic //
//  expression for proprocessed criteria. This is done by using    //
//  DfCriteriaVisitor to traverse the set of criteria, generating  //
//  it as it goes.                                                 //
//                                                                 //
//*****************************************************************//
class DocbasicExprGenerator extends DfCriteriaVisitor
  {
    /**
     * Expression built up across visits. A set visit later adds open parentheses to its front.
     */
    private String m_expr = new String();
    /**
     * Counts the components after the first. Each one adds one extra closing parenthesis, and the
     * set visit adds the matching opening ones.
     */
    private int m_parenCount = 0;


    //*****************************************************************//
    // getExpression()                                                 //
    //*****************************************************************//
    String getExpression()
      {
        return m_expr;
      } // getExpression()

      
    //*****************************************************************//
    // visitDfCriteriaComponent()                                      //
    //*****************************************************************//
    void visitDfCriteriaComponent( DfCriteriaComponent component )
        throws DfException
      {
        //
        // Add the appropriate operator if this component is not first
        //        
        String s = new String();
        
        // The first component (index 0) gets no operator. Logical operator values other than 0 and
        // 1 add no text but still raise the count.
        if( component.getIndex() > 0 )
          {
            // Add appropriate logical operator
            switch( component.getLogicalOperator() )
              {
                case 0: // and
                  s += " And ";
                  break;
                case 1: // or
                  s += " Or ";
                  break;
              } // switch
              
            // Increment paren count
            m_parenCount++;
            m_expr += s;
          } // if
      } // visitDfCriteriaComponent( DfCriteriaComponent )
      

    //*****************************************************************//
    // visitDfCriteriaSet()                                            //
    //*****************************************************************//
    void visitDfCriteriaSet( DfCriteriaSet set )
        throws DfException
      {
        //
        // Prepend correct number of open parenthesis and return
        //
        StringBuffer s = new StringBuffer();

        // This must run after every component has been visited, so the count matches the extra
        // closing parentheses. For example, with three criteria it adds "((" for the two extra
        // ")".
        for( int i = 0; i < m_parenCount; i++ )
          s.append( "(" );
        String t = s.toString();
        m_expr = t + m_expr;        
      } // visitDfCriteriaSet( DfCriteriaSet )
      

    //*****************************************************************//
    // visitDfValueCriterion()                                         //
    //*****************************************************************//
    void visitDfValueCriterion( DfValueCriterion criterion )
        throws DfException
      {
        String s;
        
        // Do superclass visitation
        visitDfCriteriaComponent( criterion );

        //
        // Build the Docbasic expression 
        //
        s = "(" + criterion.getAttributeName();

        //
        // Add the attribute index to the attribute name, if used
        //
        int n = criterion.getAttributeIndex();
        // -3, -2 and -1 are special index codes. Any other number is written as a literal
        // subscript, for example 2 gives "name(2)".
        switch( n )
          {
            case -3: // any index
              s += "(ANY)";
              break;
            case -2: // all indexes
              s += "(ALL)";
              break;
            case -1: // no index
              break;
            default:
              s += "(" + n + ")";
              break;
          } // switch

        //
        // Add the appropriate relational operator
        //
        switch( criterion.getRelationalOperator() )
           {
            case 0:
              s += " < ";
              break;
            case 1:
              s += " <= ";
              break;
            case 2:
              s += " > ";
              break;
            case 3:
              s += " >= ";
              break;
            case 4:
              s += " = ";
              break;
            case 5:
              s += " <> ";
              break;
          } // switch

        //
        // Add value to criterion expression, quoting string values
        //
        if( criterion.getValueType() == 2 )
          s += "\"";
        String u = s + ( criterion.getValueType() == 2 ? String.valueOf( criterion.getValue() ).replace( "\"", "\"\"" ) : criterion.getValue() );
        if( criterion.getValueType() == 2 )
          s = u + "\"";  
        else
          s = u;

        //
        // Add closing parenthesis, adding more if this is not the first criterion
        //
        s += ")";
        // Components after the first close one more parenthesis. Each of these is matched by an
        // opening one added in visitDfCriteriaSet.
        if( criterion.getIndex() != 0 )
          s += ")";

        //
        // Append to expression
        m_expr += s;
        
      } // visitDfValueCriterion()


    //*****************************************************************//
    // visitDfExprCriterion()                                          //
    //*****************************************************************//
    void visitDfExprCriterion( DfExprCriterion criterion )
        throws DfException
      {
        String s;
        
        // Do superclass visitation
        visitDfCriteriaComponent( criterion );

        //
        // Build the Docbasic expression 
        //
        s = "(((" + criterion.getUserExpression();

        //
        // Add closing parenthesis, adding more if this is not the first criterion        
        //
        s += ")))";
        if( criterion.getIndex() != 0 )
          s += ")";

        //
        // Append to expression
        m_expr += s;
        
      } // visitDfExprCriterion()
  } // class DocbasicExprGenerator
