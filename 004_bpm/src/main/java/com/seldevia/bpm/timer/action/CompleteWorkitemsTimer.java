package com.seldevia.bpm.timer.action;

import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.IDfWorkitemEx;
import com.seldevia.bpm.ProcessDataHelper;
import com.seldevia.bpm.timer.action.internal.AbstractDynamicUserResolver;
import com.seldevia.bpm.timer.action.internal.ActionHelper;
import com.seldevia.bpm.timer.action.internal.PackageFetcher;
import com.seldevia.bpm.timer.action.internal.PackageFetcherImpl;
import com.seldevia.bpm.timer.action.internal.ProcessVarFetcher;
import com.seldevia.bpm.timer.action.internal.ProcessVarFetcherImpl;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcher;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcherImpl;
import com.seldevia.bpm.timer.event.TimerEvent;
import com.seldevia.bpm.timer.event.TimerEventFactory;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Completes the unfinished workitems of the activity with user-specified
 * data modifications, specified in terms of package or process variable names
 * and attribute names, if any.
 * <p>
 * The timer resumes a paused activity or workitem first.
 * <p>
 * Configuration parameters:
 * <ul>
 * <li>(base class parameters)</li>
 * <li>one or more in the form
 * <code>name.attr_name = attr_value</code> where <code>name</code> is
 * the name of the package or process variable whose attribute is to be
 * modified, <code>attr_name</code> is the name of the attribute to be modified,
 * including the support for using the bracket notation in the case of repeating
 * attributes, and <code>attr_value</code> is the desired value of the
 * attribute.</li>
 * </ul>
 *
 */
public final class CompleteWorkitemsTimer extends AbstractTimer implements
    IDfTimerAction {

    /**
     * The constructor; doesn't use dynamic user resolution.
     *
     * @param config the module config object, not <code>null</code>
     */
    public CompleteWorkitemsTimer(IDfModuleConfig config) {

        // Delegates to the package-private four-argument constructor, so no dynamic resolver is
        // set and every fetcher falls back to its default.
        this(config, null, null, null);
    }

    /**
     * The constructor, so that the client can apply a dynamic user resolver if
     * desired.
     *
     * @param config the module config object, not <code>null</code>
     * @param dynamicUserResolver class implementing the logic to resolve user list, null for existing behaviour
     */
    public CompleteWorkitemsTimer(IDfModuleConfig config, WorkitemFetcher workitemFetcher, PackageFetcher packageFetcher, ProcessVarFetcher processVarFetcher, AbstractDynamicUserResolver dynamicUserResolver) {
        // Any fetcher passed as null is replaced by a default implementation when first needed,
        // see getWorkitemFetcher and the related getters.
        super(config, dynamicUserResolver);

        this.workitemFetcher = workitemFetcher;

        this.packageFetcher = packageFetcher;

        this.processVarFetcher = processVarFetcher;
    }

    /**
     * Package-private constructor accepting optional fetchers; dynamic user
     * resolution will not be used.
     *
     * @param config the module config object, not <code>null</code>
     * @param workitemFetcher optional helper to shortcut rule-based workitem search
     * @param packageFetcher optional helper to shortcut rule-based package attachment search
     * @param processVarFetcher optional helper to shortcut process variable search
     */
    CompleteWorkitemsTimer(IDfModuleConfig config, WorkitemFetcher workitemFetcher, PackageFetcher packageFetcher, ProcessVarFetcher processVarFetcher) {
        super(config);

        this.workitemFetcher = workitemFetcher;

        this.packageFetcher = packageFetcher;

        this.processVarFetcher = processVarFetcher;
    }

    /**
     * @see com.seldevia.fc.bpm.IDfTimerAction#timerExpired(IDfTimerState)
     */
    @Override
    public void timerExpired(IDfTimerState timerSummary) throws DfException {
    DfLogger.debug(this, "Inside the timerExpired() method of ComplateWorkitemsTimer", null, null);
        assert (timerSummary != null);

        // Must come before any step that calls getSession, such as getComponent during package
        // changes.
        setSession(timerSummary.getSession());

        logTimerSummary(timerSummary, null);

        // Ignore the timer unless the workflow is in runtime state 1.
        if (timerSummary.getWorkflow().getRuntimeState() != 1) {
            DfLogger
                    .debug(this,
                           "Timer ignored for workflow [{0}] which is in inappropriate state [{1}]",
                           new String[] {
                                   timerSummary.getWorkflow().getObjectId().toString(),
                                           Integer.toString(timerSummary.getWorkflow()
                                                                        .getRuntimeState())
                           }, // parameters to message
                           null); // no exception
            // Only runtime state 1 is acted on; in any other state the timer does nothing beyond
            // this debug line.
            return;
        }

        TimerEvent timerEvent = TimerEventFactory.newTimerEvent(timerSummary,
                                                                getConfig());

        if (!timerEvent.hasWorkitems()) {
            String timerName = null;
            // Only a persistent config has an object id to name the timer in the error message.
            if (getConfig() instanceof IDfPersistentObject) {
                timerName = ((IDfPersistentObject) getConfig()).getObjectId()
                                                               .toString();
            }

            DfLogger
                    .error(this,
                           "Complete workitems timer action fired for timer event that has no workitems: timer [{0}]",
                           new String[] { timerName != null ? timerName
                                   : "not persistent" }, null);
            return;
        }

        performTimerAction(timerEvent, timerSummary.getWorkflow(),
                           timerSummary.getActivitySequenceNumber());

    } // closes timerExpired

    // ---------- private methods

    private void performTimerAction(TimerEvent timerEvent, IDfWorkflow workflow,
                                    int activitySequenceNumber) throws DfException {
        // Users are notified before any restart, resume or completion, so the notification goes
        // out even if the later steps fail.
        ActionHelper
                .notifyWorkflowUsers(workflow,
                                     activitySequenceNumber,
                                     getResolvedUsers(workflow, getWorkitemFetcher(workflow,
                                                                                   activitySequenceNumber)),
                                     timerEvent,
                                     "Completing/restarting tasks upon timer expiry");

        // An activity in state 4 is restarted; otherwise its workitems are completed.
        if (getActivityState(workflow, activitySequenceNumber) == 4) {
            // A restarted activity skips data modifications and workitem completion entirely.
            workflow.restart(activitySequenceNumber);
        }
        else {
            // The state is read again here; an activity in state 3 is resumed before its data is
            // changed and its workitems are completed.
            if (getActivityState(workflow, activitySequenceNumber) == 3) {
                // First resume the paused activity
                workflow.resume(activitySequenceNumber);
            }

            // Modify packages and process variables if necessary
            modifyPackages(workflow, activitySequenceNumber);

            // Complete all workitems, too
            completeWorkitems(timerEvent, workflow, activitySequenceNumber);
        }
    }

    /**
     * Trivial helper
     */
    private int getActivityState(IDfWorkflow workflow, int activitySequenceNumber)
            throws DfException {

        // Returns the state of the first activity whose sequence number matches; -1 means no match
        // and then neither restart nor resume happens.
        for (int inx = 0; inx < workflow.getActivityCount(); inx++) {
            if (workflow.getActSeqno(inx) == activitySequenceNumber) {
                return workflow.getActState(inx);
            }
        }

        DfLogger.error(this,
                       "Apparent error in workflow definition - activity sequence number [{0}] is too high",
                       new String[] { Integer.toString(activitySequenceNumber) },
                       null);

        return -1;
    }

    /**
     * Do the package and process variable modifications, if any, by applying
     * the data contained in the config object.
     *
     * @param workflow
     *          not <code>null</code>
     * @param activitySequenceNumber
     *          the activity whose packages and workitems are used
     * @throws DfException
     *           on errors fetching or performing modifications to the packages
     * @see #getAttributeChangeMap
     */
    private void modifyPackages(IDfWorkflow workflow, int activitySequenceNumber)
            throws DfException {

        // The attribute change map contains the attribute names and values by
        // package name.
        java.util.Map packageAttributeChangeMap = getAttributeChangeMap();

        // If no changes then don't bother fetching the packages since
        // it may mean fetching the components.
        if (packageAttributeChangeMap.isEmpty()) {
            // An empty change map means neither packages nor process variables are modified.
            return;
        }

        // The package map contains the activity's packages indexed by package
        // name.
        java.util.Map packageMap = getPackages(workflow, activitySequenceNumber);

        // Process variables are fetched even when only package changes are configured; the
        // variable loop below then skips names without changes.
        java.util.Map processVariables = getProcessVarsMap(workflow);

        // Extract the keys of the package map.
        String packageNames[] = (String[]) packageMap.keySet()
                                                     .toArray(new String[0]);

        for (int pinx = 0; pinx < packageNames.length; pinx++) {

            // Get the changes.
            String packageName = packageNames[pinx];
            // Only packages named in the config are touched; a config name that matches no package
            // is ignored here but may still match a process variable.
            Map attrChanges = (Map) packageAttributeChangeMap.get(packageName);

            if (attrChanges == null) {
                continue;
            }

            // Get the first component
            IDfSysObject component = getComponent((IDfPackage) packageMap.get(packageName));

            // getComponent only ever reads component 0, so later components of a package are never
            // modified.
            if (component == null) {
                continue;
            }

            // Apply the changes to it.
            String attrChangesNames[] = (String[]) attrChanges.keySet()
                                                              .toArray(new String[0]);
            for (int ainx = 0; ainx < attrChangesNames.length; ainx++) {
                String attrName = attrChangesNames[ainx];
                String attrValue = (String) attrChanges.get(attrName);
                setAttributeValue(component, attrName, attrValue);
            }

            // Each package component is saved once after all its attribute changes, not after each
            // change.
            component.save();
        } // closes outer for (pinx)


        String varNamesWithChanges[] = (String[]) processVariables.keySet()
                                                                  .toArray(new String[0]);
        // A name configured for both a package and a process variable gets the same attribute
        // changes applied to both.
        for (int pvinx = 0; pvinx < varNamesWithChanges.length; pvinx++) {

            // Get the changes.
            String varName = varNamesWithChanges[pvinx];
            Map attrChanges = (Map) packageAttributeChangeMap.get(varName);

            // Get the process variables.
            if (null == attrChanges)
                continue;
            IDfProcessVariableMetaData varMetaData = (IDfProcessVariableMetaData) processVariables.get(varName);
            if (null == varMetaData)
                continue;

            // Use the first workitem of the activity, if any.
            IDfWorkitemEx workitem = null;
            // Every change is written through the first workitem of the activity; if there is
            // none, or it is not an IDfWorkitemEx, workitem stays null.
            Iterator wit = getWorkitemFetcher(workflow,
                                              activitySequenceNumber).getWorkitems().iterator();
            // Each variable calls getWorkitemFetcher again, which builds a new default fetcher
            // every time when none was supplied.
            if (wit.hasNext()) {
                IDfWorkitem tempWI = (IDfWorkitem) wit.next();
                if (tempWI instanceof IDfWorkitemEx)
                    workitem = (IDfWorkitemEx) tempWI;
            }

            // Apply the changes to it.
            String attrChangesNames[] = (String[]) attrChanges.keySet()
                                                              .toArray(new String[0]);
            for (int ainx = 0; ainx < attrChangesNames.length; ainx++) {
                String attrName = attrChangesNames[ainx];
                String attrValue = (String) attrChanges.get(attrName);
                // Some translation may be required for attr names
                attrName = ProcessDataHelper.getSDTAttributeName(varMetaData,
                                                                 attrName);
                setProcessVarValue(workitem, varMetaData, attrName, attrValue);
            }

        } // closes outer for (pvinx)


    }

    /**
     * Given a single attribute modification for a process variable, do the
     * appropriate task
     *
     * @param workitem
     * @param varMetaData
     * @param attributeName
     * @param attributeValue
     * @throws DfException
     */
    private void setProcessVarValue(IDfWorkitemEx workitem,
                                    IDfProcessVariableMetaData varMetaData,
                                    String attributeName, String attributeValue)
            throws DfException {
        // Primitive variables ignore the attribute name and take the configured value for the
        // whole variable.
        if (null == varMetaData || null == workitem)
            return;
        System.out.println("attribute = " + attributeName);
        System.out.println("value = " + attributeValue);
        if (varMetaData.isPrimitiveType()) {
            workitem.setPrimitiveObjectValue(varMetaData.getName(), attributeValue);
            return;
        }

        // Must be an SDT.
        if (attributeName.indexOf("[") != -1) {
            setRepeatingSDTAttributeValue(workitem, varMetaData, attributeName,
                                          attributeValue);
        }
        else {
            setSDTAttributeValue(workitem, varMetaData, attributeName,
                                 attributeValue);
        }
    }

    /**
     * Given information about the modification, do the appropriate task.
     *
     * @param workitem
     * @param varMetaData
     * @param attributeName
     * @param attributeValue
     * @throws DfException
     */
    private void setSDTAttributeValue(IDfWorkitemEx workitem,
                                      IDfProcessVariableMetaData varMetaData,
                                      String attributeName, String attributeValue)
            throws DfException {
        workitem.setStructuredDataTypeAttrValue(varMetaData.getName(),
                                                attributeName, attributeValue);
    }

    /**
     * Given information about the modification, do the appropriate task.
     *
     * @param workitem
     * @param varMetaData
     * @param attributeName
     * @param attributeValue
     * @throws DfException
     */
    private void setRepeatingSDTAttributeValue(IDfWorkitemEx workitem,
                                               IDfProcessVariableMetaData varMetaData,
                                               String attributeName, String attributeValue)
            throws DfException {
        // Example: "amounts[2]" splits into "amounts" and "2", so index 2 of the stored values is
        // replaced.
        StringTokenizer tokenizer = new StringTokenizer(attributeName, "[]");
        String attrName = tokenizer.nextToken();
        // A name without an index or with a non-numeric index throws NoSuchElementException or
        // NumberFormatException, which are not DfException.
        int index = Integer.parseInt(tokenizer.nextToken());
        Object[] attrVals = workitem.getStructuredDataTypeAttrValues(varMetaData.getName(),
                                                                     attrName);

        // The index must lie inside the existing values; the array is not grown, so an index past
        // its end throws ArrayIndexOutOfBoundsException.
        attrVals[index] = attributeValue;
        workitem.setStructuredDataTypeAttrValues(varMetaData.getName(),
                                                 attrName, attrVals);
    }

    /**
     * Returns the process variables of the workflow keyed by variable name;
     * an empty map if the workflow is not an <code>IDfWorkflowEx</code>.
     *
     * @param workflow
     * @throws DfException
     */
    private java.util.Map getProcessVarsMap(IDfWorkflow workflow) throws DfException {

        Map processVars = new HashMap();

        // Only IDfWorkflowEx exposes process variables; for other workflows the empty map makes
        // the variable loop do nothing.
        if (workflow instanceof IDfWorkflowEx) {
            ProcessVarFetcher processVarFetcher = getProcessVarFetcher((IDfWorkflowEx) workflow);
            processVars = processVarFetcher.getProcessVariables();
        }

        return processVars;
    }

    /**
     * Returns the packages of the activity keyed by package name.
     *
     * @param workflow
     * @param activitySequenceNumber
     * @return always non-<code>null</code>
     * @throws DfException
     */
    private java.util.Map getPackages(IDfWorkflow workflow, int activitySequenceNumber)
            throws DfException {

        java.util.Map packages = new HashMap();

        PackageFetcher packageFetcher = getPackageFetcher(workflow,
                                                          activitySequenceNumber);

        List packageCol = packageFetcher.getPackages();

        IDfPackage idp;
        for (Iterator p = packageCol.iterator(); p.hasNext();) {

            idp = (IDfPackage) p.next();

            // Packages with the same name collapse to the last one put into the map.
            packages.put(idp.getPackageName(), idp);

        } // close for (p)

        return packages;
    }

    /**
     * Get the configured changes, if any, to apply to packages or process
     * variables.
     *
     * @return Map, possibly empty, map key is the package or process variable
     *         name, mapped to a HashMap keyed by attribute name having values
     *         that are Strings which is the new attribute value
     */
    private java.util.Map getAttributeChangeMap() throws DfException {

        Map attributeChangeMap = new HashMap();

        // Get the list which contains the changes.
        IDfList cl = getConfig().getStringParameters().getProperties();

        // The key is the object name.
        // The values are changes to apply to the modified object, if any.
        // The key is the attribute name, the value is the desired value
        for (int inx = 0; inx < cl.getCount(); inx++) {
            Map attributeChanges = null;

            String objectName = null;
            String attributeName = null;
            String attributeValue = null;
            try {
                // Only the first two dot-separated parts are used, so "pkg.attr.more" is stored as
                // object "pkg" and attribute "attr".
                StringTokenizer tokenizer = new StringTokenizer(cl.getString(inx),
                                                                ".");

                objectName = tokenizer.nextToken();

                attributeName = tokenizer.nextToken();

                // The value is read with the full parameter name, for example "contract.title"
                // gives object "contract", attribute "title".
                attributeValue = getConfig().getStringParameter(cl.getString(inx));
            }
            catch (NoSuchElementException e) {
                // Ignore this since we are iterating thru arbitrary parameters
                continue;
            }
            attributeChanges = (Map) attributeChangeMap.get(objectName);
            if (attributeChanges == null) {
                attributeChanges = new HashMap();
                attributeChangeMap.put(objectName, attributeChanges);
            }

            attributeChanges.put(attributeName, attributeValue);

        } // close for (inx)

        return attributeChangeMap;
    }

    /**
     * Given the package, fetch its first component.
     *
     * @param idp
     *          the package
     * @return the first component
     * @throws DfException
     *           on failure
     */
    private IDfSysObject getComponent(IDfPackage idp) throws DfException {

        return (IDfSysObject) getSession().getObject(idp.getComponentId(0));
    }

    /**
     * Sets the attribute value.
     *
     * @param object
     * @param attributeName
     * @param attributeValue
     * @throws DfException
     *           on failure
     */
    private void setAttributeValue(IDfSysObject object, String attributeName,
                                   String attributeValue) throws DfException {
        // A bracket marks a repeating attribute, as in "keywords[1]"; anything else is set as a
        // single value.
        if (attributeName.indexOf('[') != -1) {
            setRepeatingAttributeValue(object, attributeName, attributeValue);
        }
        else {
            object.setString(attributeName, attributeValue);
        }
    }

    /**
     * For repeating attributes the attribute name must have the form
     * "attr_name[attr_offset]".
     * <p>
     * For example "a_content_type[1]"
     *
     * @param object
     * @param attributeName
     * @param attributeValue
     * @throws DfException
     *           on failure
     */
    private void setRepeatingAttributeValue(IDfSysObject object,
                                            String attributeName, String attributeValue)
            throws DfException {
        // Example: "a_content_type[1]" gives name "a_content_type" and index 1; a bad index throws
        // an unchecked exception that is not caught here.
        StringTokenizer tokenizer = new StringTokenizer(attributeName, "[]");

        // first token is real attr name
        String realAttributeName = tokenizer.nextToken();

        // second token is index
        int index = Integer.parseInt(tokenizer.nextToken());

        object.setRepeatingString(realAttributeName, index, attributeValue);
    }

    /**
     * Completes the unfinished workitems.
     *
     * @param timerEvent
     *          timer event information
     * @param workflow
     *          workflow object whose workitems are to be completed
     * @param activitySequenceNumber
     *          the activity sequence number whose workitems are to be completed
     * @throws DfException
     */
    private void completeWorkitems(TimerEvent timerEvent, IDfWorkflow workflow,
                                   int activitySequenceNumber) throws DfException {

        Iterator col = getWorkitemFetcher(workflow,
                                          activitySequenceNumber).getWorkitems().iterator();

        while (col.hasNext()) {

            // Something went badly wrong if the cast below failed.
            IDfWorkitem workitem = (IDfWorkitem) col.next();

            // Don't process a workitem that is finished (state 2)
            if (workitem.getRuntimeState() == 2) {
                continue;
            }

            completeWorkitem(timerEvent, workflow, activitySequenceNumber,
                             workitem);
        } // closes outer while
    }

    /**
     * This method is designed to continue on in the face of exceptions, because
     * upon returning we will process the next workitem.
     */
    private void completeWorkitem(TimerEvent timerEvent, IDfWorkflow workflow,
                                  int activitySequenceNumber, IDfWorkitem workitem) {
        // A DfException on one workitem is reported and swallowed, so the remaining workitems are
        // still completed.
        try {
            // Finished workitems are left alone
            if (workitem.getRuntimeState() == 2) {
                return;
            }

            // The performer name is read and discarded, so its only effect is any DfException it
            // raises, handled below.
            workitem.getPerformerName();

            switch (workitem.getRuntimeState()) {
                case 0:
                    // not yet acquired
                    workitem.acquire();
                    break;

                case 1:
                    // already acquired
                    break;

                // A paused workitem is resumed before acquire, because it cannot be acquired or
                // completed while paused.
                case 3:
                    // paused: to finish it must be resumed and acquired
                    workitem.resume();
                    workitem.acquire();
                    break;

                default:
                    DfLogger
                            .debug(this,
                                   "Attempted to complete workitem [{0}] that was in an inappropriate state [{1}]",
                                   new String[] {
                                           workitem.getObjectId().toString(),
                                                   Integer.toString(workitem.getRuntimeState())
                                   }, // parameters to message
                                   null);
                    return;
            }

            workitem.complete();
        }
        catch (DfException e) {

            try {
                DfLogger.debug(this,
                               "Complete of task upon timer expiry failed", null, e);

                // Failures are reported to the workflow supervisor; a failure to notify is only
                // logged, so nothing escapes this method.
                ActionHelper
                        .notifySuper(workflow,
                                     activitySequenceNumber,
                                     timerEvent,
                                     "Complete of task upon timer expiry failed: " + e.getMessage());
            }
            catch (DfException e1) {
                DfLogger.debug(this,
                               "Unable to notify failure to complete workitem",
                               null, e1);
            }
        } // closes catch
    }

    /**
     * Returns the supplied workitem fetcher, or a default one if none was
     * supplied.
     */
    private WorkitemFetcher getWorkitemFetcher(IDfWorkflow workflow,
                                               int activitySequenceNumber) {

        if (workitemFetcher != null) {
            return workitemFetcher;
        }

        // A new default fetcher is built on every call when none was supplied, so separate calls
        // may see separately fetched workitems.
        return new WorkitemFetcherImpl(workflow, activitySequenceNumber);
    }

    /**
     * Returns the supplied package fetcher, or a default one if none was
     * supplied.
     */
    private PackageFetcher getPackageFetcher(IDfWorkflow workflow,
                                             int activitySequenceNumber) {

        if (packageFetcher != null) {
            return packageFetcher;
        }

        return new PackageFetcherImpl(workflow, activitySequenceNumber);
    }

    /**
     * Returns the supplied process variable fetcher, or a default one if none
     * was supplied.
     *
     * @throws DfException
     */
    private ProcessVarFetcher getProcessVarFetcher(IDfWorkflowEx workflow)
            throws DfException {

        if (processVarFetcher != null) {
            return processVarFetcher;
        }

        // Callers reach this only through getProcessVarsMap after the IDfWorkflowEx check.
        return new ProcessVarFetcherImpl(workflow);
    }

    // ---------- fields
    private com.seldevia.bpm.timer.action.internal.WorkitemFetcher workitemFetcher = null;
    private com.seldevia.bpm.timer.action.internal.PackageFetcher packageFetcher = null;
    private ProcessVarFetcher processVarFetcher = null;
}
