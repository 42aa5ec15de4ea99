package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Provides expression expansion services for supported objects
 * such as session, object, user, group, task, package, process
 * This class uses java reflection to invoke methods at runtime.
 **/
public class ParamResolutionSchemeImpl implements IParamResolutionScheme{
    IDfClient  client  = null;
    IDfSession session = null;
    List       counterArray = null;

    IParamResolutionContext ctxt;
    
    protected void setContext(IParamResolutionContext context){
        ctxt=context;
    }
    
    protected IParamResolutionContext getContext(){ return ctxt; }
    
    /**
     * Caches one session per scheme until release(). The context is cast to
     * ParamResolutionContextImpl, so any other context type ends in the catch and yields null.
     */
    protected IDfSession getSession(){
        //try to get the session from the session mgr and set here and return
        if(ctxt == null)
            return null;
        
        if(session !=null)
            return session;
        
        try{
            IDfSessionManager sMgr = ((ParamResolutionContextImpl)ctxt).getSessionMgr();
            session = sMgr.getSession(((ParamResolutionContextImpl)ctxt).getDocbaseName());
        }catch(Exception ex){ ex.printStackTrace(); }
        
        return session;
    }
    
    public List getCounterArray(){
        return counterArray;
    }
    
    public void clearCounterArray(){
        counterArray = null;
    }
    
    /**
     * Holds numParams-1 zeros plus a trailing -1 slot, e.g. 3 gives [0, 0, -1]. Zero or less gives
     * an empty list.
     */
    public void initCounterArray( int numParams ) {
        counterArray = new ArrayList();
        
        for( int i=0; i < numParams-1; i++ ) {
            counterArray.add( new Integer(0) );
        }
        if( numParams> 0 ) {    
            //add another index location here that this method is not supposed to use
            //but will use this to update the counter index if recursing down a 
            //level
            counterArray.add( new Integer(-1) );  
        }
    }

    /**
     * Advances the counter at depth and wraps to 0 past treeSize-1, returning false on the wrap.
     * With treeSize 3 it counts 0, 1, 2 and then resets. A -1 slot steps to 0. initCounterArray
     * must run first.
     */
    public boolean incrementCounterArray( int depth, int treeSize ) {
        int     current = ((Integer)counterArray.get(depth)).intValue();
                
        if( current >= treeSize-1 ) {
            counterArray.set( depth, new Integer(0) );
            return false;
        }
        
        counterArray.set( depth, new Integer(++current) );
        return true;
    }
    
    public String resolve(String paramExpr) { return resolve(ctxt, paramExpr); }

    /**
     * Resolves a parameter expression by invoking the named methods
     * through reflection.
     *@param context Context containing required info for polymorphic calls
     *@param paramExpr expression to be resolved
     *@return string form of the result of the last invoked method
     **/
    public String resolve(IParamResolutionContext context, String paramExpr) {
        String    result      = null;
        String    methodToken = "";
        int       mti, mti1;
        int       idx  = 0;
        int       idx1 = 0;
        Object    obj  = null;
        String    tokens = "";
        String   classToken = "";
        int counterId = 0;

        setContext(context);
        try{
            //what is the methodToken string
            mti =  paramExpr.indexOf("(");
            
            //No more work to do in case of a single method
            if(mti==(-1))
                return paramExpr;
            
            //Assume that anything outside the parenthesis is the class name
            //this should not have any effect other than to create such a class
            mti1 = paramExpr.lastIndexOf(".", mti);
            
            //simple case...no class specifier
            //Use working context object as the implicit object for the exp
            if(mti1==(-1)){
                // The context is the target, so classToken stays empty and is only needed if a
                // call returns null.
                obj=context;
                tokens = paramExpr;
            } else {
                //extract class name to be looked up
                classToken = paramExpr.substring(0, mti1);
                
                if(classToken!=null)
                    classToken=classToken.trim();
                
                //get the rest of the exp
                tokens = paramExpr.substring(mti1+1);
            }
         
            //TOKENIZE the string and iterate
            //Get the methodToken string until a "." is reached
            //for now there is no need to worry about nested params
            //token should correspond to a sinle method across  all objects
            StringTokenizer stk = new StringTokenizer(tokens, ".");
            while(stk.hasMoreTokens()){
                String token = stk.nextToken();
                
                // A token without '(' or ')' throws from substring. The outer catch then returns
                // whatever obj held.
                idx  = token.indexOf("(");
                methodToken = token.substring(0, idx);
                
                //parse and separate methodToken name from arguments
                //and set up parameters here based on token to invoke
                //method
                String paramString = token.substring(idx+1, token.lastIndexOf(")"));
                
                //expand arguments for fixed types
                //int, String, Integer, IDfSession
                StringTokenizer stk1 = new StringTokenizer(paramString, ",");
                ArrayList pClasses = new ArrayList();
                ArrayList pargs    = new ArrayList();
                String paramType=null;
                String paramValue=null;
                while(stk1.hasMoreTokens()){
                    String paramDef = stk1.nextToken().trim();
                    // Each argument is "type value" split at the last space, e.g. "int 2". A value
                    // can hold neither a space nor a comma.
                    idx1 = paramDef.lastIndexOf(" ");
                    paramType = paramDef.substring(0,idx1);
                    paramValue= paramDef.substring(idx1+1);
                    if( paramType.equals("int")==true ){
                        pClasses.add(Integer.TYPE);
                        
                        //take the value from the counter array if the
                        //counter placeholder is given
                        if( paramValue.equals("any_value_will_be_ignored") ) {
                            pargs.add( counterArray.get(counterId) );
                            counterId++;
                        }
                        else {
                            pargs.add(new Integer(paramValue));
                        }
                    }
                    else if(paramType.equals("String")==true){
                        pClasses.add(new String().getClass());
                        pargs.add(new String(paramValue));
                    }
                    else if(paramType.equals("Integer")==true){
                        pClasses.add(new Integer(0).getClass());
                        pargs.add(new Integer(paramValue));
                    }
                    else if(paramType.equals("IDfSession")==true){
                        try{
                            pClasses.add(Class.forName("com.seldevia.fc.client.IDfSession"));
                            // The session comes from getSession(). The value written in the
                            // expression is ignored.
                            pargs.add(getSession());
                        }catch(Exception ex){}
                    }
                }
                
                //Do invocation for one method here
                
                Class classes[] = new Class[pClasses.size()];
                Object args[] = pargs.toArray();
                for(int i=0; i<pClasses.size(); i++)
                    classes[i]=(Class)pClasses.get(i);
                
                Method    mtd = null;
                
                // A null obj means a new instance of classToken is created as the target, which
                // needs a public no-arg constructor.
                if(methodToken!=null && methodToken.length()>0){
                    try{
                        Class cls = null;
                        if(obj != null) {
                            cls  = obj.getClass();
                        } else {
                            //no implicit object: create an instance of the
                            //named class to invoke the method on
                            cls = Class.forName(classToken);
                            obj=cls.newInstance();
                        }
                        mtd = cls.getMethod( methodToken, classes );
                        
                        //update the obj with the result
                        obj = mtd.invoke(obj, args);
                    }catch( Exception thrown ) {
                        thrown.printStackTrace();
                        // Any reflection failure makes the whole expression resolve to null.
                        return null;
                    }
                }
            }
        } catch(Exception ex) {
        }
        
        if(obj==null)
            return null;
        
        result=obj.toString();
        return result;
    }
    
    /**
     * Hands the cached session back to the context's session manager. Does nothing without a
     * session or a context.
     */
    public void release(){
        if(session==null)
            return;
        
        if(ctxt==null)
            return;
        
        IDfSessionManager sMgr=((ParamResolutionContextImpl)ctxt).getSessionMgr();
        sMgr.release(session);
        session = null;
    }
}
