/*
 * Turns workflow process data into XML documents and applies edited documents back to the
 * repository. The readers build DOM trees with an Activity or ProcessData root, in three forms:
 * live values for a work item, defaults for a process's manual-initiate activity, and the
 * parameters of a process. The writers walk the same element paths (ProcessData/Variables,
 * ProcessData/Packages, ProcessData/Parameters, ProcessData/ExecutionData/workflow) and push
 * values into the work item, workflow or process, so they rely on the layout the readers produce.
 * A parallel group of methods builds Castor schema declarations for that layout, and every one of
 * them gets built-in types from a single static SimpleTypesFactory. Structured variables and
 * single packages can also be passed in and out as UTF-8 XML strings.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfProcessParameterMetaData;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.IDfWorkitemEx;
import com.seldevia.bpm.ProcessVariableNotFoundException;
import com.seldevia.bpm.rtutil.ParamResolutionContext;
import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.docbase.XMLStorageMappingUtils;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfQueueItem;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.impl.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.Order;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SchemaException;
import org.exolab.castor.xml.schema.SimpleType;
import org.exolab.castor.xml.schema.SimpleTypesFactory;
import org.exolab.castor.xml.schema.XMLType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Only static members; the private constructor keeps the class from being instantiated, and every
 * method gets its session through the objects passed in.
 */
public class ProcessDataHelper
{
  static { new Schema(); } // Castor 1.4.1 can only make a SimpleTypesFactory once Schema is loaded
  /**
   * Shared by every schema builder below to fetch built-in simple types by name ("string",
   * "boolean", "dateTime", "integer"). Java runs static initializers in source order, so the
   * Schema-loading block above has already run when this factory is created.
   */
  private static SimpleTypesFactory simpleTypesFac = new SimpleTypesFactory();

  public static final String DEFAULT_PDM_NAMESPACE = "http://xmlns.vendor.example/bpm/pdm";

  private ProcessDataHelper()
  {
  }

  /**
   * Each call makes its own Schema with the xs prefix bound to the XML Schema namespace. Named
   * types such as ActivityType, Package and InvisiblePackage are registered per schema, so they do
   * not collide between calls. The returned Activity declaration describes the document that
   * getXMLInstanceDocument and getXMLInstanceDocumentForManualInitiate produce.
   */
  public static ElementDecl getActivityDescription(IDfProcessEx aProcess, IDfActivityEx anActivity)
    throws SchemaException, DfException, ProcessVariableNotFoundException
  {
    Schema aSchema = new Schema("xs", "http://www.w3.org/2001/XMLSchema");
    ComplexType docType = createActivityComplexType(aSchema, anActivity, aProcess);
    ElementDecl elementDecl = createElementDecl(aSchema, "Activity", docType);
    aSchema.addElementDecl(elementDecl);
    return elementDecl;
  }

  /**
   * Same pattern as getActivityDescription, but the global element is ProcessParameters, typed by
   * the named ParametersType built from the process's parameters.
   */
  public static ElementDecl getProcessParametersDescription(IDfProcessEx aProcess)
    throws SchemaException, DfException, ProcessVariableNotFoundException
  {
    Schema aSchema = new Schema("xs", "http://www.w3.org/2001/XMLSchema");
    ComplexType docType = createProcessParametersComplexType(aSchema, aProcess);
    ElementDecl elementDecl = createElementDecl(aSchema, "ProcessParameters", docType);
    aSchema.addElementDecl(elementDecl);
    return elementDecl;
  }

  /**
   * Produces a ProcessData root holding ProcessName and ProcessId, and a Parameters section when
   * the server supports process parameters. setXMLProcessParametersDocument later reads that
   * section back through the absolute path /ProcessData/Parameters.
   */
  public static Document getXMLProcessParametersDocument(IDfProcessEx aProcess)
    throws DfException, ParserConfigurationException
  {
    String processName = aProcess.getObjectName();
    String processId = aProcess.getObjectId().getId();

    Document propertyDocument = XMLUtils.newDocument();
    Element root = propertyDocument.createElement("ProcessData");
    propertyDocument.appendChild(root);
    XMLUtils.appendChildElement(root, "ProcessName", processName);
    XMLUtils.appendChildElement(root, "ProcessId", processId);

    // When the server lacks parameter support, the Parameters element is left out entirely rather
    // than emitted empty.
    if (Configuration.isServerSupportsProcessParameter(aProcess.getSession())) {
      appendProcessParameters(aProcess, root);
    }

    return propertyDocument;
  }

  /**
   * Builds the live view of one work item. The Activity root gets Name, ProcessName, ActivityId
   * and ProcessId, then a ProcessData section filled in this order: ExecutionData, optional
   * Parameters, Variables, Packages. The order matches the sequence declared by
   * createProcessDataEltDecl.
   */
  public static Document getXMLInstanceDocument(IDfWorkitemEx anActivity_instance)
    throws DfException, ParserConfigurationException
  {
    IDfActivityEx activity = (IDfActivityEx)anActivity_instance.getActivity();

    String activityName = activity.getObjectName();
    String activityId = activity.getObjectId().toString();
    // The workflow and the process are loaded by id through the work item's own session. The
    // workflow is needed only to reach the process id.
    IDfWorkflowEx aWorkflow_instance = (IDfWorkflowEx)anActivity_instance.getSession().getObject(anActivity_instance.getWorkflowId());
    IDfProcessEx aProcess = (IDfProcessEx)anActivity_instance.getSession().getObject(aWorkflow_instance.getProcessId());
    String processName = aProcess.getObjectName();
    String processId = aProcess.getObjectId().getId();

    Document propertyDocument = XMLUtils.newDocument();
    Element root = propertyDocument.createElement("Activity");
    propertyDocument.appendChild(root);

    XMLUtils.appendChildElement(root, "Name", activityName);
    XMLUtils.appendChildElement(root, "ProcessName", processName);
    XMLUtils.appendChildElement(root, "ActivityId", activityId);
    XMLUtils.appendChildElement(root, "ProcessId", processId);

    Element processData = XMLUtils.appendChildElement(root, "ProcessData", null);
    // A null process argument selects the work-item branch of appendExecutionData, which resolves
    // real values instead of emitting empty strings.
    appendExecutionData(anActivity_instance, null, processData);
    if (Configuration.isServerSupportsProcessParameter(anActivity_instance.getSession())) {
      appendProcessParameters(aProcess, processData);
    }
    // With the process and activity arguments null, appendVariables derives both from the work
    // item and reads the current variable values rather than the defaults.
    appendVariables(anActivity_instance, null, null, processData);
    // Packages here reflect the packages actually bound to the work item, unlike the
    // manual-initiate form, which lists only package metadata.
    appendPkgsData(anActivity_instance, processData);

    return propertyDocument;
  }

  /**
   * Applies an edited instance document to the work item in three steps: attachments, then the
   * other packages, then variables. processPackages skips the Attachments child, so attachments
   * are reconciled only by processAttachments. The document must carry
   * ProcessData/Packages/Attachments, ProcessData/Packages and ProcessData/Variables in the form
   * getXMLInstanceDocument emits.
   */
  public static void setXMLInstanceDocument(IDfWorkitemEx anActivity_instance, Document propertyDocument)
    throws TransformerException, DfException, ParserConfigurationException, XPathExpressionException
  {
    processAttachments(anActivity_instance, propertyDocument);
    processPackages(anActivity_instance, propertyDocument);
    processVariables(anActivity_instance, propertyDocument);
  }

  /**
   * Writes every parameter in the document to the process and saves it; see processParameters for
   * which values are rejected.
   */
  public static void setXMLProcessParametersDocument(IDfProcessEx aProcess, Document propertyDocument)
    throws TransformerException, DfException, ParserConfigurationException, XPathExpressionException
  {
    processParameters(aProcess, propertyDocument);
  }

  /**
   * Returns null when the process has no activity of the manual-initiate subtype. Otherwise it
   * builds the same Activity layout as getXMLInstanceDocument from definitions alone.
   * ExecutionData is mostly empty strings, variables carry their metadata defaults, and packages
   * come from the activity's package metadata with empty ids.
   */
  public static Document getXMLInstanceDocumentForManualInitiate(IDfProcessEx aProcess)
    throws DfException, ParserConfigurationException
  {
    assert(aProcess != null);
    IDfActivityEx activity = getManualInitiateAct(aProcess);
    if (activity == null)
      return null;

    Document propertyDocument = XMLUtils.newDocument();
    Element root = propertyDocument.createElement("Activity");
    propertyDocument.appendChild(root);

    XMLUtils.appendChildElement(root, "Name", activity.getObjectName());
    XMLUtils.appendChildElement(root, "ProcessName", aProcess.getObjectName());
    XMLUtils.appendChildElement(root, "ActivityId", activity.getObjectId().getId());
    XMLUtils.appendChildElement(root, "ProcessId", aProcess.getObjectId().getId());

    Element processData = XMLUtils.appendChildElement(root, "ProcessData", null);
    // A null work item makes appendExecutionData fill only process_id from aProcess and the
    // docbase name from its session.
    appendExecutionData(null, aProcess, processData);
    if (Configuration.isServerSupportsProcessParameter(aProcess.getSession())) {
      appendProcessParameters(aProcess, processData);
    }
    appendVariables(null, aProcess, activity, processData);
    appendPkgsMetaData(activity, processData);

    return propertyDocument;
  }

  /**
   * Only the Variables section is applied, to the newly created workflow. Packages, attachments
   * and execution data in the document are ignored by this method.
   */
  public static void setXMLInstanceDocumentForManualInitiate(IDfWorkflowEx aWorkflow, Document propertyDocument)
    throws TransformerException, DfException, ParserConfigurationException, XPathExpressionException
  {
    processVariables(aWorkflow, propertyDocument);
  }

  /**
   * Copies the supervisor and the workflow name from ProcessData/ExecutionData/workflow; see
   * setExecutionData for how empty values are treated.
   */
  public static void setWorkflowExecutionDataFromXMLDocument(IDfWorkflowEx aWorkflow, Document aXMLDoc)
    throws TransformerException, DfException, ParserConfigurationException, XPathExpressionException
  {
    setExecutionData(aWorkflow, aXMLDoc);
  }

  /**
   * Finds the activity whose exec_subtype is 3 among the activities listed in the process's
   * r_act_def_id values. The result collection is closed in the finally block, even on the early
   * null return.
   */
  public static IDfActivityEx getManualInitiateAct(IDfProcess aProcess)
    throws DfException
  {
    // The process's own object id is spliced into the query as a quoted literal. "any" matches
    // when one of the repeating r_act_def_id values equals the activity id.
    String dqlQuery = new StringBuilder().append("select a.r_object_id from dm_activity a, dm_process(all) p where p.r_object_id = '").
      append(aProcess.getObjectId().getId()).append("' ").append("and any p.r_act_def_id = a.r_object_id ").
      append("and a.exec_subtype = ").append(3).toString();
    IDfQuery q = new DfQuery(dqlQuery);
    IDfSession session = aProcess.getSession();
    IDfCollection result = null;
    try {
      result = q.execute(session, IDfQuery.DF_READ_QUERY);
      // Only the first row is used; if several activities match, which one comes first depends on
      // the query result order.
      if (!result.next())
        return null;
      return (IDfActivityEx)session.getObject(result.getId("r_object_id"));
    }
    finally
    {
      if (result != null)
        result.close();
    }
  }

  /**
   * Each element child of ProcessData/Variables is one variable, named by its tag. Its metadata
   * decides whether the text content goes to setPrimitiveObjectValue or the first child element
   * goes to setStructuredDataTypeVariableValue. Non-element children such as whitespace text are
   * skipped.
   */
  private static void processVariables(IDfWorkitemEx anActivity_instance, Document propertyDocument)
    throws TransformerException, DfException, ParserConfigurationException, XPathExpressionException
  {
    Element varsEle = XMLUtils.getElement(propertyDocument.getDocumentElement(), "ProcessData/Variables");

    IDfProcessEx aProcess = getProcess(anActivity_instance);

    NodeList variables = varsEle.getChildNodes();
    for (int i = 0; i < variables.getLength(); i++) {
      Node node = variables.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element varElement = (Element)node;
        String varName = varElement.getTagName();
        // Tag names must be names of process variables, because the metadata lookup is what picks
        // the setter.
        IDfProcessVariableMetaData varMeta = aProcess.getVariableMetaData(varName);
        if (varMeta.isPrimitiveType()) {
          anActivity_instance.setPrimitiveObjectValue(varName, XMLUtils.getElementValue(varElement));
        }
        else
        {
          // Only the first element child is taken as the structured value, matching the single
          // root element that appendVariables nests under each structured variable. With no
          // element child, the variable is left unchanged.
          Element sdtEle = null;
          NodeList children = varElement.getChildNodes();
          for (int j = 0; j < children.getLength(); j++) {
            Node childNode = children.item(j);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
              sdtEle = (Element)childNode;
              break;
            }
          }
          if (sdtEle != null)
          {
            // The value is copied into a fresh document where it becomes the root element, so the
            // setter receives a standalone tree rather than a node inside the larger form
            // document.
            Document tmpDoc = XMLUtils.newDocument();
            Element tmpEle = (Element)tmpDoc.importNode(sdtEle, true);
            tmpDoc.appendChild(tmpEle);
            anActivity_instance.setStructuredDataTypeVariableValue(varName, tmpEle);
          }
        }
      }
    }
  }

  /**
   * Same walk as the work-item overload, but values are written to the workflow, and the process
   * is reached through the workflow's process id. This is the path
   * setXMLInstanceDocumentForManualInitiate uses.
   */
  private static void processVariables(IDfWorkflowEx aWorkflow, Document propertyDocument)
    throws TransformerException, DfException, ParserConfigurationException, XPathExpressionException
  {
    Element varsEle = XMLUtils.getElement(propertyDocument.getDocumentElement(), "ProcessData/Variables");

    IDfProcessEx aProcess = getProcessFromWflow(aWorkflow);

    NodeList variables = varsEle.getChildNodes();
    for (int i = 0; i < variables.getLength(); i++) {
      Node node = variables.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element varElement = (Element)node;
        String varName = varElement.getTagName();
        IDfProcessVariableMetaData varMeta = aProcess.getVariableMetaData(varName);
        if (varMeta.isPrimitiveType()) {
          aWorkflow.setPrimitiveObjectValue(varName, XMLUtils.getElementValue(varElement));
        }
        else
        {
          Element sdtEle = null;
          NodeList children = varElement.getChildNodes();
          for (int j = 0; j < children.getLength(); j++) {
            Node childNode = children.item(j);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
              sdtEle = (Element)childNode;
              break;
            }
          }
          if (sdtEle != null)
          {
            Document tmpDoc = XMLUtils.newDocument();
            Element tmpEle = (Element)tmpDoc.importNode(sdtEle, true);
            tmpDoc.appendChild(tmpEle);
            aWorkflow.setStructuredDataTypeVariableValue(varName, tmpEle);
          }
        }
      }
    }
  }

  /**
   * A null or empty supervisor or name leaves the workflow's current value in place, so the
   * emptied fields of a manual-initiate document do not blank out existing settings.
   */
  private static void setExecutionData(IDfWorkflowEx aWorkflow, Document aXMLDoc)
    throws TransformerException, DfException, ParserConfigurationException, XPathExpressionException
  {
    Element workflowEle = XMLUtils.getElement(aXMLDoc.getDocumentElement(), "ProcessData/ExecutionData/workflow");

    String supervisorName = XMLUtils.getElementValue(workflowEle, "supervisor");
    if (!StringUtils.isEmpty(supervisorName))
      aWorkflow.setSupervisorName(supervisorName);
    String workflowName = XMLUtils.getElementValue(workflowEle, "name");
    if (!StringUtils.isEmpty(workflowName))
      aWorkflow.setObjectName(workflowName);
  }

  /**
   * Unlike the relative paths used elsewhere, this lookup uses the absolute path
   * /ProcessData/Parameters, which fits the ProcessData root of getXMLProcessParametersDocument.
   * An empty name or value throws DfException before aProcess.save() is reached, so nothing is
   * saved. Parameters set earlier in the loop then remain only on the in-memory process object.
   */
  private static void processParameters(IDfProcessEx aProcess, Document propertyDocument)
    throws TransformerException, DfException, ParserConfigurationException, XPathExpressionException
  {
    Element parEle = XMLUtils.getElement(propertyDocument.getDocumentElement(), "/ProcessData/Parameters");
    NodeList parameters = parEle.getChildNodes();
    for (int i = 0; i < parameters.getLength(); i++) {
      Node node = parameters.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element parEle2 = (Element)node;
        String parName = parEle2.getTagName();
        String parValue = XMLUtils.getElementValue(parEle2);

        if (StringUtil.isEmptyOrNull(parName)) {
          throw new DfException("name of the parameter can not be null or empty");
        }
        if (StringUtil.isEmptyOrNull(parValue)) {
          throw new DfException("Value of " + parName + " cannot be blank!");
        }
        aProcess.setPrimitiveParameterValue(parName, parValue);
      }
    }
    // One save after the loop persists all parameter changes together.
    aProcess.save();
  }

  /**
   * Reconciles the work item's attachments with the component ids listed under
   * Packages/Attachments. An Attachments element without child nodes returns at once, so existing
   * attachments are kept rather than all removed.
   */
  private static void processAttachments(IDfWorkitem anActivity_instance, Document propertyDocument)
    throws TransformerException, DfException, XPathExpressionException
  {
    Element attsEle = XMLUtils.getElement(propertyDocument.getDocumentElement(), "ProcessData/Packages/Attachments");
    if (!attsEle.hasChildNodes())
    {
      return;
    }

    // oldAttachMap maps each component id to its attachment object id. The document lists
    // component ids, but removeAttachment needs the attachment's own id, so this map translates
    // between them.
    Map oldAttachMap = new HashMap();
    List oldAtts = new ArrayList();
    List newAtts = new ArrayList();
    IDfCollection coll = null;
    try {
      coll = anActivity_instance.getAttachments();
      if (coll != null) {
        while (coll.next()) {
          String r_object_id = coll.getString("r_object_id");
          String r_component_id = coll.getString("r_component_id");
          oldAttachMap.put(r_component_id, r_object_id);
          oldAtts.add(r_component_id);
        }
      }
    }
    finally
    {
      if (coll != null) {
        coll.close();
      }
    }

    List currAtts = new ArrayList();

    NodeList atts = attsEle.getChildNodes();
    for (int i = 0; i < atts.getLength(); i++) {
      Element attEle = (Element)atts.item(i);
      String chainId = XMLUtils.getElementValue(attEle);
      // Blank Attachment entries are skipped, so an empty placeholder element adds nothing.
      if ((chainId == null) || (chainId.length() <= 0))
        continue;
      currAtts.add(chainId);
      newAtts.add(chainId);
    }

    // Set arithmetic on the two lists. Example: existing attachments A and B, document lists B and
    // C. newAtts becomes [C] and oldAtts becomes [A], so A is removed, C is added and B is
    // untouched.
    newAtts.removeAll(oldAtts);
    oldAtts.removeAll(currAtts);

    Iterator itor = oldAtts.iterator();
    while (itor.hasNext()) {
      String chainId = (String)itor.next();
      String attachmentId = (String)oldAttachMap.get(chainId);
      // All removals run before any additions. Removal uses the attachment id looked up from the
      // component id.
      anActivity_instance.removeAttachment(new DfId(attachmentId));
    }

    itor = newAtts.iterator();
    while (itor.hasNext()) {
      String chainId = (String)itor.next();
      // The document only gives the id, so the type needed by addAttachment is looked up from the
      // object itself.
      String documentType = ProcessDataUtils.getDocumentType(anActivity_instance, chainId);
      anActivity_instance.addAttachment(documentType, new DfId(chainId));
    }
  }

  /**
   * Every child of Packages except Attachments is handled as one package, and its tag name is the
   * package name passed to processPackage.
   */
  private static void processPackages(IDfWorkitem anActivity_instance, Document propertyDocument)
    throws TransformerException, DfException, XPathExpressionException
  {
    Element pkgsEle = XMLUtils.getElement(propertyDocument.getDocumentElement(), "ProcessData/Packages");
    NodeList pkgs = pkgsEle.getChildNodes();
    for (int i = 0; i < pkgs.getLength(); i++) {
      Element pkgEle = (Element)pkgs.item(i);
      String pkgName = pkgEle.getTagName();
      if (pkgName.equals("Attachments"))
        continue;
      processPackage(anActivity_instance, pkgName, pkgEle);
    }
  }

  /**
   * Applies one package element. With no PackageId, the package is added only when a real
   * DocumentId is given; the all-zero id counts as none. With a PackageId, the current document id
   * is compared. If the package had no document, one is added when given. If the DocumentId is now
   * empty, the package is removed and re-added empty with its PackageType. If the id changed, the
   * package is replaced. If it is the same, nothing changes. Notes are then applied to whichever
   * package id results.
   */
  private static void processPackage(IDfWorkitem anActivity_instance, String pkgName, Element pkgEle)
    throws XPathExpressionException, DfException, TransformerException
  {
    String pkgId = XMLUtils.getElementValue(pkgEle, "PackageId");
    String docId = XMLUtils.getElementValue(pkgEle, "DocumentId");
    String pkgType = XMLUtils.getElementValue(pkgEle, "PackageType");

    IDfId targetPkgId = null;
    if ((pkgId == null) || ("".equals(pkgId))) {
      if ((docId == null) || ("".equals(docId)) || ("0000000000000000".equals(docId)))
        return;
      targetPkgId = ProcessDataUtils.addPackage(anActivity_instance, pkgName, docId);
    } else {
      String oldDocId = ProcessDataUtils.getDocumentId(anActivity_instance.getPackage(new DfId(pkgId)));
      if ((oldDocId == null) || ("".equals(oldDocId))) {
        if ((docId != null) && (!"".equals(docId)) && (!"0000000000000000".equals(docId)))
        {
          targetPkgId = ProcessDataUtils.addPackage(anActivity_instance, pkgName, docId);
        }
      }
      else if ((docId == null) || (docId.length() == 0))
      {
        anActivity_instance.removePackage(pkgName);
        targetPkgId = anActivity_instance.addPackage(pkgName, pkgType, new DfList());
      } else if (!oldDocId.equals(docId)) {
        anActivity_instance.removePackage(pkgName);
        targetPkgId = ProcessDataUtils.addPackage(anActivity_instance, pkgName, docId);
      }
    }
    // Falls back to the package id from the document when no package was added. Example: same
    // PackageId and same DocumentId as stored, so only the notes are updated.
    if (targetPkgId == null) {
      targetPkgId = new DfId(pkgId);
    }
    IDfPackage pkg = anActivity_instance.getPackage(targetPkgId);
    processNotes(pkg, pkgEle);
  }

  /**
   * Notes without an id are appended as new notes, personal when flag is 1 or 3. A note with an id
   * is replaced only if the current user wrote it and its text or flag changed. Every id kept or
   * created is collected in targetNotes, and afterwards any note on the package whose id is not in
   * that set is removed, whoever wrote it.
   */
  private static void processNotes(IDfPackage aPackage, Element pkgEle)
    throws TransformerException, DfException, XPathExpressionException
  {
    NodeList notes = XMLUtils.getElements(pkgEle, "note");

    Set targetNotes = new HashSet();
    for (int i = 0; i < notes.getLength(); i++) {
      Element noteEle = (Element)notes.item(i);
      String id = XMLUtils.getElementValue(noteEle, "id");
      String writer = XMLUtils.getElementValue(noteEle, "writer");
      String text = XMLUtils.getElementValue(noteEle, "text");
      XMLUtils.getElementValue(noteEle, "creation_date");
      // The flag text must be a decimal integer, otherwise Integer.parseInt throws
      // NumberFormatException and the rest of the notes are not processed.
      int flag = Integer.parseInt(XMLUtils.getElementValue(noteEle, "flag"));
      String targetId = null;
      if ((id == null) || ("".equals(id))) {
        // The value returned by appendNote is handed to getNoteId to read the id of the note just
        // created, which is then recorded as kept.
        targetId = aPackage.getNoteId(aPackage.appendNote(text, (flag == 1) || (flag == 3))).getId();
      }
      else {
        targetId = id;
        // Only notes written by the current user are replaced when their text or flag changed
        for (int j = 0; j < aPackage.getNoteCount(); j++) {
          String tmpId = aPackage.getNoteId(j).toString();
          if ((tmpId.equals(targetId)) && 
            (aPackage.getSession().getLoginUserName().equals(aPackage.getNoteWriter(j))))
          {
            if ((!text.equals(aPackage.getNoteText(j))) || (flag != aPackage.getNoteFlag(j)))
            {
              aPackage.removeNote(j);
              // The replacement gets a new id, and targetId is updated to it, so the cleanup pass
              // below keeps the new note rather than deleting it.
              targetId = aPackage.getNoteId(aPackage.appendNote(text, (flag == 1) || (flag == 3))).getId();
            }
          }
        }
      }

      targetNotes.add(targetId);
    }

    // The index advances only when a note is kept, because removeNote shifts the later notes down.
    // Example: notes [n1, n2, n3] with only n3 kept. At i=0, n1 is removed, then n2, then n3 stays
    // and i becomes 1, which ends the loop.
    int i = 0;
    while (i < aPackage.getNoteCount()) {
      String tmpId = aPackage.getNoteId(i).toString();
      if (!targetNotes.contains(tmpId))
        aPackage.removeNote(i);
      else {
        i++;
      }
    }
  }

  /**
   * Two modes. With a work item, the activity and process are derived from it and current values
   * are read. Otherwise the caller's activity and process are used and metadata defaults are
   * emitted. Either way, one child per visible variable is appended under a new Variables element.
   */
  private static void appendVariables(IDfWorkitemEx anActivity_instance, IDfProcessEx aProcess, IDfActivityEx anActivity, Element parent)
    throws DfException
  {
    Element variables = XMLUtils.appendChildElement(parent, "Variables", null);
    IDfActivityEx activity;
    IDfProcessEx process;
    if (anActivity_instance != null) {
      activity = (IDfActivityEx)anActivity_instance.getActivity();
      process = getProcess(anActivity_instance);
    }
    else
    {
      activity = anActivity;
      process = aProcess;
    }

    assert(process != null);
    assert(activity != null);
    // Only the variables visible to the activity appear, in the order getVisibleVariableNames
    // returns them; the schema group uses Order.all, so order is not enforced.
    for (String varName : activity.getVisibleVariableNames()) {
      IDfProcessVariableMetaData varMeta = process.getVariableMetaData(varName);
      if (varMeta.isPrimitiveType()) {
        String value;
        if (anActivity_instance != null)
        {
          Object varvalue = anActivity_instance.getPrimitiveVariableValue(varName);
          // Every primitive value is converted to its string form. A null result becomes an empty
          // element rather than a missing one.
          value = (String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, varvalue);
        }
        else {
          value = (String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, varMeta.getDefaultValue());
        }

        XMLUtils.appendChildElement(variables, varName, value == null ? "" : value);
      }
      else {
        Element varElement = XMLUtils.appendChildElement(variables, varName, null);
        Element varValue;
        if (anActivity_instance != null)
        {
          varValue = anActivity_instance.getStructuredDataTypeVariableValue(varName);
        }
        else
        {
          // For the default mode, the default XML instance of the structured type supplies the
          // element to copy.
          DfStructuredDataType type = (DfStructuredDataType)varMeta.getStructuredDataType();
          XMLStorageMappingUtils.getDefaultXMLInstance(type);

          varValue = XMLStorageMappingUtils.getDefaultXMLInstance(type).getDocumentElement();
        }

        // The value element belongs to another document, so it has to be imported with importNode
        // before the DOM allows it to be appended under varElement.
        if (varValue != null)
        {
          Document doc = varElement.getOwnerDocument();
          varElement.appendChild(doc.importNode(varValue, true));
        }
      }
    }
  }

  /**
   * Emits one child per parameter name, holding the current value as a string. A null value
   * becomes empty text, which processParameters would reject if the document were written back
   * unchanged.
   */
  private static void appendProcessParameters(IDfProcessEx aProcess, Element parent)
    throws DfException
  {
    Element parameters = XMLUtils.appendChildElement(parent, "Parameters", null);
    IDfProcessEx process = aProcess;
    assert(process != null);

    for (String parName : process.getParameterNames()) {
      Object parValue = process.getPrimitiveParameterValue(parName);

      String str = (String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, parValue);

      XMLUtils.appendChildElement(parameters, parName, str == null ? "" : str);
    }
  }

  /**
   * Two object loads: the work item's workflow id gives the workflow, and its process id gives the
   * process.
   */
  private static IDfProcessEx getProcess(IDfWorkitemEx anActivity_instance)
    throws DfException
  {
    IDfId workflowId = anActivity_instance.getWorkflowId();
    return getProcessFromWflow((IDfWorkflowEx)anActivity_instance.getSession().getObject(workflowId));
  }

  private static IDfProcessEx getProcessFromWflow(IDfWorkflowEx aWflow)
    throws DfException
  {
    IDfId processId = aWflow.getProcessId();
    return (IDfProcessEx)aWflow.getSession().getObject(processId);
  }

  /**
   * Builds ExecutionData with workflow, task, alias, docbase and WorkItem sections in the order
   * createExecutionDataEltDecl declares them. With no work item, almost every field is an empty
   * string. Only workflow/process_id and docbase/name are filled, from aProcess, so aProcess must
   * be non-null in that case.
   */
  private static void appendExecutionData(IDfWorkitem anActivity_instance, IDfProcess aProcess, Element parent)
    throws DfException
  {
    Element executionData = XMLUtils.appendChildElement(parent, "ExecutionData", null);

    Element workflow = XMLUtils.appendChildElement(executionData, "workflow", null);

    ParamResolutionContext ctx = null;
    IDfQueueItem queueItem = null;
    IDfWorkflow workflowInstance = null;
    if (anActivity_instance != null)
    {
      // The resolution context is keyed by the work item id. Most fields below are resolved
      // through it by section and name, for example ("task", "priority").
      ctx = new ParamResolutionContext(anActivity_instance.getSession(), anActivity_instance.getObjectId().toString(), null, null);
      queueItem = ProcessDataUtils.getQueueItem(anActivity_instance);
      workflowInstance = (IDfWorkflow)anActivity_instance.getSession().getObject(anActivity_instance.getWorkflowId());
    }
    XMLUtils.appendChildElement(workflow, "creator", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "workflow", "creator"));

    XMLUtils.appendChildElement(workflow, "id", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "workflow", "id"));

    XMLUtils.appendChildElement(workflow, "name", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "workflow", "name"));

    XMLUtils.appendChildElement(workflow, "process_id", anActivity_instance == null ? aProcess.getObjectId().getId() : ProcessDataUtils.resolveExecutionDataValue(ctx, "workflow", "process_id"));

    if ((anActivity_instance == null) || (ProcessDataUtils.getWorkflowStartDate(anActivity_instance) == null))
      XMLUtils.appendChildElement(workflow, "start_date", "");
    else {
      XMLUtils.appendChildElement(workflow, "start_date", ProcessDataUtils.getWorkflowStartDate(workflowInstance) == null ? null : SchemaUtils.serializeDateTime(ProcessDataUtils.getWorkflowStartDate(workflowInstance)));

    }

    XMLUtils.appendChildElement(workflow, "supervisor", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "workflow", "supervisor"));

    Element task = XMLUtils.appendChildElement(executionData, "task", null);

    XMLUtils.appendChildElement(task, "name", anActivity_instance == null ? "" : ProcessDataUtils.getTaskName(queueItem));

    XMLUtils.appendChildElement(task, "instructions", anActivity_instance == null ? "" : ProcessDataUtils.getTaskInstructions(anActivity_instance, queueItem));

    XMLUtils.appendChildElement(task, "act_id", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "task", "act_id"));

    XMLUtils.appendChildElement(task, "number", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "task", "number"));

    XMLUtils.appendChildElement(task, "auto_method_id", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "task", "auto_method_id"));

    // A missing creation date becomes an empty element, which the schema allows because
    // task/creation_date is declared with minOccurs 0.
    if ((anActivity_instance == null) || (anActivity_instance.getCreationDate() == null))
      XMLUtils.appendChildElement(task, "creation_date", "");
    else {
      XMLUtils.appendChildElement(task, "creation_date", SchemaUtils.serializeDateTime(anActivity_instance.getCreationDate().getDate()));
    }

    // The due date is treated as absent if either the date wrapper or the Date inside it is null.
    if ((anActivity_instance == null) || (anActivity_instance.getDueDate() == null) || (anActivity_instance.getDueDate().getDate() == null))
      XMLUtils.appendChildElement(task, "due_date", "");
    else {
      XMLUtils.appendChildElement(task, "due_date", SchemaUtils.serializeDateTime(anActivity_instance.getDueDate().getDate()));
    }

    XMLUtils.appendChildElement(task, "performer", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "task", "performer"));

    XMLUtils.appendChildElement(task, "priority", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "task", "priority"));

    XMLUtils.appendChildElement(task, "state", anActivity_instance == null ? "" : ProcessDataUtils.resolveExecutionDataValue(ctx, "task", "state"));

    Element alias = XMLUtils.appendChildElement(executionData, "alias", null);
    String performerName = "";
    // The alias is resolved only when the activity's performer name starts with "%". For example
    // "%reviewer" is passed to the resolver, while a plain user name leaves alias_name empty.
    if (anActivity_instance != null) {
      String str = anActivity_instance.getActivity().getPerformerName();
      if ((!StringUtil.isEmptyOrNull(str)) && (str.startsWith("%")))
      {
        performerName = ProcessDataUtils.resolveExecutionDataValue(ctx, "alias", str);
      }
    }
    XMLUtils.appendChildElement(alias, "alias_name", performerName);

    Element docbase = XMLUtils.appendChildElement(executionData, "docbase", null);

    XMLUtils.appendChildElement(docbase, "name", anActivity_instance == null ? aProcess.getSession().getDocbaseName() : ProcessDataUtils.resolveExecutionDataValue(ctx, "docbase", "name"));

    Element workItem = XMLUtils.appendChildElement(executionData, "WorkItem", null);

    XMLUtils.appendChildElement(workItem, "Id", anActivity_instance == null ? "" : anActivity_instance.getObjectId().toString());

    XMLUtils.appendChildElement(workItem, "TaskDescription", anActivity_instance == null ? "" : ProcessDataUtils.getTaskDescription(workflowInstance));

    // ReceivedDate comes from the queue item and work item and is serialized in the same way as
    // the other dates.
    XMLUtils.appendChildElement(workItem, "ReceivedDate", anActivity_instance == null ? "" : SchemaUtils.serializeDateTime(ProcessDataUtils.getTaskReceivedDate(anActivity_instance, queueItem)));

    XMLUtils.appendChildElement(workItem, "ReceivedFrom", anActivity_instance == null ? "" : ProcessDataUtils.getTaskReceivedFrom(queueItem));

    XMLUtils.appendChildElement(workItem, "Requirements", anActivity_instance == null ? "" : ProcessDataUtils.getTaskRequirements(anActivity_instance));
  }

  /**
   * Package objects bound to the work item are indexed by name, then the activity's package
   * metadata is walked in its own order. Only metadata entries with a bound object are emitted:
   * full detail for flag 1 or 3, a bare element otherwise. Attachments follow as the last child.
   */
  private static void appendPkgsData(IDfWorkitem anActivity_instance, Element parent)
    throws DfException
  {
    Element packages = XMLUtils.appendChildElement(parent, "Packages", null);

    IDfList pkgs = ((IDfWorkitemEx)anActivity_instance).getAllPackageObjectsWithBinding();
    Map pkgsMap = new HashMap();
    for (int i = 0; i < pkgs.getCount(); i++) {
      IDfPackage tmpPkg = (IDfPackage)pkgs.get(i);
      // If two bound packages shared a name, the later one in the list would replace the earlier
      // one in the map.
      pkgsMap.put(tmpPkg.getPackageName(), tmpPkg);
    }

    IDfCollection coll = null;
    try {
      coll = anActivity_instance.getActivity().getPackagesMetaData();
      while ((coll != null) && (coll.next())) {
        String pkgName = coll.getString("r_package_name");
        int pkgFlag = coll.getInt("r_package_flag");
        // Metadata rows with an empty package name are skipped before the lookup.
        if ((pkgName == null) || (pkgName.length() <= 0)) {
          continue;
        }
        IDfPackage aPkg = (IDfPackage)pkgsMap.get(pkgName);
        if (aPkg != null)
          appendPkgData(aPkg, packages, (pkgFlag == 1) || (pkgFlag == 3));
      }
    }
    finally
    {
      if (coll != null) {
        coll.close();
      }
    }

    Element attachments = XMLUtils.appendChildElement(packages, "Attachments", null);

    IDfCollection attCollection = anActivity_instance.getAttachments();
    try {
      while (attCollection.next()) {
        // Each attachment contributes its r_component_id, the same id processAttachments later
        // compares against.
        XMLUtils.appendChildElement(attachments, "Attachment", attCollection.getTypedObject().getId("r_component_id").toString());
      }
    }
    finally
    {
      if (attCollection != null)
        attCollection.close();
    }
  }

  /**
   * Serializes the structured variable's current element into a UTF-8 string. IOException is
   * wrapped in DfException so callers handle only DfException.
   */
  public static String getSDTVariableValue(IDfWorkitemEx anActivity_instance, String varName)
    throws DfException
  {
    try
    {
      Element value = anActivity_instance.getStructuredDataTypeVariableValue(varName);

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      XMLUtils.saveElement(out, value);

      return out.toString("UTF-8");
    } catch (IOException e) {
      throw new DfException(e);
    }
  }

  /**
   * The Package type is built and attached to a global Package element in a new schema.
   * printSchema then receives a fresh complex type created from that same schema and writes to an
   * in-memory buffer returned as UTF-8 text. Every checked exception is rethrown as DfException.
   */
  public static String getPackageDataDescription() throws DfException
  {
    try
    {
      Schema aSchema = new Schema("xs", "http://www.w3.org/2001/XMLSchema");
      ElementDecl element = new ElementDecl(aSchema, "Package");
      aSchema.addElementDecl(element);
      ComplexType pkgType = createPackageType(aSchema);
      element.setType(pkgType);

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      SchemaUtils.printSchema(element.getSchema().createComplexType(), out);

      return out.toString("UTF-8");
    }
    catch (IOException e) {
      throw new DfException(e);
    } catch (SAXException e) {
      throw new DfException(e);
    } catch (SchemaException e) {
      throw new DfException(e);
    }
  }

  /**
   * The string is parsed as UTF-8, and the first child node of the parsed document is passed on as
   * the value element. The input should therefore begin with the root element; an XML declaration
   * is fine, but a leading comment or processing instruction would become that first node.
   */
  public static void setSDTVariableValue(IDfWorkitemEx anActivity_instance, String varName, String varValue)
    throws DfException
  {
    try
    {
      byte[] content = varValue.getBytes("UTF-8");
      Document doc = XMLUtils.parse(new ByteArrayInputStream(content));
      NodeList children = doc.getChildNodes();
      anActivity_instance.setStructuredDataTypeVariableValue(varName, (Element)children.item(0));
    }
    catch (IOException e) {
      throw new DfException(e);
    }
    catch (ParserConfigurationException e) {
      throw new DfException(e);
    }
    catch (SAXException e) {
      throw new DfException(e);
    }
  }

  /**
   * The Package root is created by the document but never appended to it. Only that element is
   * serialized, with the same detail layout that setPackageData and processPackage read.
   */
  public static String getPackageData(IDfPackage aPackage) throws DfException
  {
    try
    {
      Document propertyDocument = XMLUtils.newDocument();
      Element root = propertyDocument.createElement("Package");

      appendPkgDataDetail(root, aPackage, aPackage.getPackageName());

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      XMLUtils.saveElement(out, root);

      return out.toString("UTF-8");
    }
    catch (ParserConfigurationException e) {
      throw new DfException(e);
    }
    catch (IOException e) {
      throw new DfException(e);
    }
  }

  /**
   * Parses a single package element and applies it through processPackage under the given name.
   * The element's own tag name is not used; pkgName decides which package is changed.
   */
  public static void setPackageData(IDfWorkitem anActivity_instance, String pkgName, String pkgData)
    throws DfException
  {
    try
    {
      byte[] content = pkgData.getBytes("UTF-8");
      Document doc = XMLUtils.parse(new ByteArrayInputStream(content));
      NodeList children = doc.getChildNodes();

      processPackage(anActivity_instance, pkgName, (Element)children.item(0));
    }
    catch (XPathExpressionException e) {
      throw new DfException(e);
    }
    catch (TransformerException e) {
      throw new DfException(e);
    }
    catch (IOException e) {
      throw new DfException(e);
    }
    catch (ParserConfigurationException e) {
      throw new DfException(e);
    }
    catch (SAXException e) {
      throw new DfException(e);
    }
  }

  /**
   * The element's tag is the package's name. Detail children are added only when detail is true,
   * so invisible packages appear as empty elements.
   */
  private static void appendPkgData(IDfPackage anActivity_instance, Element parent, boolean detail)
    throws DfException
  {
    String pkgName = anActivity_instance.getPackageName();
    Element pkgElement = XMLUtils.appendChildElement(parent, pkgName, null);

    if (detail) {
      appendPkgDataDetail(pkgElement, anActivity_instance, pkgName);
    }
  }

  /**
   * Writes the children in the order createPackageType declares them. Attachment is always
   * "false", and the notes follow, each with id, writer, text, creation_date when present, and
   * flag, which are the fields processNotes reads back.
   */
  private static void appendPkgDataDetail(Element pkgElement, IDfPackage anActivity_instance, String pkgName)
    throws DfException
  {
    String documentType = anActivity_instance.getPackageType();

    IDfId pkgId = anActivity_instance.getObjectId();

    XMLUtils.appendChildElement(pkgElement, "PackageName", pkgName);

    XMLUtils.appendChildElement(pkgElement, "PackageType", documentType);

    XMLUtils.appendChildElement(pkgElement, "PackageId", pkgId == null ? null : pkgId.toString());

    XMLUtils.appendChildElement(pkgElement, "DocumentId", ProcessDataUtils.getDocumentId(anActivity_instance));

    XMLUtils.appendChildElement(pkgElement, "DocumentName", ProcessDataUtils.getDocumentName(anActivity_instance));

    XMLUtils.appendChildElement(pkgElement, "Mandatory", ProcessDataUtils.isPackageMandatory(anActivity_instance) ? "true" : "false");

    XMLUtils.appendChildElement(pkgElement, "Attachment", "false");

    for (int i = 0; i < anActivity_instance.getNoteCount(); i++) {
      Element note = XMLUtils.appendChildElement(pkgElement, "note", null);
      XMLUtils.appendChildElement(note, "id", anActivity_instance.getNoteId(i) == null ? null : anActivity_instance.getNoteId(i).toString());

      XMLUtils.appendChildElement(note, "writer", anActivity_instance.getNoteWriter(i));
      XMLUtils.appendChildElement(note, "text", anActivity_instance.getNoteText(i));
      // creation_date is omitted entirely when the note has no date, which fits its minOccurs 0 in
      // createNoteEltDecl.
      if (anActivity_instance.getNoteCreationDate(i) != null)
        XMLUtils.appendChildElement(note, "creation_date", anActivity_instance.getNoteCreationDate(i) == null ? null : SchemaUtils.serializeDateTime(anActivity_instance.getNoteCreationDate(i).getDate()));

      XMLUtils.appendChildElement(note, "flag", Integer.toString(anActivity_instance.getNoteFlag(i)));
    }
  }

  /**
   * Builds package elements from the activity's metadata alone. Flags 1 and 3 get name, type,
   * empty PackageId and DocumentId, and Mandatory, which is "true" only for flag 1; any other flag
   * yields a bare element. A trailing Attachments element holds one empty Attachment placeholder.
   */
  private static void appendPkgsMetaData(IDfActivity anActivity_instance, Element parent)
    throws DfException
  {
    Element packages = XMLUtils.appendChildElement(parent, "Packages", null);
    IDfCollection coll = anActivity_instance.getPackagesMetaData();
    try {
      while ((coll != null) && (coll.next())) {
        IDfTypedObject tobj = coll.getTypedObject();
        String pkgName = tobj.getString("r_package_name");
        String pkgType = tobj.getString("r_package_type");
        int pkgFlag = tobj.getInt("r_package_flag");
        Element pkg = XMLUtils.appendChildElement(packages, pkgName, null);
        if ((pkgFlag == 1) || (pkgFlag == 3))
        {
          XMLUtils.appendChildElement(pkg, "PackageName", pkgName);
          XMLUtils.appendChildElement(pkg, "PackageType", pkgType);
          XMLUtils.appendChildElement(pkg, "PackageId", "");
          XMLUtils.appendChildElement(pkg, "DocumentId", "");
          XMLUtils.appendChildElement(pkg, "Mandatory", pkgFlag == 1 ? "true" : "false");
        }
      }
    }
    finally
    {
      if (coll != null) {
        coll.close();
      }
    }
    Element attachments = XMLUtils.appendChildElement(packages, "Attachments", null);
    XMLUtils.appendChildElement(attachments, "Attachment", null);
  }

  /**
   * The named ActivityType gets four required string elements, defaulted from the activity and
   * process, followed by the ProcessData declaration. The type is registered in the schema so
   * createElementDecl can refer to it by name.
   */
  public static ComplexType createActivityComplexType(Schema aSchema, IDfActivityEx aWi, IDfProcessEx aProcess) throws SchemaException, DfException, ProcessVariableNotFoundException
  {
    ComplexType docType = aSchema.createComplexType("ActivityType");
    Group elements = new Group();
    // The group must be added before any addElementDecl call, because that helper appends to the
    // type's first particle.
    docType.addGroup(elements);

    addElementDecl(docType, "Name", simpleTypesFac.getBuiltInType("string"), 1, 1, aWi.getObjectName());

    addElementDecl(docType, "ProcessName", simpleTypesFac.getBuiltInType("string"), 1, 1, aProcess.getObjectName());

    addElementDecl(docType, "ActivityId", simpleTypesFac.getBuiltInType("string"), 1, 1, aWi.getObjectId().toString());

    addElementDecl(docType, "ProcessId", simpleTypesFac.getBuiltInType("string"), 1, 1, aProcess.getObjectId().toString());

    ElementDecl processDataEltDecl = createProcessDataEltDecl(aSchema, aProcess, aWi);
    elements.addElementDecl(processDataEltDecl);

    aSchema.addComplexType(docType);
    return docType;
  }

  /**
   * Mirrors getXMLProcessParametersDocument. ProcessName and ProcessId are declared, and a
   * Parameters element is declared only when the server supports parameters.
   */
  public static ComplexType createProcessParametersComplexType(Schema aSchema, IDfProcessEx aProcess)
    throws SchemaException, DfException, ProcessVariableNotFoundException
  {
    ComplexType docType = aSchema.createComplexType("ParametersType");
    Group elements = new Group();
    docType.addGroup(elements);

    addElementDecl(docType, "ProcessName", simpleTypesFac.getBuiltInType("string"), 1, 1, aProcess.getObjectName());

    addElementDecl(docType, "ProcessId", simpleTypesFac.getBuiltInType("string"), 1, 1, aProcess.getObjectId().toString());

    if (Configuration.isServerSupportsProcessParameter(aProcess.getSession())) {
      ElementDecl processParametersEltDecl = createProcessParameterssEltDecl(aSchema, aProcess);
      elements.addElementDecl(processParametersEltDecl);
    }

    aSchema.addComplexType(docType);
    return docType;
  }

  /**
   * The anonymous ProcessData type lists ExecutionData, the optional Parameters, Variables and
   * Packages, in the same order the instance builders append them.
   */
  private static ElementDecl createProcessDataEltDecl(Schema aSchema, IDfProcessEx aProcess, IDfActivityEx anActivity)
    throws SchemaException, DfException, ProcessVariableNotFoundException
  {
    ComplexType docType = aSchema.createComplexType();
    Group elements = new Group();
    docType.addGroup(elements);

    ElementDecl executionDataEltDecl = createExecutionDataEltDecl(aSchema);
    elements.addElementDecl(executionDataEltDecl);

    if (Configuration.isServerSupportsProcessParameter(aProcess.getSession())) {
      ElementDecl processParametersEltDecl = createProcessParameterssEltDecl(aSchema, aProcess);
      elements.addElementDecl(processParametersEltDecl);

    }

    ElementDecl processVariablesEltDecl = createProcessVariablesEltDecl(aSchema, aProcess, anActivity);
    elements.addElementDecl(processVariablesEltDecl);

    ElementDecl packagesEltDecl = createPackagesEltDecl(aSchema, anActivity);
    elements.addElementDecl(packagesEltDecl);

    return createElementDecl(aSchema, "ProcessData", docType);
  }

  /**
   * Declares one element per package named in the activity's metadata, followed by a required
   * Attachments element allowing any number of Attachment children. Package names with spaces
   * become underscores, for example "Review Doc" becomes "Review_Doc". A name already declared
   * after that change is skipped, so the first one wins.
   */
  private static ElementDecl createPackagesEltDecl(Schema aSchema, IDfActivityEx anActivity)
    throws SchemaException, DfException
  {
    ComplexType pkgType = createPackageType(aSchema);
    ComplexType packagesType = aSchema.createComplexType();
    packagesType.addGroup(new Group());
    IDfCollection coll = null;
    try {
      coll = anActivity.getPackagesMetaData();
      while ((coll != null) && (coll.next())) {
        String pkgName = coll.getString("r_package_name");
        if ((pkgName == null) || ("".equals(pkgName)))
          continue;
        if (pkgName.indexOf(" ") >= 0)
          pkgName = pkgName.replace(" ", "_");
        // Particle 0 is the group added to packagesType just above.
        if (((Group)packagesType.getParticle(0)).getElementDecl(pkgName) != null) {
          continue;
        }
        int pkgFlag = coll.getInt("r_package_flag");
        // Flags 0 and 2 map to the empty named type InvisiblePackage, matching the bare elements
        // appendPkgsData emits for them. Other flags use the shared Package type.
        if ((pkgFlag == 0) || (pkgFlag == 2))
        {
          // The lookup before creating keeps a single InvisiblePackage definition per schema,
          // however many invisible packages there are.
          ComplexType pkgTypeTmp = aSchema.getComplexType("InvisiblePackage");
          if (pkgTypeTmp == null) {
            pkgTypeTmp = aSchema.createComplexType("InvisiblePackage");
            aSchema.addComplexType(pkgTypeTmp);
          }
          addElementDecl(packagesType, pkgName, pkgTypeTmp, 1, 1, null);
        }
        else
        {
          addElementDecl(packagesType, pkgName, pkgType, 1, 1, null);
        }
      }
    }
    finally
    {
      if (coll != null) {
        coll.close();
      }
    }
    ComplexType attachmentsType = aSchema.createComplexType();
    attachmentsType.addGroup(new Group());
    addElementDecl(attachmentsType, "Attachment", createAttachmentType(aSchema), 0, Particle.UNBOUNDED, null);

    addElementDecl(packagesType, "Attachments", attachmentsType, 1, 1, null);

    ElementDecl packagesEltDecl = new ElementDecl(aSchema, "Packages");
    packagesEltDecl.setType(packagesType);
    return packagesEltDecl;
  }

  /**
   * Registers an empty named type called "attachment" in the schema. createPackagesEltDecl calls
   * it once per schema, so the name is registered only once.
   */
  private static ComplexType createAttachmentType(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType attType = aSchema.createComplexType("attachment");
    aSchema.addComplexType(attType);
    attType.addGroup(new Group());
    return attType;
  }

  /**
   * Registers the named Package type with seven optional simple elements, all nillable through
   * addElementDecl, plus the repeating note element. Each schema built here calls it once:
   * getPackageDataDescription, or createPackagesEltDecl through getActivityDescription.
   */
  private static ComplexType createPackageType(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType docType = aSchema.createComplexType("Package");
    aSchema.addComplexType(docType);
    Group elements = new Group();
    docType.addGroup(elements);

    addElementDecl(docType, "PackageName", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "PackageType", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "PackageId", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "DocumentId", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "DocumentName", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "Mandatory", simpleTypesFac.getBuiltInType("boolean"), 0, 1, null);

    addElementDecl(docType, "Attachment", simpleTypesFac.getBuiltInType("boolean"), 0, 1, null);

    ElementDecl noteElementDecl = createNoteEltDecl(aSchema);
    elements.addElementDecl(noteElementDecl);
    return docType;
  }

  /**
   * Sections are declared in the same order appendExecutionData writes them.
   */
  private static ElementDecl createExecutionDataEltDecl(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType docType = aSchema.createComplexType();
    Group elements = new Group();
    docType.addGroup(elements);

    ElementDecl workflowEltDecl = createWorkflowEltDecl(aSchema);
    elements.addElementDecl(workflowEltDecl);

    ElementDecl taskEltDecl = createTaskEltDecl(aSchema);
    elements.addElementDecl(taskEltDecl);

    ElementDecl aliasEltDecl = createAliasEltDecl(aSchema);
    elements.addElementDecl(aliasEltDecl);

    ElementDecl docbaseEltDecl = createDocbaseEltDecl(aSchema);
    elements.addElementDecl(docbaseEltDecl);

    ElementDecl workItemDecl = createWorkItemEltDecl(aSchema);
    elements.addElementDecl(workItemDecl);

    return createElementDecl(aSchema, "ExecutionData", docType);
  }

  /**
   * Every WorkItem child is required. ReceivedDate is typed dateTime, and the others are strings.
   */
  private static ElementDecl createWorkItemEltDecl(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType docType = aSchema.createComplexType();
    docType.addGroup(new Group());
    addElementDecl(docType, "Id", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "TaskDescription", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "ReceivedDate", simpleTypesFac.getBuiltInType("dateTime"), 1, 1, null);

    addElementDecl(docType, "ReceivedFrom", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "Requirements", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    ElementDecl elementDecl = createElementDecl(aSchema, "WorkItem", docType);
    elementDecl.setMinOccurs(1);
    elementDecl.setMaxOccurs(1);

    return elementDecl;
  }

  private static ElementDecl createDocbaseEltDecl(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType docType = aSchema.createComplexType();
    docType.addGroup(new Group());
    addElementDecl(docType, "name", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    ElementDecl elementDecl = createElementDecl(aSchema, "docbase", docType);
    elementDecl.setMinOccurs(1);
    elementDecl.setMaxOccurs(1);

    return elementDecl;
  }

  private static ElementDecl createAliasEltDecl(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType docType = aSchema.createComplexType();
    docType.addGroup(new Group());
    addElementDecl(docType, "alias_name", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    ElementDecl elementDecl = createElementDecl(aSchema, "alias", docType);
    elementDecl.setMinOccurs(1);
    elementDecl.setMaxOccurs(1);

    return elementDecl;
  }

  /**
   * Every note child is optional, and note itself may repeat without limit, one per note on the
   * package.
   */
  private static ElementDecl createNoteEltDecl(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType docType = aSchema.createComplexType();
    docType.addGroup(new Group());
    addElementDecl(docType, "id", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "writer", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "text", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "creation_date", simpleTypesFac.getBuiltInType("dateTime"), 0, 1, null);

    addElementDecl(docType, "flag", simpleTypesFac.getBuiltInType("integer"), 0, 1, null);

    ElementDecl eltDecl = createElementDecl(aSchema, "note", docType);

    eltDecl.setMinOccurs(0);
    eltDecl.setMaxOccurs(Particle.UNBOUNDED);
    return eltDecl;
  }

  /**
   * Only name, creation_date and due_date are optional. number, priority and state are typed
   * integer, and the rest are strings.
   */
  private static ElementDecl createTaskEltDecl(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType docType = aSchema.createComplexType();
    docType.addGroup(new Group());
    addElementDecl(docType, "name", simpleTypesFac.getBuiltInType("string"), 0, 1, null);

    addElementDecl(docType, "instructions", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "act_id", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "number", simpleTypesFac.getBuiltInType("integer"), 1, 1, null);

    addElementDecl(docType, "auto_method_id", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "creation_date", simpleTypesFac.getBuiltInType("dateTime"), 0, 1, null);

    addElementDecl(docType, "due_date", simpleTypesFac.getBuiltInType("dateTime"), 0, 1, null);

    addElementDecl(docType, "performer", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "priority", simpleTypesFac.getBuiltInType("integer"), 1, 1, null);

    addElementDecl(docType, "state", simpleTypesFac.getBuiltInType("integer"), 1, 1, null);

    ElementDecl elementDecl = createElementDecl(aSchema, "task", docType);
    elementDecl.setMinOccurs(1);
    elementDecl.setMaxOccurs(1);

    return elementDecl;
  }

  /**
   * Only start_date is optional, which fits the empty start_date appendExecutionData writes when
   * no start date is known.
   */
  private static ElementDecl createWorkflowEltDecl(Schema aSchema)
    throws SchemaException, DfException
  {
    ComplexType docType = aSchema.createComplexType();
    docType.addGroup(new Group());
    addElementDecl(docType, "creator", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "id", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "name", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "process_id", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    addElementDecl(docType, "start_date", simpleTypesFac.getBuiltInType("dateTime"), 0, 1, null);

    addElementDecl(docType, "supervisor", simpleTypesFac.getBuiltInType("string"), 1, 1, null);

    ElementDecl elementDecl = createElementDecl(aSchema, "workflow", docType);
    elementDecl.setMinOccurs(1);
    elementDecl.setMaxOccurs(1);

    return elementDecl;
  }

  /**
   * The group uses Order.all, so the variable elements may appear in any order. Primitive
   * variables get their mapped simple type and a default taken from the metadata. Each structured
   * variable gets an anonymous wrapper holding one optional element named after the structured
   * type, the same nesting appendVariables produces.
   */
  private static ElementDecl createProcessVariablesEltDecl(Schema aSchema, IDfProcessEx aProcess, IDfActivityEx anActivity)
    throws SchemaException, DfException, ProcessVariableNotFoundException
  {
    ComplexType docType = aSchema.createComplexType();
    Group elements = new Group();
    elements.setOrder(Order.all);
    docType.addGroup(elements);

    String[] varNames = anActivity.getVisibleVariableNames();
    for (String varName : varNames) {
      IDfProcessVariableMetaData varMeta = aProcess.getVariableMetaData(varName);
      if (varMeta.isPrimitiveType())
      {
        addElementDecl(docType, varMeta.getName(), SchemaUtils.getType(varMeta.getPrimitiveType()), 1, 1, (String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, varMeta.getDefaultValue())).setNillable(true);
      }
      else
      {
        DfStructuredDataType type = (DfStructuredDataType)varMeta.getStructuredDataType();

        // The structured type's definition is copied into this schema. Clearing its name makes
        // addElementDecl embed it inline rather than emit a reference to a type this schema does
        // not declare.
        ComplexType clonedType = SchemaUtils.importComplexType(aSchema, type.getComplexTypeDefinition());

        clonedType.setName(null);
        ComplexType icptype = aSchema.createComplexType();
        icptype.addGroup(new Group());

        addElementDecl(icptype, type.getName(), clonedType, 0, 1, null);

        addElementDecl(docType, varMeta.getName(), icptype, 1, 1, null);
      }

    }

    return createElementDecl(aSchema, "Variables", docType);
  }

  /**
   * Each parameter is declared as a required, nillable element of its primitive type, with the
   * parameter's current value as the default.
   */
  private static ElementDecl createProcessParameterssEltDecl(Schema aSchema, IDfProcessEx aProcess)
    throws SchemaException, DfException, ProcessVariableNotFoundException
  {
    ComplexType docType = aSchema.createComplexType();

    docType.addGroup(new Group());

    for (String parName : aProcess.getParameterNames()) {
      IDfProcessParameterMetaData parMeta = aProcess.getParameterMetaData(parName);
      addElementDecl(docType, parMeta.getName(), SchemaUtils.getType(parMeta.getPrimitiveType()), 1, 1, (String)PrimitiveTypeUtils.getPrimitiveValue(IDfPrimitiveType.STRING, aProcess.getPrimitiveParameterValue(parName))).setNillable(true);
    }

    return createElementDecl(aSchema, "Parameters", docType);
  }

  /**
   * Named types are referenced by name, anonymous ones are embedded. Example: ActivityType yields
   * a reference to "ActivityType", while the unnamed ProcessData type is attached inline.
   */
  private static ElementDecl createElementDecl(Schema aSchema, String eltName, ComplexType cpt)
    throws SchemaException
  {
    ElementDecl res = new ElementDecl(aSchema, eltName);
    String typeName = cpt.getName();
    if ((typeName != null) && (typeName.length() > 0))
      res.setTypeReference(typeName);
    else {
      res.setType(cpt);
    }
    return res;
  }

  /**
   * Creates an element of the given type and occurrence bounds in docType's schema, and appends it
   * to docType's first particle, which must already be a Group. Named complex types and named
   * non-built-in simple types are referenced by name, while built-in and anonymous types are
   * attached directly.
   */
  private static ElementDecl addElementDecl(ComplexType docType, String eltName, XMLType type, int minOccurs, int maxOccurs, String defaultValue) throws DfException, SchemaException
  {
    ElementDecl elt = new ElementDecl(docType.getSchema(), eltName);
    // Null and empty defaults are ignored, so an empty string never becomes an element default.
    if ((defaultValue != null) && (!"".equals(defaultValue))) {
      elt.setDefaultValue(defaultValue);
    }
    elt.setMinOccurs(minOccurs);
    elt.setMaxOccurs(maxOccurs);
    if (type.isComplexType()) {
      String typeName = type.getName();
      if ((typeName != null) && (typeName.length() > 0))
        elt.setTypeReference(typeName);
      else
        elt.setType(type);
    }
    else if (((SimpleType)type).isBuiltInType())
    {
      elt.setType(type);
    }
    else {
      String typeName = type.getName();
      if ((typeName != null) && (typeName.length() > 0))
        elt.setTypeReference(typeName);
      else {
        elt.setType(type);
      }
    }

    // Every simple-typed element is nillable, so a primitive value can be sent as xsi:nil rather
    // than as an invalid empty value.
    if (type.isSimpleType()) {
      elt.setNillable(true);
    }
    ((Group)docType.getParticle(0)).addElementDecl(elt);
    return elt;
  }

  /**
   * Opens a session on a fixed repository, loads a process by object name, builds the description
   * of one named activity and prints the ActivityType schema to standard output.
   */
  public static void main(String[] args)
    throws Exception
  {
    IDfSession session = DocbaseUtils.createIDfSessionManager("bpmTest", "dmadmin", "PASSWORD_PLACEHOLDER").getSession("bpmTest");

    // The process is selected by a qualification on object_name.
    IDfProcessEx aProcess = (IDfProcessEx)session.getObjectByQualification("dm_process where object_name='" + "Untitledp1" + "'");

    ElementDecl activityDesc = getActivityDescription(aProcess, (IDfActivityEx)session.getObject(aProcess.getActivityIdByName("Activity-1")));

    ComplexType actType = (ComplexType)activityDesc.getType();

    SchemaUtils.printSchema(actType, System.out);
  }
}
