package com.seldevia.ApplicationInstall;

import java.io.File;

/**
 * Handles the command-line arguments passed to the Doc App Installer main().
 */
public class DfAppInstallerCommandLine
{
   private String[]      m_argumentList  = null;
   private String        m_docbaseName   = null;
   private String        m_userName      = null;
   private String        m_password      = null;
   private String        m_userDomain    = null;
   private String        m_docAppArchivePath  = null;
   private String        m_logFileName        = null;
   private String        m_logFileLocation    = null;
   private String        m_propertiesFile     = null;

   /**
    * Constructs a DfAppInstallerCommandLine that will extract the command-line arguments
    * passed to the Doc App Installer main().
    */
   public DfAppInstallerCommandLine(String[] argList)
   {
      m_argumentList = argList;
   }

   /**
    * Process the arguments listed on the command-line. Obtain programmatic access to
    * parameters by calling accessor methods.
    */
   public boolean processArgumentList()
   {
      // No arguments is an invalid command line.
      if( m_argumentList.length == 0 )
         return false;
      String commandLineType = m_argumentList[0];

      // Check for valid command line
      if( (commandLineType == null) || (commandLineType.equals("")) )
         return false;

      // Check if delimited with "-" (new) or not (old)
      if( commandLineType.startsWith("-") )
         return processNewParams();
      else
         return processOldParams();
   }

   /**
    * Process command line arguments with delimiters to distinguish them. A
    * value alone is considered a value for the previous command.
    */
   private boolean processNewParams()
   {
      // Setup vars to process command line
      String arg;
      // The value is reset on each option, so an option at the end with nothing after it assigns
      // null.
      String val = null;

      // Traverse the arguments
      int currentArg = 0;
      int index = 0;
      while( currentArg < m_argumentList.length )
      {
         // Got a command
         arg = m_argumentList[currentArg];

         // Invalid command
         if( (arg.startsWith("-") == false) || (arg.length() < 2) )
            return false;

         // Command is only one character long
         char  theCommand = arg.charAt(1);

         // Matching value
         if( arg.length() > 2 )
         {
            // Attached form: "-dmydocbase" gives option d with value "mydocbase".
            val = arg.substring(2);
         }
         // Value probably follows
         else
         {
            // Get the next argument, which is consumed as the value
            index = currentArg + 1;
            // Separate form: the next argument is used as the value even if it starts with "-", so
            // "-d -n" sets the docbase name to "-n".
            currentArg = index;

            if( index < m_argumentList.length )
               val = m_argumentList[index];
            else
               val = null;
         }

         // Assign the command value
         boolean  result = matchOptionWithValue(theCommand, val);

         if( result == false )
           return false;

         // Advance to the next command
         currentArg++;
      }

      // Make sure required values are available
      if( (m_docbaseName != null) && !(m_docbaseName.equals("")) &&
          (m_userName != null) && !(m_userName.equals("")) &&
          (m_password != null) && !(m_password.equals("")) &&
          (m_docAppArchivePath != null) && !(m_docAppArchivePath.equals("")) )
      {
         // Generate a log file name if not supplied
         if( (m_logFileName == null) || (m_logFileName.equals("")) )
            constructLogFileName();

         // Domain and properties file are optional; docbase, user, password and archive path must
         // all be non-empty.
         return true;
      }
      else
         return false;
   }

   /**
    * Assign the supplied value to the appropriate internal value based on the
    * passed character (c) and string (val) values.
    */
   private boolean matchOptionWithValue(int c, String val)
   {
      // Assign the command value
      switch( c )
      {
         // Assign properties file name
         case 'f':
            m_propertiesFile = val;
            break;

         // Assign docbase name
         case 'd':
            m_docbaseName = val;
            break;

         // Assign user name
         case 'n':
            m_userName = val;
            break;

         // Assign user password
         case 'p':
            m_password = val;
            break;

         // Assign domain name
         case 'm':
            m_userDomain = val;
            break;

         // Assign doc app archive name
         case 'a':
            m_docAppArchivePath = val;
            break;

         // Assign log file name
         case 'l':
            // "-l" sets both the log name and the log location, and reads the archive path, so it
            // should come after "-a" when it is only a bare name.
            constructLogFileName( val );
            break;

         // Invalid command
         default:
            return false;
      }

      return true;
   }

   /**
    * Process command line values without delimiters to distinguish them. The
    * values are assumed to be ordered in a fixed position.
   */
   private boolean processOldParams()
   {
      // Positional order is docbase, user, password, domain, archive; the four-argument form
      // leaves out the domain.
      if( m_argumentList.length == 5 )
      {
         m_docbaseName   = m_argumentList[0];
         m_userName      = m_argumentList[1];
         m_password      = m_argumentList[2];
         m_userDomain    = m_argumentList[3];

         // The literal text "null" stands for no domain.
         if(m_userDomain.equals("null")) m_userDomain    = null;

         m_docAppArchivePath  = m_argumentList[4];
      }
      else if( m_argumentList.length == 4 )
      {
         m_docbaseName   = m_argumentList[0];
         m_userName      = m_argumentList[1];
         m_password      = m_argumentList[2];
         m_userDomain    = null;

         m_docAppArchivePath  = m_argumentList[3];
      }
      else
         return false;

      constructLogFileName();

      return true;
   }

   /**
    * Builds the log file name and location from the doc app archive path.
    */
   private void constructLogFileName()
   {
      if( (m_docAppArchivePath == null) || (m_docAppArchivePath.equals("")) )
           return;

      // build log file name from input archive path
      int lastSepIndex = m_docAppArchivePath.lastIndexOf(File.separatorChar);

      // "/apps/myApp" gives "myApp_installerLog.html"; the location is still the full archive
      // path.
      if( lastSepIndex > 0 )
         m_logFileName = m_docAppArchivePath.substring( lastSepIndex + 1 );
      else
         m_logFileName = m_docAppArchivePath.substring( lastSepIndex + 1 );

      m_logFileName += "_installerLog.html";
      m_logFileLocation = m_docAppArchivePath;
   }

   /**
    * Builds the log file name and location from the supplied value.
    */
   private void constructLogFileName(String value)
   {
      if( (value == null) || (value.equals("")) )
           return;

      // build log file name from the supplied path
      int lastSepIndex = value.lastIndexOf(File.separatorChar);

      // "/logs/run" gives name "run_installerLog.html" in location "/logs"; a bare "run" is placed
      // at the archive path.
      if( lastSepIndex > 0 )
      {
         // Assign the file name
         m_logFileName = value.substring( lastSepIndex + 1 );

         // The log file location is what precedes the file name
         m_logFileLocation = value.substring( 0, lastSepIndex );
      }
      else
      {
         // The log file is the only thing provided
         m_logFileName = value;

         // The log file location is the default document app location
         m_logFileLocation = m_docAppArchivePath;
      }

      m_logFileName += "_installerLog.html";
   }

   public String getDocbaseName()   { return m_docbaseName;   }
   public String getUserName()      { return m_userName;      }
   public String getUserPassword()  { return m_password;      }
   public String getUserDomain()    { return m_userDomain;    }
   public String getApplicationFileName() { return m_docAppArchivePath;  }
   public String getLogFileName()   { return m_logFileName;   }
   public String getLogFileLocation()   { return m_logFileLocation;   }

   /**
    * @return the properties file name given with the -f option
    */
   public String getPropertiesFile()   { return m_propertiesFile;   }
}
