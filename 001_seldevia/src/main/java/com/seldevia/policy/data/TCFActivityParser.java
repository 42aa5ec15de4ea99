/*
 * Reads an activity-chain XML file, the format TCFActivityGenerator writes, back into an
 * IDfActions collection. constructActions sets up a SAX reader, turns off external entities where
 * the parser supports it, decodes the file as UTF-8 and passes every event to TCFActivityHandler.
 * At document start the handler removes all existing components, so a parse replaces the
 * collection's contents. For each activity element, the id attribute picks a per-kind nested
 * handler, which gets every event until that activity closes. Each nested handler creates its
 * action component when it is built, fills it from the text of child elements, and adds it to the
 * collection when the properties element closes. Activities with ids it does not recognise create
 * no action.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.internal.xml.XMLUtilsFactory;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class TCFActivityParser
{
  TCFActivityParser()
  {
  }

  void constructActions(File xfile, IDfActions actions)
      throws SAXException, IOException
  {
    // The reader comes from the project's XML factory, and parse features are adjusted on it
    // before use.
    XMLReader reader = (new XMLUtilsFactory()).getParserFactory().getXMLReader();

    try
    {
      // With external general and parameter entities off, the parser does not load other files or
      // URLs named in the document.
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (SAXException se)
    {
      // Parser does not support these features; keep its defaults
    }

    TCFActivityHandler handler = new TCFActivityHandler(actions);

    reader.setContentHandler(handler);
    reader.setErrorHandler(handler);

    // The stream is opened before the try block, so the finally only runs once the stream exists,
    // and it closes the stream whether or not parsing fails.
    InputStream is = new FileInputStream(xfile);
    try
    {
      // Because the source is a character stream, the parser uses this UTF-8 decoding and not the
      // encoding named in the XML declaration.
      Reader r = new InputStreamReader(is, "UTF-8");

      reader.parse(new InputSource(r));
    }
    finally
    {
      is.close();
    }
  }

  /**
   * Acts as a dispatcher: outside an activity it looks only for activity start tags, and inside
   * one it forwards every event to m_currHandler.
   */
  static class TCFActivityHandler
      extends org.xml.sax.helpers.DefaultHandler
  {
    /**
     * Non-null only between an activity start tag with a known id and the matching end tag.
     */
    private DefaultHandler m_currHandler = null;
    private IDfActions m_actions = null;

    TCFActivityHandler(IDfActions actions)
    {
      m_actions = actions;
    }

    /**
     * Removing every component first means the file's actions replace the collection's contents
     * instead of being added to them.
     */
    public void startDocument()
    {
      // Clean up all the action components
      IDfActionEnumeration actionEnum = m_actions.getComponents();

      while (actionEnum.hasMoreElements())
        m_actions.remove(actionEnum.nextActionComponent());
    }

    public void startElement(String namespaceURI, String localName,
                             String qName, org.xml.sax.Attributes attrs)
        throws SAXException
    {
      // Once a nested handler is active, every element start goes to it, so property elements
      // never reach the dispatch below.
      if (m_currHandler != null)
      {
        m_currHandler.startElement(namespaceURI, localName, qName, attrs);
        return;
      }

      String element = getElement(namespaceURI, localName, qName);
      // Wrapper elements such as activityChain, components and component are ignored here.
      if (!"activity".equals(element))
        return;

      String activityId = attrs.getValue("id");

      // The id values match those the generator writes; an unknown id leaves m_currHandler null,
      // so that activity's content is skipped.
      if (activityId.equals("addLabel") ||
          activityId.equals("removeLabel"))
        m_currHandler = new HandleLabelAction(activityId);
      else if (activityId.equals("addLink") ||
               activityId.equals("removeLink") ||
               activityId.equals("moveObject"))
        m_currHandler = new HandleLocationAction(activityId);
      else if (activityId.equals("rendition"))
        m_currHandler = new HandleRenditionAction();
      else if (activityId.equals("changeStorage"))
        m_currHandler = new HandleStorageAction();
      else if (activityId.equals("setAttribute") ||
               activityId.equals("addAttribute") ||
               activityId.equals("removeAttribute"))
        m_currHandler = new HandleAttributeModificationAction(activityId);
    }

    public void endElement(String namespaceURI, String localName,
                           String qName)
        throws SAXException
    {
      String element = getElement(namespaceURI, localName, qName);
      // Closing an activity always clears the nested handler, even one set for an unknown id;
      // other end tags go to the active handler, if there is one.
      if (!"activity".equals(element))
      {
        if (m_currHandler != null)
          m_currHandler.endElement(namespaceURI, localName,
                                   qName);
      }
      else
        m_currHandler = null;
    }

    public void characters(char ch[], int start, int length)
        throws SAXException
    {
      // Text outside a recognised activity is dropped.
      if (m_currHandler != null)
        m_currHandler.characters(ch, start, length);
    }

    private String getElement(String namespaceURI, String localName,
                              String qName)
    {
      String element;

      // With no namespace the qualified name is used, otherwise the local name. Property elements
      // written with xmlns therefore match by their plain local names.
      if ("".equals(namespaceURI))
        element = qName;
      else
        element = localName;

      return element;
    }

    /**
     * Builds a storage-change action from the storeName and renditions elements.
     */
    class HandleStorageAction
        extends DefaultHandler
    {
      private String m_currAttrName = "";
      private IDfChangeStorageAction m_actionComponent = null;

      HandleStorageAction()
      {
        // The component is created when the activity starts, before any property text is read, and
        // is only added to the collection when properties closes.
        m_actionComponent = (IDfChangeStorageAction) m_actions.
            createNewAction("DfChangeStorageAction");
      }

      public void startElement(String nsURI, String localName,
                               String qName, org.xml.sax.Attributes attrs)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        if ("storeName".equals(element))
          m_currAttrName = "storeName";
        else if ("renditions".equals(element))
          m_currAttrName = "renditions";
        else
          m_currAttrName = "";
      }

      public void endElement(String nsURI, String localName,
                             String qName)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        // The generator writes one properties element per activity, so each activity adds the
        // component once.
        if ("properties".equals(element))
        {
          m_actions.add(m_actionComponent);
        }
      }

      public void characters(char[] ch, int start, int length)
          throws SAXException
      {
        if ("".equals(m_currAttrName))
          return;

        String value = new String(ch, start, length);
        value = value.trim();

        if ("storeName".equals(m_currAttrName))
        {
          m_actionComponent.setStoreName(value);
        }
        else if ("renditions".equals(m_currAttrName))
        {
          m_actionComponent.setRenditionType(value);
        }

        // Clearing the flag means only the first characters call after a storeName or renditions
        // start tag stores a value.
        m_currAttrName = "";
      }
    }

    /**
     * Builds a rendition action from formatName and the integer renderEnv.
     */
    class HandleRenditionAction
        extends DefaultHandler
    {
      private String m_currAttrName = "";
      private IDfRenditionAction m_actionComponent = null;

      HandleRenditionAction()
      {
        m_actionComponent = (IDfRenditionAction) m_actions.createNewAction(
            "DfRenditionAction");
      }

      public void startElement(String nsURI, String localName,
                               String qName, org.xml.sax.Attributes attrs)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        if ("formatName".equals(element))
          m_currAttrName = "formatName";
        else if ("renderEnv".equals(element))
          m_currAttrName = "renderEnv";
        else
          m_currAttrName = "";
      }

      public void endElement(String nsURI, String localName,
                             String qName)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        if ("properties".equals(element))
        {
          m_actions.add(m_actionComponent);
        }
      }

      public void characters(char[] ch, int start, int length)
          throws SAXException
      {
        if ("".equals(m_currAttrName))
          return;

        String value = new String(ch, start, length);
        value = value.trim();

        try
        {
          if ("formatName".equals(m_currAttrName))
          {
            m_actionComponent.setFormatName(value);
          }
          else if ("renderEnv".equals(m_currAttrName))
          {
            // renderEnv must be a decimal integer, as the generator writes it.
            m_actionComponent.setRenderEnv(Integer.parseInt(value));
          }
        }
        catch (PropertyVetoException px)
        {
        }

        m_currAttrName = "";
      }
    }

    /**
     * Builds a label action. Text is gathered in m_text across several characters calls and
     * applied when the matching element closes.
     */
    class HandleLabelAction
        extends DefaultHandler
    {
      private String m_actionId = "";
      private String m_currAttrName = "";
      private IDfSetLabelAction m_actionComponent = null;
      private StringBuffer m_text = new StringBuffer();

      HandleLabelAction(String actionId)
      {
        m_actionId = actionId;
        m_actionComponent = (IDfSetLabelAction) m_actions.createNewAction(
            "DfSetLabelAction");
      }

      public void startElement(String nsURI, String localName,
                               String qName, org.xml.sax.Attributes attrs)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        // Resetting at every start tag keeps text from an earlier element out of the value.
        m_text.setLength(0);
        if ("versionLabel".equals(element))
          m_currAttrName = "versionLabel";
        else
          m_currAttrName = "";
      }

      public void endElement(String nsURI, String localName,
                             String qName)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        // Only the close of the element that set m_currAttrName applies the value, because an
        // element name is never empty. applyValue then clears the name, so later end tags do not
        // apply it again.
        if (m_currAttrName.equals(element))
        {
          applyValue(m_text.toString().trim());
          m_text.setLength(0);
        }

        try
        {
          if ("properties".equals(element))
          {
            // Reverses the generator's mapping of type 0 to addLabel and type 1 to removeLabel.
            if ("addLabel".equals(m_actionId))
              m_actionComponent.setActionType(0);
            else if ("removeLabel".equals(m_actionId))
              m_actionComponent.setActionType(1);

            m_actions.add(m_actionComponent);
          }
        }

        catch (PropertyVetoException px)
        {
        }

      }

      public void characters(char[] ch, int start, int length)
          throws SAXException
      {
        if ("".equals(m_currAttrName))
          return;

        // Text is collected only while inside versionLabel, because m_currAttrName is empty
        // anywhere else.
        m_text.append(ch, start, length);
      }

      private void applyValue(String value)
      {
        if ("versionLabel".equals(m_currAttrName))
        {
          m_actionComponent.setLabel(value);
        }

        m_currAttrName = "";
      }
    }

    /**
     * Builds a location action; linkLocation and moveLocation both give the relative path, and the
     * activity id gives the action type.
     */
    class HandleLocationAction
        extends DefaultHandler
    {
      private String m_actionId = "";
      private String m_currAttrName = "";
      private IDfSetLocationAction m_actionComponent = null;
      private StringBuffer m_text = new StringBuffer();

      HandleLocationAction(String actionId)
      {
        m_actionId = actionId;
        m_actionComponent = (IDfSetLocationAction) m_actions.createNewAction(
            "DfSetLocationAction");
      }

      public void startElement(String nsURI, String localName,
                               String qName, org.xml.sax.Attributes attrs)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        m_text.setLength(0);
        if ("linkLocation".equals(element))
          m_currAttrName = "linkLocation";
        else if ("moveLocation".equals(element))
          m_currAttrName = "moveLocation";
        else
          m_currAttrName = "";
      }

      public void endElement(String nsURI, String localName,
                             String qName)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        if (m_currAttrName.equals(element))
        {
          applyValue(m_text.toString().trim());
          m_text.setLength(0);
        }

        try
        {
          if ("properties".equals(element))
          {
            // Maps addLink, removeLink and moveObject back to types 0, 1 and 2, as the generator
            // assigns them.
            if ("addLink".equals(m_actionId))
              m_actionComponent.setActionType(0);
            else if ("removeLink".equals(m_actionId))
              m_actionComponent.setActionType(1);
            else if ("moveObject".equals(m_actionId))
              m_actionComponent.setActionType(2);

            m_actions.add(m_actionComponent);
          }
        }
        catch (PropertyVetoException px)
        {
        }
      }

      public void characters(char[] ch, int start, int length)
          throws SAXException
      {
        if ("".equals(m_currAttrName))
          return;

        m_text.append(ch, start, length);
      }

      private void applyValue(String value)
      {
        if ("linkLocation".equals(m_currAttrName) ||
            "moveLocation".equals(m_currAttrName))
        {
          m_actionComponent.setRelativePath(value);
        }

        m_currAttrName = "";
      }
    }

    /**
     * Builds an attribute action from attrName, attrValue and attrIndex. At properties close it
     * may return an owner or ACL action in its place.
     */
    class HandleAttributeModificationAction
        extends DefaultHandler
    {
      private String m_actionId = "";
      private String m_currAttrName = "";
      private IDfSetAttrAction m_actionComponent = null;
      private StringBuffer m_text = new StringBuffer();

      HandleAttributeModificationAction(String actionId)
      {
        m_actionId = actionId;
        // This component also holds the values that are copied into an owner or ACL action below.
        m_actionComponent = (IDfSetAttrAction) m_actions.createNewAction(
            "DfSetAttrAction");
      }

      public void startElement(String nsURI, String localName,
                               String qName, org.xml.sax.Attributes attrs)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        m_text.setLength(0);
        if ("attrName".equals(element))
          m_currAttrName = "attrName";
        else if ("attrValue".equals(element))
          m_currAttrName = "attrValue";
        else if ("attrIndex".equals(element))
          m_currAttrName = "attrIndex";
        else
          m_currAttrName = "";
      }

      public void endElement(String nsURI, String localName,
                             String qName)
          throws SAXException
      {
        String element =
            TCFActivityHandler.this.getElement(nsURI, localName, qName);

        if (m_currAttrName.equals(element))
        {
          applyValue(m_text.toString().trim());
          m_text.setLength(0);
        }

        try
        {
          if ("properties".equals(element))
          {
            IDfActionComponent action = null;
            // owner_name and acl_name undo the generator's mapping of owner and ACL actions to
            // setAttribute. In that case a new action gets the value, and the DfSetAttrAction
            // built in the constructor is not added.
            if (
                "owner_name".equals(m_actionComponent.
                getAttributeName()))
            {
              IDfSetOwnerAction owner = (IDfSetOwnerAction)
                  m_actions.createNewAction(
                  "DfSetOwnerAction");
              owner.setOwnerName(m_actionComponent.getValue());
              action = owner;
            }
            else if (
                "acl_name".equals(m_actionComponent.
                                  getAttributeName()))
            {
              IDfSetAclAction aclName = (IDfSetAclAction)
                  m_actions.createNewAction("DfSetAclAction");
              aclName.setAclName(m_actionComponent.getValue());
              action = aclName;
            }
            else
            {
              action = m_actionComponent;

              if ("setAttribute".equals(m_actionId))
              {
                m_actionComponent.setActionType(0);
              }
              else if ("addAttribute".equals(m_actionId))
              {
                // An addAttribute whose index is -2 came from type 3; any other index means type
                // 1.
                if (-2 ==
                    m_actionComponent.getAttributeIndex())
                {
                  m_actionComponent.setActionType(3);
                }
                else
                {
                  m_actionComponent.setActionType(1);
                }
              }
              else if ("removeAttribute".equals(m_actionId))
              {
                // A removeAttribute whose index is -1 came from type 4. Any other index, including
                // the -2 the generator writes for type 2, means type 2.
                if (-1 ==
                    m_actionComponent.getAttributeIndex())
                {
                  m_actionComponent.setActionType(4);
                }
                else
                {
                  m_actionComponent.setActionType(2);
                }
              }
            }

            m_actions.add(action);
          }
        }
        catch (PropertyVetoException px)
        {
        }
      }

      public void characters(char[] ch, int start, int length)
          throws SAXException
      {
        if ("".equals(m_currAttrName))
          return;

        m_text.append(ch, start, length);
      }

      private void applyValue(String value)
      {
        if ("attrName".equals(m_currAttrName))
        {
          m_actionComponent.setAttributeName(value);
        }
        else if ("attrValue".equals(m_currAttrName))
        {
          m_actionComponent.setValue(value);

          try
          {
            // Every parsed value gets value type 2, whatever its text.
            m_actionComponent.setValueType(2);
          }
          catch (PropertyVetoException pv)
          {
          }
        }
        else if ("attrIndex".equals(m_currAttrName))
        {
          // The index text must parse as a decimal integer, including the negative markers -1 and
          // -2.
          m_actionComponent.setAttributeIndex(Integer.parseInt(value));
        }

        m_currAttrName = "";
      }
    }
  }

}
