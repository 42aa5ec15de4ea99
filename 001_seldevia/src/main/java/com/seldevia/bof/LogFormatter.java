package com.seldevia.bof;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;


// Compact log formatter: level and message on one line, followed by the exception if any.

public class LogFormatter extends SimpleFormatter
{
  private boolean bShowException = false;
  private String lineSeparator = System.lineSeparator();

  public void showException(boolean b)
  {
    bShowException = b;
  }

  /**
   * Uses SimpleFormatter's formatMessage() to format the message string, and appends either the stack trace or the
   * message of the throwable object.
   * 
   * @param record
   * @return String
   */
  public String format(LogRecord record)
  {
    StringBuffer sb = new StringBuffer();

    String message = formatMessage(record);

    // The first line is always "LEVEL: message", using the localized level name.
    sb.append(record.getLevel().getLocalizedName());
    sb.append(": ");
    sb.append(message);
    sb.append(lineSeparator);

    if (record.getThrown() != null)
    {
      if (bShowException)
      {
        // Errors while printing the stack trace are swallowed, so format never throws and the
        // level and message line is still returned.
        try
        {
          StringWriter sw = new StringWriter();
          PrintWriter pw = new PrintWriter(sw);
          record.getThrown().printStackTrace(pw);
          pw.close();
          sb.append(sw.toString());
        }
        catch (Exception ex)
        {}
      }
      else
      {
        // Without showException, only the throwable's message is appended, with no trailing
        // separator; a null message appends the text "null".
        sb.append(record.getThrown().getLocalizedMessage());
      }
    }
    return sb.toString();
  }
}
