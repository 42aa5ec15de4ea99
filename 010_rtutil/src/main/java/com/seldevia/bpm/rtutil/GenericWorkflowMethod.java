package com.seldevia.bpm.rtutil;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.methodserver.IDfMethod;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Base class for methods that run automatic workflow activities.
 */
public abstract class GenericWorkflowMethod
        implements IDfMethod {
    private static final int WQ_SKILL_ASSIGNMENT_MODE = 2;
    
    /**
     * Names of the method arguments passed in by the server.
     */
    private static final String DOCBASE = "docbase_name";
    private static final String USER = "user";
    private static final String TICKET = "ticket";
    private static final String WORKITEM_ID = "packageId";
    private static final String MODE = "mode";
    private static final String LOGGING_CONTEXT = "bpm";
    private static final String DEFAULT_IMPORT_FOLDER = "/Temp/BPM";
    private static final String IMPORT_FOLDER_OF_LAST_RESORT = "/Temp";

    /**
     * Subclasses implement this method to specify the behavior required
     * for the given automatic activity.  It is called by <code>execute</code>
     * after the workitem has been acquired.
     * <p/>
     * A return value of zero signifies success, any other value failure.
     *
     * @param   workitem    The workitem that is being worked on (not null).
     * @param   manager     The session manager being worked on (not null).
     * @param   docbaseName The docbase being worked on (not null).
     * @param   writer      The printwriter being written to (not null).
     * @param   mode        The execution mode; 2 means skill assignment, in which
     *                      case the workitem is neither acquired nor completed.
     * @return              The return code of the method -- zero indicates success,
     *                      non-zeros indicate failure.
     */
    protected abstract int executeMethod( IDfWorkitem workitem, IDfSessionManager manager,
                                          String docbaseName, PrintWriter writer, int mode ) throws Exception;

    /**
     * This is an implementation of the IDfMethod version of <code>execute</code>.
     * It reads the method arguments, logs in and delegates to the other
     * <code>execute</code> implementation.
     */
    public final int execute( Map args, PrintWriter writer ) throws Exception {
        // The logging client context is set first and cleared in finally, so it never outlives
        // this call, even when an argument is missing.
        try {
            //  set a client context so that the log entries of this method
            //  can be filtered
            DfLogger.setClientContext(LOGGING_CONTEXT);

            String docbaseName = getArgument( args, DOCBASE );
            String user = getArgument( args, USER );
            String ticket = getArgument( args, TICKET );
            String workitemIdString = getArgument( args, WORKITEM_ID );
            String modeString = getArgument( args, MODE );

            // Each missing argument fails with a NullPointerException whose message is the
            // argument name, logged below before being rethrown.
            if( docbaseName == null ) {
                throw new NullPointerException( DOCBASE );
            }
            if( user == null ) {
                throw new NullPointerException( USER );
            }
            if( ticket == null ) {
                throw new NullPointerException( TICKET );
            }
            if( workitemIdString == null ) {
                throw new NullPointerException( WORKITEM_ID );
            }

            // The id is built before the mode is checked, so a missing mode still fails only after
            // parsing the workitem id string.
            IDfId workitemId = new DfClientX().getId( workitemIdString );

            if( modeString == null ) {
                throw new NullPointerException( MODE );
            }
            // A non-numeric mode makes parseInt throw NumberFormatException, which is logged and
            // rethrown like any other failure.
            return execute( docbaseName, user, ticket, workitemId, Integer.parseInt( modeString ), writer );

        } catch( Exception e ) {
            DfLogger.error(this, "Exception encountered in automatic workflow task", null, e);
            throw e;
        } finally {
            //  clear the logging context
            DfLogger.setClientContext(null);
        }
    }

    /**
     * Runs the method in mode 0.
     * <p/>
     * The workitem is acquired before the method runs and completed afterwards;
     * a non-zero return code completes it with that code.  If an error occurs,
     * a document containing the stack trace is created and the workitem is
     * completed with the error message.
     */
    public final int execute( IDfSessionManager manager, String docbaseName, IDfId workitemId, PrintWriter writer )
            throws Exception {
        return execute( manager, docbaseName, workitemId, writer, 0 );
    }

    /**
     * @see execute( IDfSessionManager, String, IDfId, PrintWriter )
     */
    public final int execute( IDfSessionManager manager, String docbaseName, IDfId workitemId, PrintWriter writer,
                              int mode ) throws Exception {
        if( manager == null ) {
            throw new NullPointerException( "manager" );
        }
        if( docbaseName == null ) {
            throw new NullPointerException( "docbase" );
        }
        if( workitemId == null ) {
            throw new NullPointerException( "workitemId" );
        }
        if( workitemId.isNull() ) {
            throw new IllegalArgumentException( "workitemid" );
        }
        if( writer == null ) {
            throw new NullPointerException( "printWriter" );
        }

        // Stored so subclasses can reach them through the getters during executeMethod; they keep
        // the values of the latest call.
        sessionManager = manager;
        docbase = docbaseName;

        // Stays 1 if executeMethod throws, so the catch block completes the workitem with a
        // non-zero code.
        int userDefinedStatus = 1;  //  default to a non-zero to indicate error
        IDfSession session = null;
        IDfWorkitem workitem = null;
        try {
            session = manager.getSession( docbaseName );
            workitem = ( IDfWorkitem ) session.getObject( workitemId );

            //  Is it a restart?
            restart = workitem.getRuntimeState() == 1;


            // acquire work item if it is still dormant
            if( workitem.getRuntimeState() == 0
                && mode != WQ_SKILL_ASSIGNMENT_MODE ) {
                // Skill assignment mode (2) leaves the workitem dormant; it is neither acquired
                // here nor completed below.
                workitem.acquire();
            }

            //  call the method that's been implemented for the given workitem
            //  to do the work
            userDefinedStatus = executeMethod( workitem, manager, docbaseName, writer, mode );

            //  complete the workitem unless it is already finished or
            //  we're doing skill assignment
            if( workitem.getRuntimeState() != 2
                && mode != WQ_SKILL_ASSIGNMENT_MODE ) {
                //  if we exited successfully, then just complete, otherwise
                //  exit with the failure code
                if( userDefinedStatus == 0 ) {
                    // Completion is skipped when executeMethod already finished the workitem
                    // (runtime state 2).
                    workitem.complete();
                } else {
                    workitem.completeEx( userDefinedStatus, "", null );
                }
            }

        } catch( Throwable e ) {
            // If the failure came before the workitem was fetched, nothing is completed and the
            // exception is only rethrown.
            if( workitem != null ) {
                // The stack trace document is named after the workflow's object_name; if creating
                // it fails, that new exception replaces the original one.
                IDfDocument error_stack_trace = printStackTrace( session, e, session.getObject( workitem.getWorkflowId() )
                        .getString( "object_name" ) );

                // The error message is truncated to 255 characters before it is passed to
                // completeEx.
                workitem.completeEx( userDefinedStatus, getErrorMessage( e ), error_stack_trace.getObjectId() );
            }
            //  rethrow with the original type
            if( e instanceof Exception ) {
                throw ( Exception ) e;
            }
            if( e instanceof Error ) {
                throw ( Error ) e;
            }
            // Reached only for Throwables that are neither Exception nor Error; they are wrapped
            // so the declared throws clause holds.
            throw new Exception( e );
        } finally {
            //  release the session
            if( session != null ) {
                // The session is returned to the manager on every path, including failures during
                // completion.
                manager.release( session );
            }
        }
        return userDefinedStatus;
    }

    /**
     * Creates and saves a document whose content is the stack trace of the
     * given exception.
     */
    private IDfDocument printStackTrace( IDfSession session, Throwable e, String object_name )
            throws DfException {
        IDfDocument error_stack_trace;

        error_stack_trace = ( IDfDocument ) session.newObject( "dm_document" );
        // No separator is inserted, so a workflow named "Review" gives "ReviewError Stack Trace".
        error_stack_trace.setObjectName( object_name + "Error Stack Trace" );
        error_stack_trace.setContentType( "crtext" );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        e.printStackTrace( new PrintStream( baos ) );

        error_stack_trace.setContent( baos );
        error_stack_trace.save();
        return error_stack_trace;
    }

    private String getErrorMessage( Throwable e ) {
        String errorMessage = "";

        //  the message is cut to at most 255 characters
        String message = e.getMessage();
        if( message != null ) {
            // A 300-character message keeps characters 0 to 254; a null message becomes the empty
            // string.
            if( message.length() > 255 ) {
                errorMessage = message.substring( 0, 255 );
            } else {
                errorMessage = message;
            }
        }

        return errorMessage;
    }

    /**
     * Returns the value indicating whether or not this is a restart
     * workitem.
     */
    protected final boolean isRestart() {
        return restart;
    }

    /**
     * Returns the session manager that's being used.
     */
    protected final IDfSessionManager getSessionManager() throws DfException {
        return sessionManager;
    }

    /**
     * Returns the docbase that's being worked with.
     */
    protected final String getDocbaseName() {
        return docbase;
    }

    /**
     * Returns the id of the folder that should be used as the default import
     * folder when a method implementing this class needs to import a file.
     * Returns /Temp/BPM if that folder exists and /Temp as a last resort.
     */
    protected IDfId getDefaultImportFolderId( IDfSession session ) throws DfException {
        IDfPersistentObject folder = null;

        folder = session.getObjectByPath( DEFAULT_IMPORT_FOLDER );
        if( folder == null ) {
            folder = session.getObjectByPath( IMPORT_FOLDER_OF_LAST_RESORT );
        }

        // Throws NullPointerException if neither /Temp/BPM nor /Temp exists.
        return folder.getObjectId();
    }

    /**
     * Returns the last value of the named method argument, or null if it
     * is not present.
     */
    private static String getArgument( Map args, String argumentName ) {
        assert args != null;
        assert argumentName != null;
        String[] values = ( String[] ) args.get( argumentName );
        if( values != null ) {
            // When an argument is passed several times, the last value wins; an empty array would
            // throw ArrayIndexOutOfBoundsException.
            return values[values.length - 1];
        }
        return null;
    }

    /**
     * Finds a session and then finds the workitem to execute.
     */
    private int execute( String docbaseName, String user, String ticket,
                         IDfId workitemId, int mode, PrintWriter writer ) throws Exception {
        assert docbaseName != null;
        assert user != null;
        assert ticket != null;
        assert writer != null;

        // This manager is created per call and its identities are cleared in finally so the login
        // ticket is not kept.
        IDfSessionManager manager = getInitializedSessionManager( docbaseName, user, ticket );
        try {
            return execute( manager, docbaseName, workitemId, writer, mode );
        } finally {
            if( manager != null ) {
                manager.clearIdentities();
            }
        }
    }

    private static IDfSessionManager getInitializedSessionManager( String docbaseName, String user, String ticket )
            throws DfException {
        assert docbaseName != null;
        assert user != null;
        assert ticket != null;

        IDfSessionManager manager = DfClient.getLocalClient().newSessionManager();
        IDfLoginInfo info = new DfClientX().getLoginInfo();
        info.setUser( user );
        // The login ticket is supplied in place of a password.
        info.setPassword( ticket );
        manager.setIdentity( docbaseName, info );
        return manager;
    }

    private IDfSessionManager sessionManager;
    private String docbase;

    /**
     * Whether or not this is a restart workitem.
     */
    private boolean restart;
}
