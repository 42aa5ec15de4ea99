/*
 * Serialises policy actions as an XML activity chain, one component block per action, by visiting
 * each action. The constructor writes the XML declaration and opens activityChain and components.
 * Each action visit writes one block through writeActionHeader, its own property element, then
 * writeActionFooter. visitDfActionSet writes the closing tags, so the XML is complete only if that
 * visit comes after every action's visit. Owner and ACL actions are written as setAttribute on
 * owner_name or acl_name, which TCFActivityParser turns back into owner and ACL actions. The
 * Writer belongs to the caller, and this class never flushes or closes it.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.io.Writer;

public class TCFActivityGenerator
    extends DfActionVisitor
{
  /**
   * Every write goes straight to this caller-supplied writer, and nothing is buffered here.
   */
  private Writer m_file = null;
  /**
   * Appended after every emitted line, so line endings follow the host platform.
   */
  private String lineSeparator = System.getProperty("line.separator");

  /**
   * The head is written at once, so the writer must be at its start before any visit runs.
   */
  TCFActivityGenerator(Writer file) throws DfException, IOException
  {
    m_file = file;

    writeHead();
  }

  /**
   * Writes only the closing tags, and anything written after this falls outside the root element.
   */
  void visitDfActionSet(DfActionSet actionSet) throws DfException, IOException
  {
    writeTail();
  }

  void visitDfSetLabelAction(DfSetLabelAction label)
      throws DfException, IOException
  {
    String actionId = "";
    String actionName = "";
    String actionDesc = "";
    String ns = "";

    // Type 0 maps to addLabel and type 1 to removeLabel; any other value leaves all four strings
    // empty, giving an activity with an empty id that the parser ignores.
    switch (label.getActionType())
    {
      case 0:
        actionId = "addLabel";
        actionName = "actions.AddLabel";
        actionDesc = "Add Version Label";
        ns = "urn:com.seldevia.server.impl.method.lifecycle/AddLabel";
        break;

      case 1:
        actionId = "removeLabel";
        actionName = "actions.RemoveLabel";
        actionDesc = "Remove Version Label";
        ns = "urn:com.seldevia.server.impl.method.lifecycle/RemoveLabel";
        break;
    }

    writeActionHeader(actionId, actionDesc, actionName);

    m_file.write("        <label xmlns= \"" + ns + "\">" + lineSeparator);
    // If the label is null, escapeXml returns null and concatenation writes the four characters
    // "null" as the label text.
    m_file.write("          <versionLabel>" + escapeXml(label.getLabel()) +
                 "</versionLabel>" + lineSeparator);
    m_file.write("        </label>" + lineSeparator);

    writeActionFooter();
  }

  void visitDfSetLocationAction(DfSetLocationAction location)
      throws DfException, IOException
  {

    String actionId = "";
    String actionName = "";
    String actionDesc = "";
    String ns = "";
    String locVar = "";
    String exeVar = "";

    // Types 0 and 1 share the link/linkLocation elements, and the parser tells them apart only by
    // the activity id; type 2 uses move/moveLocation.
    switch (location.getActionType())
    {
      case 0:
        actionId = "addLink";
        actionName = "actions.AddLink";
        actionDesc = "Add Folder Link";
        ns = "urn:com.seldevia.server.impl.method.lifecycle/AddLink";
        locVar = "linkLocation";
        exeVar = "link";
        break;

      case 1:
        actionId = "removeLink";
        actionName = "actions.RemoveLink";
        actionDesc = "Remove Folder Link";
        ns = "urn:com.seldevia.server.impl.method.lifecycle/RemoveLink";
        locVar = "linkLocation";
        exeVar = "link";
        break;

      case 2:
        actionId = "moveObject";
        actionName = "actions.MoveObject";
        actionDesc = "Move Object To Folder";
        ns = "urn:com.seldevia.server.impl.method.lifecycle/MoveObject";
        locVar = "moveLocation";
        exeVar = "move";
        break;
    }

    writeActionHeader(actionId, actionDesc, actionName);

    m_file.write("        <" + exeVar + " xmlns= \"" + ns + "\">" +
                 lineSeparator);
    m_file.write("          <" + locVar + ">" + escapeXml(location.getRelativePath()) +
                 "</" + locVar + ">" + lineSeparator);
    m_file.write("        </" + exeVar + ">" + lineSeparator);

    writeActionFooter();
  }

  void visitDfSetAttrAction(DfSetAttrAction attr)
      throws DfException, IOException
  {
    int actionType = attr.getActionType();
    String attrName = attr.getAttributeName();
    String attrValue = attr.getValue();
    // The index goes out as a decimal string, but modifyAttributeValue replaces it for action
    // types 2, 3 and 4.
    String attrIndex = String.valueOf(attr.getAttributeIndex());

    modifyAttributeValue(actionType, attrName, attrValue, attrIndex);
  }

  void visitDfSetOwnerAction(DfSetOwnerAction owner)
      throws DfException, IOException
  {
    // The owner is written as a plain setAttribute (type 0) on owner_name at index 0.
    modifyAttributeValue(0,
                         "owner_name",
                         owner.getOwnerName(),
                         String.valueOf(0));
  }

  void visitDfSetAclAction(DfSetAclAction acl)
      throws DfException, IOException
  {
    // Same mapping as the owner action, with acl_name as the attribute.
    modifyAttributeValue(0,
                         "acl_name",
                         acl.getAclName(),
                         String.valueOf(0));
  }

  void visitDfRenditionAction(DfRenditionAction render)
      throws DfException, IOException
  {
    String actionId = "rendition";
    String actionName = "actions.Rendition";
    String actionDesc = "Create a rendition";
    String ns = "urn:com.seldevia.server.impl.method.lifecycle/Rendition";

    writeActionHeader(actionId, actionDesc, actionName);
    m_file.write("        <render xmlns= \"" + ns + "\">" + lineSeparator);
    m_file.write("          <formatName>" + render.getFormatName() +
                 "</formatName>" + lineSeparator);
    // The integer is written in decimal because the parser reads it back with Integer.parseInt.
    m_file.write("          <renderEnv>" + String.valueOf(render.getRenderEnv()) +
                 "</renderEnv>" + lineSeparator);
    m_file.write("        </render>" + lineSeparator);
    writeActionFooter();
  }

  void visitDfMoveContentAction(DfChangeStorageAction move)
      throws DfException, IOException
  {
    String actionId = "changeStorage";
    String actionName = "actions.ChangeStorage";
    String actionDesc = "Move content to a specified storage";
    String ns = "urn:com.seldevia.server.impl.method.lifecycle/ChangeStorage";

    writeActionHeader(actionId, actionDesc, actionName);
    m_file.write("        <storage xmlns= \"" + ns + "\">" + lineSeparator);
    m_file.write("          <storeName>" + move.getStoreName() +
                 "</storeName>" + lineSeparator);
    m_file.write("          <renditions>" + move.getRenditionType() +
                 "</renditions>" + lineSeparator);
    m_file.write("        </storage>" + lineSeparator);
    writeActionFooter();
  }

  private void modifyAttributeValue(int actionType, String name, String value,
                                    String index)
      throws IOException
  {
    String actionId = "";
    String ns = "";
    String actionDesc = "";
    String actionName = "";
    // Starts as the caller's index; types 2, 3 and 4 overwrite it with a negative marker that the
    // parser uses to recover the type.
    String value2 = "" + index;


    // Types round-trip through the id and the index: 3 writes addAttribute with -2, 2 writes
    // removeAttribute with -2, and 4 writes removeAttribute with -1. For example, type 2 is read
    // back as removeAttribute with index -2; that is not -1, so the parser sets type 2. Type 1
    // with index 5 writes 5 and is read back as type 1.
    switch (actionType)
    {
      case 0:
        actionId = "setAttribute";
        actionDesc = "Set Attribute Value";
        ns = "urn:com.seldevia.server.impl.method.lifecycle/SetAttribute";
        actionName = "actions.SetAttribute";
        break;

      case 1:
      case 3:
        actionId = "addAttribute";
        actionDesc = "Add Attribute Value";
        ns = "urn:com.seldevia.server.impl.method.lifecycle/AddAttribute";
        actionName = "actions.AddAttribute";

        if (actionType == 3)
          value2 = "-2";
        break;

      case 2:
      case 4:
        actionId = "removeAttribute";
        actionDesc = "Remove Attribute Value";
        ns =
            "urn:com.seldevia.server.impl.method.lifecycle/RemoveAttribute";
        actionName = "actions.RemoveAttribute";

        if (actionType == 2)
          value2 = "-2";
        else if (actionType == 4)
          value2 = "-1";
        break;
    }

    writeActionHeader(actionId, actionDesc, actionName);
    //Modify set attribute action

    m_file.write("        <attribute xmlns= \"" + ns + "\">" +
                 lineSeparator);
    m_file.write("          <attrName>" + escapeXml(name) + "</attrName>" +
                 lineSeparator);
    m_file.write("          <attrValue>" + escapeXml(value) + "</attrValue>" +
                 lineSeparator);
    m_file.write("          <attrIndex>" + value2 + "</attrIndex>" +
                 lineSeparator);
    m_file.write("        </attribute>" + lineSeparator);

    writeActionFooter();
  }

  /**
   * Opens component, activity and properties, so each call must be paired with writeActionFooter.
   * The id and name attributes both carry actionId.
   */
  private void writeActionHeader(String actionId, String actionDesc,
                                 String actionName)
      throws IOException
  {
    // Write out the action header
    m_file.write("   <component>" + lineSeparator);
    m_file.write(
        "    <activity id=\"" + actionId + "\" name=\"" + actionId +
        "\" description= \"" +
        actionDesc + "\" activityTemplateId=\"" +
        actionName + "\" version=\"1\">" +
        lineSeparator);
    m_file.write("     <properties>" + lineSeparator);
  }

  /**
   * Closes the three elements opened by writeActionHeader, in reverse order.
   */
  private void writeActionFooter() throws IOException
  {
    // Write out the close action property
    m_file.write("     </properties>" + lineSeparator);
    m_file.write("    </activity>" + lineSeparator);
    m_file.write("   </component>" + lineSeparator);
  }

  /**
   * The declaration claims UTF-8, and the parser decodes the file as UTF-8, so the writer must
   * encode UTF-8 for the two to agree.
   */
  private void writeHead() throws IOException
  {
    m_file.write(
        "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +

        lineSeparator +
        "<activityChain xmlns=\"urn:documentum.tcf/types/Activity\" id=\"draftActions\" name=\"draft\" version=\"1\">" +
        lineSeparator + " <components>" +
        lineSeparator);
  }

  private void writeTail() throws IOException
  {
    m_file.write(" </components>" +
                 lineSeparator + "</activityChain>" + lineSeparator);

  }

  /**
   * Replaces & first so the entities added by later replacements are not escaped again: "a<b&c"
   * becomes "a&lt;b&amp;c". Quotes are left as they are, so the result fits element text, not
   * attribute values.
   */
  private static String escapeXml(String text)
  {
    if (text == null)
      return null;
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
