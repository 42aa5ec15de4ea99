package com.seldevia.xforms.storage;

import com.seldevia.xml.common.DfAppUtility;
import com.seldevia.xml.common.DfApplication.DctmAttr;
import com.seldevia.xml.common.DfApplication.VarComponent;
import com.seldevia.xml.common.DfApplication.Variable;
import com.seldevia.xml.common.IDfElement;
import com.seldevia.xml.common.IDfElementSelectionPattern;
import com.seldevia.xml.common.IDfXMLApp;
import com.seldevia.xml.common.IDfXMLContentRule;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XFormsStorageConfigUtil {  
	/*
	 * Returns the xpath of the content rule's pattern followed by the xpath of the
	 * variable's collector pattern, or an empty string if either of them is empty.
	 */
	public static String getXPath(IDfXMLContentRule rule, Variable var ) {
            String contentRulePath = getXPath(rule);
            String variablePath = getXPath(var );
	    if (contentRulePath.length() ==0 || variablePath.length() == 0)
	      return "";
	    return contentRulePath + variablePath;
	}

        public static String getXPath(IDfXMLContentRule rule, DctmAttr attr){
            // Only the first template component is used to pick the variable, matched by name.
            VarComponent vc = (VarComponent)attr.getTemplate()[0];
            String vcName = vc.getName();
            for (Variable variable: rule.getVariables()){
                if (vcName!=null && vcName.equals(variable.getName())){
                    return getXPath(rule, variable);
                }
            }               
            return "";
        }
        
	public static String getXPath(IDfXMLContentRule rule){
            return DfAppUtility.getPatternAsXPath(rule.getPattern());
      	} 

        public static String getXPath(Variable var){
	    try{
		// A variable without a collector or pattern gives an empty path instead of an exception.
		return DfAppUtility.getPatternAsXPath(var.getCollector().getPattern());
	    } catch(Exception e) {
		return "";
	    }
        }

        public static Variable findVariable(Variable[] variables, DctmAttr attr) {
            Variable Var = null;
            VarComponent vc = (VarComponent) attr.getTemplate()[0];
            String vcName = vc.getName();
            for (int i = 0; i < variables.length; i++) {
                Variable variable = variables[i];
                // Throws NullPointerException if the component name is null; returns null when no
                // variable has that name.
                if (vcName.equals(variable.getName())) {
                    Var = variable;
                    break;
                }
            }
            return Var;
        }
      
	public static Node findNode(Node node, String xpath){ 
            String subpath;
            Node child;
            Node rtval = null;
            
            String[] segs = xpath.split("/");
            // segs = xpath.split("/"); segs[0] is "", for xpath '/a...' 
            // so object to be found is always stored at segs[1].
            NodeList children = node.getChildNodes();
            int len = children.getLength();
            int i = 0;
        
            while (i < len){
                child = children.item(i);
                // Only the first child with a matching name is followed; a path that lies under a
                // later same-named sibling is not found.
                if (child.getNodeName().equals(segs[1])){
                    if (segs.length == 2)
                        rtval =  child;
                    else{
                        // Strips the first segment so the recursion sees a path starting at the
                        // child, e.g. "/a/b/c" becomes "/b/c".
                        subpath = xpath.replaceFirst("/"+ segs[1], "");
                        rtval = findNode(child, subpath);
                    }
                    break;
                }
                else
                    i++;
            }
            return rtval;
        }
      
        /**
         * Advances past the first match by sibling steps, counting only siblings with the last
         * path segment's name; occur 0 returns the first match, occur 1 the next same-named
         * sibling, and null when fewer exist.
         */
        public static Node findNthNode(Node node, String xpath, int occur){
            Node desiredNode = findNode(node, xpath);
            String desiredName = xpath.substring(xpath.lastIndexOf('/') + 1,
			                      xpath.length());
            int counter = 1;

            while ( counter <= occur  &&  desiredNode != null ){
                desiredNode = desiredNode.getNextSibling();
                if ( desiredNode != null && 
		     desiredName.equals(desiredNode.getNodeName()) )
                    counter++;
            }
	    return desiredNode;
	}

  
        /**
         * Given a content rule, a selection pattern and an xpath, returns an Element object 
         * if the selection pattern or one of its parent patterns has the given xpath,
         * otherwise returns null.
         * @param contentRule the content rule whose pattern prefixes the selection pattern
         * @param sp the selection pattern to start from
         * @param xpath the xpath to look for
         * @return the matching element, or null
         */
        public static IDfElement getElementFromPattern(IDfXMLContentRule contentRule, IDfElementSelectionPattern sp, String xpath){
        	
            IDfElement ret = null;
            try{
                // The full path is the rule pattern's xpath plus the selection pattern's xpath,
                // matching how getXPath(rule, var) joins its parts.
                String path = getXPath(contentRule) + DfAppUtility.getPatternAsXPath(sp);
                // If the full path does not contain xpath, no ancestor pattern can equal it
                // either, so the climb stops here.
                if(path.indexOf(xpath)==-1 )
                    ret = null;
                else if(xpath.equals(path))
                    ret = sp.getElement();
                else
                    ret = getElementFromPattern(contentRule, sp.getContextRule().getParent(), xpath);
            }catch (Exception e){
                ret =null;
            }
            return ret;
        } 
      
        public static List<IDfXMLContentRule> getXMLContentRules(IDfXMLApp app, String spath){
            List<IDfXMLContentRule> list = new LinkedList<IDfXMLContentRule>();
            try {
                IDfXMLContentRule rules[] = DfAppUtility.getXMLContentRules(app).toArray(new IDfXMLContentRule[0]);
                for (int i = 0; rules!= null && i < rules.length ; i++) {
                    IDfXMLContentRule r = rules[i];
                    // Only rules whose pattern xpath equals spath exactly are kept; any exception
                    // yields the rules collected so far, possibly an empty list.
                    if(DfAppUtility.getPatternAsXPath(r.getPattern()).equals(spath))
                        list.add(r);
                }
            } catch (Exception exception) {}
            return list;
        }
    
}
