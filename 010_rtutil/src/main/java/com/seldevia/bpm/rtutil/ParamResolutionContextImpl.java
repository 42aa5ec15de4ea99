/*
 * Holds the settings that resolution schemes read while expanding expressions: date format, user
 * name, session manager, docbase name, tags and a dictionary of parameter values. The scheme is
 * created on the first getScheme call and kept in m_iprs, so later calls share one instance. The
 * workflow subclass overrides getScheme to create its own scheme type instead.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfSessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains context that is used by the expansion scheme implementations
 * such as session, object, user, group, task, package, process
 **/
public class ParamResolutionContextImpl implements IParamResolutionContext{
    String           m_dateFormat;
    String           m_userName;
    IDfSessionManager m_sMgr;
    String           m_docbaseName;
    String[]         m_validTags;
    Map              m_dictionary;
    
    //This is the scheme that this context is associated with
    IParamResolutionScheme m_iprs;
    
    public ParamResolutionContextImpl(){
        // The workflow scheme passes this format to IDfTime.asString when a resolved result is a
        // time value.
        m_dateFormat    = "mm/dd/yyyy hh:mi:ss";
        m_userName      = "";
        m_sMgr          = null;
        m_docbaseName   = "";
        m_validTags     = null;
        m_dictionary   = new HashMap();
        m_iprs          = null;
    }
    
    public IParamResolutionScheme getScheme(){
        if(m_iprs==null)
            m_iprs = new ParamResolutionSchemeImpl();
        return m_iprs;
    }
    
    public String getDateFormat(){ return m_dateFormat; }
    public void   setDateFormat(String format){ m_dateFormat = format; }
    
    public String getUserOSName(){ return m_userName; }
    public void   setUserOSName(String name){ m_userName = name; }
    
    public IDfSessionManager getSessionMgr(){ return m_sMgr; }
    public void setSessionMgr(IDfSessionManager sMgr){ m_sMgr = sMgr; }
    
    public void setDocbaseName(String name){ m_docbaseName=name; }
    public String getDocbaseName(){ return m_docbaseName; }
    
    public String[] getTags(){ return m_validTags;}
    public void setTags(String[] tags){ m_validTags=tags;}
    
    public void addParamValuePair( String param, String value ) {
        m_dictionary.put(param, value);
    }
    
    public String getParamValue( String param ) {
        String value = (String)m_dictionary.get(param);
        // A parameter that was never added, or was stored with a null value, resolves to its own
        // name, so getParamValue("x") returns "x".
        return value != null ? value : param;
    }
    
    public void clearParamValuePairs(){
        m_dictionary.clear();
    }    
}
