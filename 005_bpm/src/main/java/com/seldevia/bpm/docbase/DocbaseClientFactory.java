/*
 * Singleton factory for the timer and transition docbase clients. getInstance builds it once,
 * either from a class named in the dm.docbase.client.factory system property, loaded reflectively
 * and cast to this type, or as a plain instance; the new* methods then create a fresh client per
 * call, which subclasses can override.
 */
package com.seldevia.bpm.docbase;

import com.seldevia.bpm.timer.TimerDocbaseClient;
import com.seldevia.bpm.timer.TimerDocbaseClientImpl;
import com.seldevia.bpm.transition.TransitionDocbaseClient;
import com.seldevia.bpm.transition.TransitionDocbaseClientImpl;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

/**
 * Factory that instantiates the appropriate docbase client
 */
public class DocbaseClientFactory
{
    //--------------------------------------------------------------------------
    // static members
    //--------------------------------------------------------------------------
    private static final String DOCBASE_CLIENT_FACTORY_PROPERTY = "dm.docbase.client.factory";
    
    private static DocbaseClientFactory s_instance;
    
    
    
    //--------------------------------------------------------------------------
    // methods
    //--------------------------------------------------------------------------
    /**
     * Returns the singleton DocbaseClientFactory
     */
    public static synchronized DocbaseClientFactory getInstance ()
    {
        if (s_instance == null)
        {
            // The property is read again for logging and loading; a class named here needs an
            // accessible no-argument constructor for newInstance to succeed.
            if (System.getProperty (DOCBASE_CLIENT_FACTORY_PROPERTY) != null)
            {
                DfLogger.debug (DocbaseClientFactory.class.getName (), "Using docbase client factory class [{0}]",
                    new String[] { System.getProperty (DOCBASE_CLIENT_FACTORY_PROPERTY) }, null);

                // If loading fails this assigns null, so this call returns null and the next call
                // tries the property again.
                s_instance = newDocbaseClientFactory (System.getProperty (DOCBASE_CLIENT_FACTORY_PROPERTY));
            }
            else
            {
                s_instance = new DocbaseClientFactory ();
            }
        }
        
        return s_instance;
    }
    
    //--------------------------------------------------------------------------
    
    public TimerDocbaseClient newTimerDocbaseClient ()
        throws DfException
    {
        return new TimerDocbaseClientImpl ();
    }

    public TransitionDocbaseClient newTransitionDocbaseClient ()
        throws DfException
    {
        return new TransitionDocbaseClientImpl ();
    }    

    //--------------------------------------------------------------------------
    // implementation
    //--------------------------------------------------------------------------
    protected DocbaseClientFactory ()
    {
    }
    
    private static DocbaseClientFactory newDocbaseClientFactory (String className)
    {
        try
        {
            Class clazz = Class.forName (className);
            
            // A class that is not a DocbaseClientFactory fails the cast here and ends in the same
            // catch.
            return (DocbaseClientFactory) clazz.newInstance ();
        }
        catch (Exception e)
        {
            // Failures are logged only at debug level.
            DfLogger.debug (DocbaseClientFactory.class.getName (), "Unable to load docbase client factory [{0}]",
                new String[] { className }, null);
            
            // don't propagate the exception -- null is returned instead
        }
        
        return null;
    }
}
