package com.seldevia.bpm.engine.utils.converter.transition;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;

public class DfRoutingCondition
{

    private ArrayList<DfPerformerConditionStatement> m_conditionStatements = new ArrayList<>();
    
    private ConditionThenPart thenPart = new ConditionThenPart();

    public DfRoutingCondition()
    {
    }

    /**
     * Sets if Then clause part of Routing condition
     * 
     * @param thenPart  Then part object
     */
    public void setThenPart(ConditionThenPart thenPart) {
        this.thenPart = thenPart;
    }

    /**
     * returns Then part of the condition
     * 
     * @return  Then part object
     */
    public ConditionThenPart getThenPart() {
        return thenPart;
    }

    /**
     * Adds a new condition to the routing condition  
     * 
     * @param   statement Given statement with a prediate
     */
    public void addPerformerConditionStatement(DfPerformerConditionStatement statement)
    {
        m_conditionStatements.add(statement);
    }

    /**
     * Returns List of Routing condition as predication statement  
     * 
     * @return   list of perdicates
     */

    public ArrayList<DfPerformerConditionStatement> getConditionStatements()
    {
        return m_conditionStatements;
    }

    /**
     * Returns Routing condition as a string  
     * 
     * @return   Routing condition as a string
     */

    public String getConditionStatement()
    {
		StringBuilder sb = new StringBuilder();
	    for(int i=0;i<m_conditionStatements.size();i++){
	        DfPerformerConditionStatement part = m_conditionStatements.get(i);
	            // A first clause with an empty predicate produces a leading space, which the trim
	            // below removes; e.g. "" "a=1" and "AND" "b=2" give "a=1 AND b=2".
	            sb.append(part.getPredicate() + " " + part.getConditionStatement() + " ");
	    }
	    return sb.toString().trim();
    }

    /**
     * Sets Routing condition  
     * 
     * @param conditionStatment     statement to  set as a condition.
     */
    public void setConditionStatement(String conditionStatment)
    {
        // Replaces the existing clauses rather than appending to them.
        m_conditionStatements = getConditionListFromStatement(conditionStatment);
    }

    private static DfPerformerConditionStatement getPerformerConditionStatementFromPartString(String part)
    {
        part = part.trim();
        // The trailing space is required so that a condition starting with a word like ANDROID is
        // not split as a predicate.
        if(part.startsWith("AND "))
        {
            String predicate = "AND";
            String statement  = part.substring(predicate.length(), part.length());
            return new DfPerformerConditionStatement(predicate,statement.trim());
        }
        else if(part.startsWith("OR "))
        {
            String predicate = "OR";
            String statement  = part.substring(predicate.length(), part.length());
            return new DfPerformerConditionStatement(predicate,statement.trim());
        }
        else
        {
            return new DfPerformerConditionStatement("",part.trim());
        }
    }

    /**
     * Returns true if the aString looks like a query. Does not connect to the 
     * server  
     * 
     * @param aString     the string to be tested
     * @return   true if the string starts with "select" and contains "from"
     */
    public static boolean resemblesQuery(String aString) {
        if(aString == null || aString.length() == 0) {
            return false;
        }
        
        aString = aString.toLowerCase();
        // Case-insensitive, and "from" may appear anywhere, including inside a column name.
        return ((aString.startsWith("select")) && aString.indexOf("from") != -1);
    }


    /**
     * Rewrites the statement so each double-quoted literal becomes a numbered placeholder, and
     * records placeholder to literal text in htable, so AND/OR inside literals is not split on.
     */
    private static String replaceValuesWithToken(String str, String reserveToken, Map htable) throws IOException {
        

       StreamTokenizer st = new StreamTokenizer(new StringReader(str));
       int substitute = 0;
       
       // turn off token interptetation
       st.slashSlashComments(false);
       st.slashStarComments(false);
       
       //make needed characters as ordinary
       st.ordinaryChars('0', '9');
       st.ordinaryChar('.');
       st.ordinaryChar('-');
       st.ordinaryChar('_');
       st.ordinaryChar('/');
       // Space is made ordinary so it comes back as its own token and spacing is kept in the
       // output.
       st.ordinaryChar(' ');
       
       
       st.wordChars('0', '9');
       st.wordChars('.', '.');
       st.wordChars('-', '-');
       st.wordChars('_', '_');
       st.wordChars('/', '/');
       

       int token = StreamTokenizer.TT_EOF;

       StringBuilder sb = new StringBuilder();
       boolean done = false;
       
       while(!done)
       {
            st.nextToken();
            String value = "";
            switch(st.ttype)
            {
                case StreamTokenizer.TT_WORD:
                    value = st.sval; break;
                case StreamTokenizer.TT_EOF:
                // Tokenizing stops at the first newline; any text after it is dropped.
                case '\n':          
                    done = true; break;
                case '@':
                    value = "@"; break;
                case '"':
                    // Placeholders are numbered from 0, e.g. "__VALUE__0", "__VALUE__1", in order
                    // of appearance.
                    String nextSeq = reserveToken + substitute++;
                    htable.put(nextSeq, st.sval);
                    value = "\"" + nextSeq + "\""; break;
                case ' ':
                    value = " "; break;
                case '(':
                    value  = "("; break;
                case ')':
                    value  = ")"; break;
                case '=':
                    value  = "="; break;
                case '<':
                    value  = "<"; break;
                case '>':
                    value  = ">"; break;
                case '*':
                    value  = "*"; break;
                case '+':
                    value  = "+"; break;
                case '{':
                    value  = "{"; break;
                case '}':
                    value  = "}"; break;
                case '\'':
                    value = "'" + st.sval + "'"; break;
                // Any other character, such as a comma or an exclamation mark, is kept as is in the
                // rebuilt statement.
                default:
                    value = String.valueOf((char) st.ttype); 
                    System.err.println((char) st.ttype); break;
            }
            sb.append(value);
       }
       return sb.toString();
    }
    
    /**
     * Returns a list of predication statement  
     * 
     * @param statement     statement to be changed to a list
     * @return               list of predication statemnts     
     */
    public static ArrayList<DfPerformerConditionStatement> getConditionListFromStatement(String statement)
    {
        ArrayList<DfPerformerConditionStatement> conditionList = new ArrayList<>();
        Hashtable values = new Hashtable<>();
        String newStmt = "";
        // Strips a leading " OR" together with the character after it, so " OR x=1" becomes "x=1".
        if (statement.startsWith(" OR")) {
			statement = statement.substring(4);
		}
        try {
			newStmt = replaceValuesWithToken(statement,"__VALUE__" ,values);
		} catch (IOException e1) {
			e1.printStackTrace();
			// On a tokenizer failure the raw statement is split, so AND/OR inside quoted values
			// may split it.
			newStmt = statement;
		}
        // Matches only upper-case AND surrounded by whitespace; a lower-case and is left inside
        // the clause.
        String andSplitter = "\\s++(AND)\\s++";
        ArrayList parts = new ArrayList();
        String[] andParts = newStmt.split(andSplitter);
        for(int i=0;i<andParts.length;i++)
            {
            String andPart = andParts[i];
            if(i!=0) {
				// The prefix is put back because split removes the separator, and the part parser
				// reads it to set the predicate.
				andPart = "AND " + andPart;
			}
            String orSplitter = "\\s++(OR)\\s++";
            // Each AND clause is split again on OR, so "a AND b OR c" gives the parts "a", "AND
            // b", "OR c".
            String[] orParts = andPart.split(orSplitter);
            for(int j=0;j<orParts.length;j++){
                String orPart = orParts[j];
                if(j!=0) {
					orPart = "OR " + orPart;
				}
                parts.add(orPart);
            }
        }

        for (Object part1 : parts) {
            String part = (String) part1;
            // Placeholders are restored before predicates are parsed, so clauses keep their
            // original literal text.
            part = correctPart(part, values);
            DfPerformerConditionStatement stmt = getPerformerConditionStatementFromPartString(part);
            conditionList.add(stmt);
        }

        return conditionList;
    }

    private static String correctPart(String part, Hashtable values)
    {
        if(values != null || !values.isEmpty() ){
            Enumeration en = values.keys();
            while(en.hasMoreElements()) {
                String key = (String) en.nextElement();
                String value = (String) values.get(key);
                // Every placeholder found in the part is restored.
                if (part.indexOf(key) > -1) {
                    // the original value is put back literally
                    part = part.replace("\"" + key + "\"", "\"" + value + "\"");
					
                }

            }
        }
        return part;
    }


}
