package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.methodserver.IDfMethod;

import java.io.PrintWriter;
import java.util.Map;

/**
 * A lightweight JMS Server health check Dfc method. This checks for the JMS Server heart beat
 * by creating a docbase session. 
 * Method args : docbase_name, user, ticket
 *
 */
public class JMSHealthCheckMethod implements IDfMethod 
{
   private static final String DOCBASE = "docbase_name";
   private static final String USER = "user";
   private static final String TICKET = "ticket";
   
	/**
	 * Returns 0 when a session could be obtained for docbase_name with the user and ticket, and -1
	 * on any exception. The elapsed time is written to printWriter only on success.
	 */
	public int execute(Map map, PrintWriter printWriter) throws Exception 
	{
		// get the parameters
		String docbase = getArgument(map, DOCBASE);
		String user = getArgument(map, USER);
		String ticket = getArgument(map, TICKET);

		IDfSessionManager sessMgr = null;
		IDfSession session = null;

		try 
		{
			long start = System.currentTimeMillis();

			//create a docbase session
			sessMgr = SessionManagerCache.getSessionManager(docbase, user, ticket);
			session = sessMgr.getSession(docbase);

			// Whole seconds by integer division, so 1999 ms gives 1.
			long duration = (System.currentTimeMillis() - start)/1000;
			printWriter.append(String.valueOf(duration));

			DfLogger.debug(this, 
					"Session creation took {0} sec.", 
					new String[]{String.valueOf(duration)}, null);
		} 
		catch (Exception ex) 
		{
			DfLogger.error(this, "session creation failed.", null, ex);
			return -1; //jms server down
		}
		finally
		{
			// Null when getSession failed, in which case there is nothing to release.
			if(session != null) //release the session
			{
				sessMgr.release(session);
			}
		}

		return 0; //successful
	}

	//helper method to get a argument value using name
	private String getArgument(Map map, String name)
	{
		assert map != null;
		assert name != null;

		// Values arrive as String arrays. When a name carries several values the last one is used,
		// and an absent name gives null.
		String[] arg = (String[])map.get(name);
		if(arg != null)
		{
			return arg[arg.length-1];
		}
		else
		{
			return null;
		}
	}
}
