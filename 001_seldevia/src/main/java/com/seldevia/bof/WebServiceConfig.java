/*
 * Holds a web service module's configuration, which is a namespace string plus a list of
 * attachment types limited to "Base64" and "UCF". Reading runs loadFromDocbase, then loadFromDoc,
 * then populate. loadFromDocbase finds the module folder under /System/Modules and fetches its
 * wsconfig.xml. loadFromDoc parses it, resolving entities to the bundled wsConfig.xsd. populate
 * copies the namespace and attachment values into the fields. Writing goes the other way:
 * serialize calls buildDOM to rebuild a WebServiceConfig document from the fields and writes it to
 * a stream. m_doc keeps the last parsed document, and only populate reads it.
 */
package com.seldevia.bof;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.internal.bof.util.XMLUtils;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.internal.xml.IXMLSerializer;
import com.seldevia.fc.internal.xml.XMLUtilsFactory;
import com.seldevia.xml.common.DfErrorHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WebServiceConfig implements IDfWebServiceConfig
{
  /**
   * Connects to a repository, loads the configuration of one named module and prints its namespace
   * and first attachment type.
   */
  public static void main(String[] paramArrayOfString)
  {
    try
    {
      IDfClientX paramDfClientX = new DfClientX();
      IDfClient paramIDfClient = paramDfClientX.getLocalClient();
      IDfLoginInfo paramLoginInfo = new DfLoginInfo();
      paramLoginInfo.setUser("testuser");
      paramLoginInfo.setPassword("<password>");
      IDfSession paramSession = paramIDfClient.getSharedSession("dfc_eng_2", paramLoginInfo, "");
      WebServiceConfig localWebServiceConfig = new WebServiceConfig();
      localWebServiceConfig.loadFromDocbase(paramSession, "my.WsLilyModule1");
      System.out.println(localWebServiceConfig.getNamespace());
      System.out.println(localWebServiceConfig.getAttachments().getString(0));
    }
    catch (DfException localDfException)
    {
      localDfException.printStackTrace();
    }
  }

  public WebServiceConfig()
  {
    this.m_doc = null;
    this.m_namespace = null;
    // Attachments keep insertion order, which is also the order in which buildAttachments writes
    // them.
    this.m_attachments = new DfList(2, 2);
  }

  public String getNamespace()
  {
    return this.m_namespace;
  }

  public void setNamespace(String paramString)
  {
    this.m_namespace = paramString;
  }

  public IDfList getAttachments()
  {
    return this.m_attachments;
  }

  /**
   * Silently ignores a type already present, and logs rather than throws for an unsupported one.
   * The match is case-sensitive: adding "UCF" twice keeps one entry, while "ucf" is logged and
   * dropped.
   */
  public void addAttachment(String paramString)
    throws DfException
  {
    if (this.m_attachments.findStringIndex(paramString) < 0)
    {
      if ((paramString.equals("Base64")) || (paramString.equals("UCF")))
        this.m_attachments.appendString(paramString);
      else
        DfLogger.error(this, "The attachment type specified, {0}, is not supported", new String[] { paramString }, null);
    }
  }

  /**
   * Writes the current fields, not m_doc, so values changed through the setters after loading are
   * what get serialized.
   */
  public void serialize(OutputStream paramOutputStream)
    throws IOException, DfException
  {
    Document localDocument = buildDOM();
    if (localDocument != null)
    {
      IXMLSerializer localIXMLSerializer = new XMLUtilsFactory().getXMLSerializer();
      localIXMLSerializer.setOutputStream(paramOutputStream);
      localIXMLSerializer.serialize(localDocument);
    }
  }

  private Document buildDOM()
    throws DfException
  {
    // This throwaway document exists only to reach a DOMImplementation, which then creates the
    // real document with its root element in one step.
    Document localDocument = new XMLUtilsFactory().getParserFactory().getDOMParser().newDocument();
    DOMImplementation localDOMImplementation = localDocument.getImplementation();
    Document configDocument = localDOMImplementation.createDocument(null, "WebServiceConfig", null);
    String xsdFile = getXSDFile();
    Element rootElement = configDocument.getDocumentElement();
    // The xsi prefix is declared as a plain attribute so that the serialized root carries the
    // declaration that the following noNamespaceSchemaLocation attribute relies on.
    rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    rootElement.setAttribute("xsi:noNamespaceSchemaLocation", xsdFile);
    // createElementWithText always returns an element, so a namespace element is always written,
    // holding empty text when m_namespace is null.
    Element namespaceElement = createElementWithText(configDocument, "namespace", this.m_namespace);
    if (namespaceElement != null)
      rootElement.appendChild(namespaceElement);
    Element attachmentsElement = buildAttachments(configDocument);
    if (attachmentsElement != null)
      rootElement.appendChild(attachmentsElement);
    return configDocument;
  }

  /**
   * Returns false when either the module folder or its wsconfig.xml is not found. Parse failures
   * are only logged inside loadFromDoc, so true can come back with the fields unchanged.
   */
  public boolean loadFromDocbase(IDfSession paramSession, String paramString)
    throws DfException
  {
    IDfId localIDfId = Utils.getObjIdFromDbPath(paramSession, "dmc_module", paramString, "/System/Modules", true);
    if ((localIDfId == null) || (localIDfId.isNull()))
      return false;
    IDfSysObject localIDfSysObject = (IDfSysObject)Utils.getObjFromDbPath(paramSession, "dm_sysobject", "wsconfig.xml", localIDfId.getId(), true);
    if (localIDfSysObject == null)
      return false;
    // The returned string is then opened as a local file path.
    String str = localIDfSysObject.getFile(null);
    try
    {
      FileInputStream localFileInputStream = new FileInputStream(str);
      loadFromDoc(localFileInputStream);
      localFileInputStream.close();
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = str;
      throw new DfException("BOF_PACK_WSCONFIG_ACCESS_FAILED", arrayOfString, localFileNotFoundException);
    }
    catch (IOException localIOException)
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = str;
      throw new DfException("BOF_PACK_WSCONFIG_ACCESS_FAILED", arrayOfString, localIOException);
    }
    return true;
  }

  private void loadFromDoc(InputStream paramInputStream)
    throws DfException
  {
    if (paramInputStream == null)
      return;
    // The custom resolver makes any referenced entity, such as the schema, load from the classpath
    // instead of the location named in the file.
    DocumentBuilder localDocumentBuilder = new XMLUtilsFactory().getParserFactory().getDOMParser(true);
    localDocumentBuilder.setErrorHandler(new DfErrorHandler());
    localDocumentBuilder.setEntityResolver(new WSConfigEntityResolver());
    try
    {
      // If parsing throws, m_doc keeps its previous value and populate is skipped, so the earlier
      // namespace and attachments stay in place.
      this.m_doc = localDocumentBuilder.parse(paramInputStream);
      populate();
    }
    catch (SAXException localSAXException)
    {
      DfLogger.warn(this, localSAXException.getMessage(), null, localSAXException);
    }
    catch (IOException localIOException)
    {
      DfLogger.warn(this, localIOException.getMessage(), null, localIOException);
    }
  }

  /**
   * Only direct children of the root are examined, matched by name ignoring case. Text and comment
   * nodes fall through unmatched. With repeated namespace elements the last one wins.
   */
  private void populate() throws DfException
  {
    if (this.m_doc == null)
      return;
    Element localElement = this.m_doc.getDocumentElement();
    NodeList localNodeList = localElement.getChildNodes();
    if (localNodeList == null)
      return;
    for (int i = 0; i < localNodeList.getLength(); i++)
    {
      Node localNode = localNodeList.item(i);
      String str = localNode.getNodeName();
      if (str.equalsIgnoreCase("namespace"))
        processNamespace(localNode);
      else if (str.equalsIgnoreCase("attachments"))
        processAttachments(localNode);
    }
  }

  private void processNamespace(Node paramNode)
  {
    this.m_namespace = XMLUtils.getNodeValue(paramNode);
  }

  /**
   * The list is cleared before reading, so loaded values replace anything added earlier. Each
   * value passes through addAttachment, so children with values "Base64", "Base64", "MIME" leave
   * just [Base64].
   */
  private void processAttachments(Node paramNode)
    throws DfException
  {
    NodeList localNodeList = paramNode.getChildNodes();
    if (localNodeList == null)
      return;
    int i = localNodeList.getLength();
    this.m_attachments.removeAll();
    for (int j = 0; j < i; j++)
    {
      Node localNode = localNodeList.item(j);
      if (localNode.getNodeName().equalsIgnoreCase("attachment"))
        addAttachment(XMLUtils.getAttributeValue(localNode, "value"));
    }
  }

  /**
   * Returns null for an empty list, so buildDOM omits the attachments element rather than writing
   * an empty one. Otherwise it emits one attachment child per entry, with the type in its value
   * attribute.
   */
  private Element buildAttachments(Document paramDocument)
    throws DfException
  {
    if ((this.m_attachments == null) || (this.m_attachments.getCount() == 0))
      return null;
    Element localElement = paramDocument.createElement("attachments");
    if (localElement == null)
      return null;
    int i = this.m_attachments.getCount();
    String str = "attachment";
    for (int j = 0; j < i; j++)
    {
      Element localObject = buildSimpleAttrElement(paramDocument, str, "value", this.m_attachments.getString(j));
      localElement.appendChild(localObject);
    }
    return localElement;
  }

  private Element buildSimpleAttrElement(Document paramDocument, String tagName, String attrName, String attrValue)
  {
    Element localElement = paramDocument.createElement(tagName);
    localElement.setAttribute(attrName, attrValue);
    return localElement;
  }

  /**
   * Filling a presized array makes toArray return that same array typed as String[].
   */
  public static String[] toStringArray(Collection paramCollection)
  {
    String[] arrayOfString = new String[paramCollection.size()];
    return (String[])paramCollection.toArray(arrayOfString);
  }

  /**
   * Returns the same name as WSCONFIG_SCHEMA_FILE_NAME, and buildDOM writes it as the root's
   * schema location.
   */
  public static String getXSDFile()
  {
    return "wsConfig.xsd";
  }

  private Element createElementWithText(Document paramDocument, String tagName, String text)
  {
    Element localElement = paramDocument.createElement(tagName);
    localElement.appendChild(paramDocument.createTextNode(text == null ? "" : text));
    return localElement;
  }

  /**
   * Last document parsed by loadFromDoc, read only by populate.
   */
  private Document m_doc;
  private String m_namespace;
  private IDfList m_attachments;
  private static final String WSCONFIG_SCHEMA_FILE_NAME = "wsConfig.xsd";
  public static final String WSCONFIG_FILE_NAME = "wsconfig.xml";
  private static final String WEB_SERVICE_CONFIG_ELEM_TAG = "WebServiceConfig";
  private static final String NAMESPACE_ELEM_TAG = "namespace";
  private static final String ATTACHMENTS_ELEM_TAG = "attachments";
  private static final String ATTACHMENT_ELEM_TAG = "attachment";
  private static final String VALUE_ATTR = "value";

  // Resolves every entity to the bundled wsconfig schema from the classpath
  private static class WSConfigEntityResolver
    implements EntityResolver
  {
    /**
     * Both identifiers are ignored. Each call opens a fresh stream, and a missing resource is
     * logged and then raised as an IOException, which aborts the parse.
     */
    public InputSource resolveEntity(String publicId, String systemId)
      throws SAXException, IOException
    {
      InputStream localInputStream = getClass().getClassLoader().getResourceAsStream("com/seldevia/bof/" + WebServiceConfig.WSCONFIG_SCHEMA_FILE_NAME);
      if (localInputStream == null)
      {
        String str = "com/seldevia/bof/" + WebServiceConfig.WSCONFIG_SCHEMA_FILE_NAME;
        DfLogger.error(this, "Unable to locate schema file '" + str + "' in the classpath.", null, null);
        throw new IOException("Unable to find schema file at " + str);
      }
      return new InputSource(localInputStream);
    }
  }
}
