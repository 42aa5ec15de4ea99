/*
 * Tests how lifecycle policies are built and how their action sets are turned into code. The first
 * test builds a policy on dm_document with states Draft and Approved and gives Approved a
 * set-attribute action. It then saves, validates and installs the policy in a fresh repository and
 * reads back the stored state names and the procedure holding the generated Docbasic. The other
 * two tests feed an action set to DocbasicCodeGenerator, and to TCFActivityGenerator followed by
 * TCFActivityParser. They check that quotes are doubled inside Docbasic strings and that & and <
 * come back unchanged after writing and reading.
 */
package com.seldevia.policy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfLoginInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DfPolicyTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private IDfSession session;

  @Before
  public void repository() throws Exception
  {
    // Every test makes its own repository under its own temporary folder.
    System.setProperty("repository.home", tmp.getRoot().getPath());
    Repository.create("policyrepo");
    DfLoginInfo login = new DfLoginInfo();
    login.setUser("admin");
    session = DfClient.getLocalClient().newSession("policyrepo", login);
  }

  @Test
  public void policyWithTwoStatesAndActionIsValidatedAndInstalled() throws Exception
  {
    DfPolicy policy = new DfPolicy();
    policy.setDocbaseContext(session);
    policy.setPolicyName("Review");
    policy.setPrimaryType("dm_document");
    IDfState draft = policy.createNewState();
    draft.setStateName("Draft");
    // A null previous state puts Draft first; Approved is then appended after draft, which fixes
    // the order Draft,Approved.
    policy.appendState(null, draft);
    IDfState approved = policy.createNewState();
    approved.setStateName("Approved");
    policy.appendState(draft, approved);
    IDfActions actions = approved.getActions();
    IDfSetAttrAction title = (IDfSetAttrAction) actions.createNewAction("DfSetAttrAction");
    title.setActionType(IDfSetAttrAction.SET_VALUE);
    title.setAttributeName("title");
    title.setValue("approved");
    actions.add(title);

    // The first save uses NEW_OBJECT; validate and install follow in that order and leave the
    // definition state INSTALLED.
    assertTrue(policy.save(IDfActions.NEW_OBJECT, false, null));
    assertTrue(policy.validate());
    assertTrue(policy.install());
    assertEquals("INSTALLED", policy.getDefinitionState());

    IDfPersistentObject stored = session.getObject(policy.getId());
    assertEquals("Draft,Approved", stored.getAllRepeatingStrings("state_name", ","));
    // Index 1 of action_object_id lines up with the second state, Approved, which is the one
    // holding the action.
    IDfSysObject procedure = (IDfSysObject) session.getObject(stored.getRepeatingId("action_object_id", 1));
    assertEquals("dm_procedure", procedure.getType().getName());
    ByteArrayInputStream content = procedure.getContent();
    // For a ByteArrayInputStream, available() is the full remaining length, so one read takes all
    // the content.
    byte[] text = new byte[content.available()];
    content.read(text);
    assertTrue(new String(text, "UTF-8").contains("DfSetAttrAction(SessionId,ObjectId,\"title\",\"approved\","));
  }

  @Test
  public void quoteInActionValueStaysInsideTheDocbasicString() throws Exception
  {
    DfActionSet set = new DfActionSet();
    DfSetAttrAction title = new DfSetAttrAction();
    title.setActionType(IDfSetAttrAction.SET_VALUE);
    title.setAttributeName("title");
    title.setValue("The \"final\" draft");
    set.add(title);
    StringWriter code = new StringWriter();
    set.accept(new DocbasicCodeGenerator(code));
    // Docbasic escapes a quote inside a string by doubling it, so The "final" draft becomes "The
    // ""final"" draft".
    assertTrue(code.toString().contains("DfSetAttrAction(SessionId,ObjectId,\"title\",\"The \"\"final\"\" draft\","));
  }

  @Test
  public void actionTextWithAmpersandComesBackFromTheActivityFile() throws Exception
  {
    DfActionSet set = new DfActionSet();
    DfSetAttrAction title = new DfSetAttrAction();
    title.setActionType(IDfSetAttrAction.SET_VALUE);
    title.setAttributeName("title");
    title.setValue("R&D <draft>");
    set.add(title);
    DfSetLocationAction link = new DfSetLocationAction();
    link.setActionType(0);
    link.setRelativePath("/Temp/R&D");
    set.add(link);
    File file = tmp.newFile("actions.xml");
    Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    set.accept(new TCFActivityGenerator(writer));
    writer.close();

    DfActions actions = new DfActions(1);
    // Parses the file written above into a new DfActions; its components come back in the order
    // they were added.
    new TCFActivityParser().constructActions(file, actions);
    IDfActionEnumeration read = actions.getComponents();
    // The value with & and < and the path with & both return unchanged, so the generator's
    // escaping and the parser's unescaping must match.
    assertEquals("R&D <draft>", ((IDfSetAttrAction) read.nextActionComponent()).getValue());
    assertEquals("/Temp/R&D", ((IDfSetLocationAction) read.nextActionComponent()).getRelativePath());
  }
}
