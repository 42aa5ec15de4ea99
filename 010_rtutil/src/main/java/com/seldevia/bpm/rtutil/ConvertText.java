package com.seldevia.bpm.rtutil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Converts the body text of this Tag into
 * a properly formatted output by scanning
 * the text for syntactically formatted
 * parameter expressions and resolving them
 **/
public class ConvertText extends BodyTagSupport {

    /**
     * Writes the resolved body to the enclosing writer rather than into the body content.
     * SKIP_BODY makes sure the body is evaluated only once.
     */
    public int doAfterBody() throws JspException{
        
        BodyContent body = getBodyContent();
	ParamResolutionImpl pri = new ParamResolutionImpl(new ParamResolutionContext(null));
	
        try{
	    
	    // Now convert the body string for parameter
	    //expressions

	    getPreviousOut().println(pri.convertString(body.getString()));
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        return SKIP_BODY;
    }
}
