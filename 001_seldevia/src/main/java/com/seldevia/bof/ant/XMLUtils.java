/*
 * Two DOM helpers. One finds the first descendant element with a given tag name, and the other
 * writes a whole document to a stream through the library serializer.
 */
package com.seldevia.bof.ant;

import com.seldevia.fc.internal.xml.IXMLSerializer;
import com.seldevia.fc.internal.xml.XMLUtilsFactory;

import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLUtils
{
  /**
   * Searches all descendants in document order, not only direct children. It returns null when no
   * element matches, because item(0) of an empty NodeList is null.
   */
  public static Element getFirstElement(Element paramElement, String paramString)
  {
    NodeList localNodeList = paramElement.getElementsByTagName(paramString);
    return (Element)localNodeList.item(0);
  }

  public static void serializeDocument(Document paramDocument, OutputStream paramOutputStream)
    throws IOException
  {
    IXMLSerializer localIXMLSerializer = new XMLUtilsFactory().getXMLSerializer();
    localIXMLSerializer.setOutputStream(paramOutputStream);
    localIXMLSerializer.serialize(paramDocument);
  }
}
