/*
 * Ant data type that collects each configured nested attachment value in declaration order;
 * getAttachmentTypes returns the stored list itself.
 */
package com.seldevia.bof.ant.types;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.types.DataType;

public class Attachments extends DataType
{
	private List m_attachments;

  public Attachments()
  {
  	m_attachments = new ArrayList();	
  }
  
  public void addConfiguredAttachment( Attachment a )
  {
  	m_attachments.add(a);
  }

  public List getAttachmentTypes()
  {
  	return m_attachments;
  }

}
