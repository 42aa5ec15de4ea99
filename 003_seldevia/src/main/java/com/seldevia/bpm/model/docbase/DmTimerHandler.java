/*
 * Converts an activity's timers between the in-memory model and repository storage, in both
 * directions. Loading reads pre-timers and then post-timers through a TimerProcessor. Each timer's
 * action id points to a dmc_module_config object, and its aspect name and parameters are turned
 * back into EventAction objects. Saving first clears both timer lists on the activity. It then
 * writes each timer at its position within its own type and sets the repeat flag from the last
 * timer of each type. A timer's actions are stored in one config object whose aspect is chosen
 * from the action list.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.expression.AliasType;
import com.seldevia.bpm.expression.Variable;
import com.seldevia.bpm.expression.operator.RepeatToken;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.CompleteTaskAction;
import com.seldevia.bpm.model.activity.DelegateTaskAction;
import com.seldevia.bpm.model.activity.EventAction;
import com.seldevia.bpm.model.activity.InvokeMethodAction;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.activity.StartProcessAction;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;
import com.seldevia.bpm.model.activity.UpdateProcessDataAction;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.PerformerType;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.docbase.resolver.ResolverUtils;
import com.seldevia.bpm.model.docbase.timer.PostTimerProcessor;
import com.seldevia.bpm.model.docbase.timer.PreTimerProcessor;
import com.seldevia.bpm.model.docbase.timer.TimerProcessor;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.utils.Configuration;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.internal.IPersistentObjectInternal;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to load and save timers, the actions on timer and other timer processing.
 */
public enum DmTimerHandler {
    /**
     * Sole enum constant; callers reach every method through it, and it holds no per-instance
     * state.
     */
    instance;

    /**
     * Shared by all calls; used to create timer events, notification actions and object
     * references.
     */
    private static ModelFactory modelFactory = ModelFactory.INSTANCE;

    DmTimerHandler() {
    }

    /**
     * Loads timer model from a dm_process object.
     *
     * @param session       session to work with.
     * @param process       dm_process object ref.
     * @param activity      dm_activity object ref backed by the activity.
     * @param processData   processData
     * @return List<TimerEvent>
     * @throws ProcessModelDAOException
     */
    public List<TimerEvent> loadTimerModel(IDfSession session, IDfProcessEx process, IDfActivityEx activity,
                                           ProcessData processData) throws ProcessModelDAOException {
        List<TimerEvent> timerEvents = new ArrayList<TimerEvent>();
        // Checked once per load and reused for both the pre-timer and post-timer reads.
        boolean timerNameSupported = isTimerNameSupported(session);

        // Pre-timers are added before post-timers, so the returned list holds every pre-timer
        // first.
        timerEvents.addAll(loadTimers(session, process, processData, new PreTimerProcessor(activity), timerNameSupported));
        timerEvents.addAll(loadTimers(session, process, processData, new PostTimerProcessor(activity), timerNameSupported));
        return timerEvents;
    }

    /**
     * Saves timers to a dm_process object.
     *
     * @param session         session to work with.
     * @param processData
     * @param process         dm_process object ref.
     * @param activity        dm_activity object ref backed by the activity.
     * @param timers          list of timers for a wfActivity
     * @param processEngineRequired boolean process engine required
     * @throws DfException
     * @throws ProcessModelDAOException
     */
    public void saveTimerModel(IDfSession session, ProcessData processData, IDfProcessEx process, IDfActivityEx activity, List<TimerEvent> timers,
                               boolean processEngineRequired) throws DfException, ProcessModelDAOException {

        // Saving replaces rather than merges. With an empty list the activity ends up with no
        // timers, and neither repeat flag is written.
        activity.removePreTimers();
        activity.removePostTimers();
        assert (Configuration.isServerSupportsTimerName(session));
        // index is the position in the whole list; the two per-type counters are the slots given
        // to the processors. For types [PRE, POST, PRE] the pre slots are 0 and 1, the post slot
        // is 0, lastPretimerIndex is 2 and lastPostTimerIndex is 1.
        int index = -1;
        int pretimerIndex = -1;
        int lastPretimerIndex = -1;
        int posttimerIndex = -1;
        int lastPostTimerIndex = -1;

        PreTimerProcessor preTimerProcessor = new PreTimerProcessor(activity);
        PostTimerProcessor postTimerProcessor = new PostTimerProcessor(activity);

        for (TimerEvent timer : timers) {
            index++;

            if (timer.getTimerType() == TimerType.PRE_TIMER) {
                pretimerIndex++;
                updateDmTimerObject(session, processData, process, timer, preTimerProcessor, pretimerIndex, processEngineRequired);
                lastPretimerIndex = index;
            } else if (timer.getTimerType() == TimerType.POST_TIMER) {
                posttimerIndex++;
                updateDmTimerObject(session, processData, process, timer, postTimerProcessor, posttimerIndex, processEngineRequired);
                lastPostTimerIndex = index;
            } else {
                // Any timer type other than pre or post stops the save with an
                // IllegalArgumentException.
                throw new IllegalArgumentException("Unsupported time type: " + timer.getTimerType());
            }
        }

        // The repeat flag is taken only from the last timer of each type; -1 means no timer of
        // that type was in the list.
        if (lastPretimerIndex > -1) {
            preTimerProcessor.setRepeatLastAction(timers.get(lastPretimerIndex).isRepeat());
        }
        if (lastPostTimerIndex > -1) {
            postTimerProcessor.setRepeatLastAction(timers.get(lastPostTimerIndex).isRepeat());
        }

    }

    /**
     * Writes the name at the per-type slot. Without the process engine, it stores a WFM-style
     * timer plus a null action id. With the engine, it first persists the actions and stores the
     * returned config id. The duration is cast to int in both branches and becomes the increment
     * that loadTimers reads back as minutes.
     */
    private void updateDmTimerObject(IDfSession session, ProcessData processData,
                                     IDfProcessEx process, TimerEvent timer,
                                     TimerProcessor timerProcessor, int index, boolean processEngineRequired) throws DfException, ProcessModelDAOException {
        timerProcessor.setTimerName(timer.getName(), index);
        if (!processEngineRequired) {
            timerProcessor.setWfmStyleTimer((int) timer.getDuration());
            timerProcessor.addTimerAction(DfId.DF_NULLID, (int)timer.getDuration());
        } else {
            // saveTimerActions returns null when the timer has no actions, so a null id is then
            // stored.
            IDfId actionId = saveTimerActions(session, processData, process, timer.getAction());
            timerProcessor.addTimerAction(actionId, (int) timer.getDuration());
        }
    }

    /**
     * Maps the action class to the aspect module attached to the config object; these are the same
     * names createEventAction recognises on load. Any other class, including null or
     * UpdateProcessDataAction, throws IllegalArgumentException.
     */
    private String getModuleName(EventAction encompassingAction) {
        if (encompassingAction instanceof CompleteTaskAction) {
            return "com.seldevia.bpm.timer.aspect.CompleteWorkitemsTimerAspect";
        } else if (encompassingAction instanceof DelegateTaskAction) {
            return "com.seldevia.bpm.timer.aspect.DelegateWorkitemsTimerAspect";
        } else if (encompassingAction instanceof SendNotificationAction) {
            return "com.seldevia.bpm.timer.aspect.NotificationTimerAspect";
        } else if (encompassingAction instanceof InvokeMethodAction) {
            return "com.seldevia.bpm.timer.aspect.DoMethodTimerAspect";
        } else if (encompassingAction instanceof StartProcessAction) {
            return "com.seldevia.bpm.timer.aspect.StartProcessTimerAspect";
        }
        throw new IllegalArgumentException("Unsupported action: " + encompassingAction);
    }

    /**
     * Builds one config object for all of a timer's actions. The aspect comes from the last action
     * recorded as encompassing.
     */
    private IDfId saveTimerActions(IDfSession session, ProcessData processData, IDfProcessEx process,
                                   List<EventAction> actions) throws DfException, ProcessModelDAOException {
        IDfId actionId = null;
        // An empty action list creates no object and yields null.
        if (actions.size() > 0) {
            IDfModuleConfig configObj = (IDfModuleConfig) session.newObject("dmc_module_config");

            EventAction encompassingAction = null;
            boolean sendNotificationListPresent = false;

            for (EventAction action : actions) {
                if (action instanceof SendNotificationAction) {
                    SendNotificationAction sendNotifyAction = (SendNotificationAction) action;
                    // Notifiers are stored as a single string parameter that getNotifiers later
                    // splits on commas.
                    configObj.setStringParameter("notify_list", ResolverUtils.getNotifiersAsString(session, processData, sendNotifyAction));
                    sendNotificationListPresent = true;
                    // A notification never replaces an earlier encompassing action. A notification
                    // that comes first becomes encompassing only until a later non-update action
                    // arrives.
                    if (encompassingAction != null) {
                        continue;
                    }
                } else if (action instanceof DelegateTaskAction) {
                    // Delegate and complete actions fall through to become the encompassing
                    // action. A complete action stores no parameters of its own.
                    saveDelegateTaskAction(session, processData, configObj, (DelegateTaskAction) action);
                } else if (!(action instanceof CompleteTaskAction)) {
                    if (action instanceof UpdateProcessDataAction) {
                        saveUpdateProcessDataActions(process, configObj, (UpdateProcessDataAction) action);
                        // Update actions only add string parameters and are never encompassing. A
                        // list holding only update actions leaves encompassingAction null, and
                        // getModuleName then throws.
                        continue;
                    } else if (action instanceof InvokeMethodAction) {
                        saveInvokeMethodAction(session, configObj, (InvokeMethodAction) action);
                    } else if (action instanceof StartProcessAction) {
                        saveStartProcessAction(configObj, (StartProcessAction) action);
                    }
                }
                // Example: [Complete, Update, Notify] leaves Complete as the aspect, with the
                // variable parameter and notify_list stored. [Notify] alone gives the notification
                // aspect.
                encompassingAction = action;
            }

            if (!sendNotificationListPresent) {
                // The parameter is cleared explicitly when no notification action was seen.
                configObj.setStringParameter("notify_list", null);
            }
            ((IPersistentObjectInternal)configObj).attachAspect(getModuleName(encompassingAction));
            ((IDfPersistentObject)configObj).save();
            actionId = ((IDfPersistentObject)configObj).getObjectId();
        }
        return actionId;
    }

    /**
     * Reads every timer the processor reports. When timer names are unsupported, names are
     * generated from position, such as "Timer-1" for index 0. Any DfException is wrapped, and the
     * activity name in the message stays null if reading it failed.
     */
    private List<TimerEvent> loadTimers(IDfSession session, IDfProcessEx process, ProcessData processData, TimerProcessor timerProcessor,
                                        boolean isTimerNameSupported) throws ProcessModelDAOException {
        List<TimerEvent> timers = new ArrayList<TimerEvent>();
        String activityName = null;

        try {
            activityName = timerProcessor.getActivityName();

            int timerCount = timerProcessor.getTimerCount();
            for (int i = 0; i < timerCount; i++) {
                IDfId actionId = timerProcessor.getTimerAction(i);
                String name = isTimerNameSupported ? timerProcessor.getTimerName(i) : "Timer-" + (i+1);
                int minute = timerProcessor.getTimerIncrement(i);
                TimerEvent timerEvent = modelFactory.createTimerEvent(name, minute, (timerProcessor.getTimerType()));
                // Every timer starts without repeat; only the last one can receive the stored flag
                // below.
                timerEvent.setRepeat(false);

                // A missing or null action id stands for a plain notification, and the default
                // supervisor notification is added instead.
                if (actionId != null && !actionId.isNull()) {
                    timerEvent.getAction().addAll(loadTimerActions(session, process, processData, actionId));
                } else {
                    timerEvent.getAction().add(createDefaultSendNotificationAction());
                }
                timers.add(timerEvent);
            }

            if (timers.size() > 0) {
                // timers.size() equals timerCount here, so timerCount - 1 is the last timer.
                timers.get(timerCount - 1).setRepeat(timerProcessor.isRepeatLastAction());
            }
        } catch (DfException e) {
             throw new ProcessModelDAOException("Error while loading timers for activtiy " + activityName, e);
        }
        return timers;
    }

    /**
     * Builds a notification whose only recipient is the predefined supervisor performer.
     */
    private SendNotificationAction createDefaultSendNotificationAction() throws DfException {
        User perf = ResolverUtils.createPredefinedUserPerformer(PerformerType.SUPERVISOR);
        List<Performer> performers = new ArrayList<Performer>();
        performers.add(perf);
        return modelFactory.createSendNotificationAction(performers);
    }

    /**
     * An id whose object is not found yields an empty list rather than an error. Otherwise the
     * aspect name and the id and string parameter sets decide which actions are rebuilt.
     */
    private List<EventAction> loadTimerActions(IDfSession session, IDfProcessEx process, ProcessData processData, IDfId actionId) throws ProcessModelDAOException {
        List<EventAction> eventActions = new ArrayList<EventAction>();
        try {
            IDfModuleConfig configObj = (IDfModuleConfig) session.getObject(actionId);
            if (configObj != null) {
                String moduleName = ((IDfPersistentObject)configObj).getString("r_aspect_name");

                IDfProperties idProps = configObj.getIdParameters();
                IDfProperties strProps = configObj.getStringParameters();
                eventActions = createEventAction(session, process, processData, moduleName, idProps, strProps);
            }
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error while loading Timer Actions ", e);
        }
        return eventActions;
    }

    /**
     * Splits the stored list on commas and trims each entry before resolving it. For example,
     * "reviewers, managers" becomes two lookups. Consecutive commas pass an empty name to the
     * resolver.
     */
    private List<Performer> getNotifiers(IDfSession session, IDfProcessEx dfProcess, String strVal) throws DfException {
        List<Performer> notifiers = new ArrayList<Performer>();

        String[] notifiersArr = strVal.split(",");
        for (String eachNotifier : notifiersArr) {
            eachNotifier = eachNotifier.trim();
            Performer perf = ResolverUtils.createPerformerByName(session, dfProcess, eachNotifier);
            notifiers.add(perf);
        }
        return notifiers;
    }

    /**
     * Rebuilds actions in the order main action, update actions, then notification. For the
     * notification aspect the main action adds nothing, and only notify_list supplies the action.
     * An unknown module name is thrown and then wrapped by the catch below like any other failure.
     */
    private List<EventAction> createEventAction(IDfSession session, IDfProcessEx process, ProcessData processData,
                                                String moduleName, IDfProperties idProps, IDfProperties strProps) throws ProcessModelDAOException {
        List<EventAction> eventActions = new ArrayList<EventAction>();
        try {
            if ("com.seldevia.bpm.timer.aspect.NotificationTimerAspect".equals(moduleName)) {
                //empty
            } else if ("com.seldevia.bpm.timer.aspect.CompleteWorkitemsTimerAspect".equals(moduleName)) {
                eventActions.add(ActivityFactory.eINSTANCE.createCompleteTaskAction());
                // Update actions are read only under the complete-task aspect.
                eventActions.addAll(loadUpdateProcessDataActions(process, processData, strProps));
            } else if ("com.seldevia.bpm.timer.aspect.DelegateWorkitemsTimerAspect".equals(moduleName)) {
                eventActions.add(loadDelegateTaskAction(session, process, strProps));
            } else if ("com.seldevia.bpm.timer.aspect.DoMethodTimerAspect".equals(moduleName)) {
                eventActions.add(loadInvokeMethodAction(session, strProps));
            } else if ("com.seldevia.bpm.timer.aspect.StartProcessTimerAspect".equals(moduleName)) {
                eventActions.add(loadStartProcessAction(idProps));
            } else {
                throw new IllegalArgumentException("Unsupported moduleName: " + moduleName);
            }

            if (strProps.containsProperty("notify_list")) {
                String notifyList = strProps.getString("notify_list");
                // An empty or null notify_list, as written by saveTimerActions when there was no
                // notification, adds no notification action.
                if (!StringUtils.isEmpty(notifyList)) {
                    List<Performer> performers = getNotifiers(session, process, notifyList);

                    SendNotificationAction action = modelFactory.createSendNotificationAction(performers);
                    eventActions.add(action);
                }
            }

        } catch (Exception e) {
            throw new ProcessModelDAOException("Error loading Timer Event Action ", e);
        }
        return eventActions;
    }

    /**
     * Every string parameter except notify_list is treated as a variable expression naming a data
     * field, and its value becomes the new value.
     */
    private List<EventAction> loadUpdateProcessDataActions(IDfProcessEx dfProcess, ProcessData processData, IDfProperties strProps) throws DfException, ProcessModelDAOException {
        List<EventAction> eventActions = new ArrayList<EventAction>();
        IDfList strProperties = strProps.getProperties();

        for (int i = 0; i < strProperties.getCount(); i++) {
            String propertyName = strProperties.getString(i);
            if (!propertyName.equals("notify_list")) {
                UpdateProcessDataAction updateAction = ActivityFactory.eINSTANCE.createUpdateProcessDataAction();

                String newValue = strProps.getString(propertyName);

                Variable var = new Variable.Builder()
                        .parseString(propertyName)
                        .build(dfProcess.getSession(), processData, true);
                // A package variable that names no attribute is rejected, so no update action
                // points at a whole package.
                if (var.getAliasType() == AliasType.PACKAGE && StringUtils.isEmpty(var.getAttrName())){
                    throw new ProcessModelDAOException("Package " + var.getAliasName() + " must have an attribute");
                }

                DataLeafNode leafNode = var.getDataLeafNode();

                updateAction.setDataLeafNode(leafNode);

                updateAction.setNewValue(newValue);
                eventActions.add(updateAction);
            }
        }
        return eventActions;
    }

    /**
     * The parameter key is the variable rendered with square-bracket repeat tokens.
     * loadUpdateProcessDataActions parses that key back into the same data leaf. A null action
     * writes nothing.
     */
    private void saveUpdateProcessDataActions(IDfProcessEx dfProcess, IDfModuleConfig configObj, UpdateProcessDataAction updateAction) throws DfException {
        if (updateAction != null) {
            DataLeafNode dataLeafNode = updateAction.getDataLeafNode();

            Variable var = new Variable.Builder()
                    .setDataLeafNode(dataLeafNode)
                    .setRepeatToken(RepeatToken.SQUARE_BRACKET_STYLE)
                    .build();

            String newValue = updateAction.getNewValue();

            configObj.setStringParameter(var.toString(dfProcess, true, true), newValue);
        }
    }

    private EventAction loadDelegateTaskAction(IDfSession session, IDfProcessEx dfProcess, IDfProperties strProps) throws DfException {
        DelegateTaskAction action = ActivityFactory.eINSTANCE.createDelegateTaskAction();
        // The performer is set only when delegate_to holds a non-blank name; otherwise the action
        // has no performer.
        if (strProps.containsProperty("delegate_to")) {
            String delegateTo = strProps.getString("delegate_to");
            if (!StringUtils.isEmpty(delegateTo)) {
                Performer delegateToPerf = ResolverUtils.createPerformerByName(session, dfProcess, delegateTo.trim());
                action.setPerformer(delegateToPerf);
            }
        }
        return action;
    }

    /**
     * The performer must be set, because it is dereferenced directly. Its data-resolution config
     * is turned into the string stored as delegate_to.
     */
    private void saveDelegateTaskAction(IDfSession session, ProcessData processData, IDfModuleConfig configObj, DelegateTaskAction action) throws DfException {
        Performer delegateToPerf = action.getPerformer();
        String performerName = ResolverUtils.getStorageStringForDataResolution(session, processData, delegateToPerf.getDataResolutionConfig());
        configObj.setStringParameter("delegate_to", performerName);
    }

    private EventAction loadStartProcessAction(IDfProperties idProps) throws DfException {
        StartProcessAction eventAction = ActivityFactory.eINSTANCE.createStartProcessAction();
        // Reads the stored id as a string and wraps it in a dm_process reference; without the
        // parameter the action has no process.
        if (idProps.containsProperty("process_id")) {
            String processId = idProps.getString("process_id");
            DocumentumReference processRef = modelFactory.createDocumentumReference("dm_process", processId);
            eventAction.setProcess(processRef);
        }
        return eventAction;
    }

    private void saveStartProcessAction(IDfModuleConfig configObj, StartProcessAction action) throws DfException {
        DocumentumReference processDocRef = (DocumentumReference) action.getProcess();
        // The id parameter is written only for a reference with a non-empty object id, so loading
        // without it leaves the process unset.
        if (processDocRef != null && !StringUtils.isEmpty(processDocRef.getObjectId())) {
            configObj.setIdParameter("process_id", new DfId(processDocRef.getObjectId()));
        }

    }

    /**
     * The method is stored by name and resolved back to its object id here. The save flag is read
     * as a boolean from the string parameter.
     */
    private EventAction loadInvokeMethodAction(IDfSession session, IDfProperties strProps) throws ProcessModelDAOException {
        InvokeMethodAction eventAction = ActivityFactory.eINSTANCE.createInvokeMethodAction();
        try {
            if (strProps.containsProperty("method_name")) {
                String methodName = strProps.getString("method_name");
                String methodId = ModelUtils.getMethodId(session, methodName).toString();
                DocumentumReference methodRef = modelFactory.createDocumentumReference("dm_method", methodId);
                eventAction.setMethod(methodRef);
            }

            if (strProps.containsProperty("save_execution_results")) {
                boolean saveResults = strProps.getBoolean("save_execution_results");
                eventAction.setSaveResult(saveResults);
            }
        } catch (DfException dfe) {
            throw new ProcessModelDAOException("Error while loading start process timer action ", dfe);
        }

        return eventAction;
    }

    /**
     * The flag is stored as the string "true" or "false", and the method reference is turned into
     * its name. DAO exceptions pass through unchanged; any other exception is wrapped.
     */
    private void saveInvokeMethodAction(IDfSession session, IDfModuleConfig configObj, InvokeMethodAction invokeMethodAction) throws ProcessModelDAOException {
        try {
            boolean saveExecResult = invokeMethodAction.isSaveResult();
            configObj.setStringParameter("save_execution_results", saveExecResult ? "true" : "false");

            DocumentumReference methodRef = (DocumentumReference) invokeMethodAction.getMethod();
            if (methodRef != null && !StringUtils.isEmpty(methodRef.getObjectId())) {
                String methodName = ModelUtils.getMethodName(session, new DfId(methodRef.getObjectId()));
                configObj.setStringParameter("method_name", methodName);
            }
        } catch (ProcessModelDAOException daoEx) {
            throw daoEx;
        } catch (Exception e) {
            throw new ProcessModelDAOException("Error while saving invoke method timer action", e);
        }

    }

    /**
     * Wraps the server capability check so that loadTimerModel only has to declare
     * ProcessModelDAOException.
     */
    private boolean isTimerNameSupported(IDfSession session) throws ProcessModelDAOException {
        try {
            return Configuration.isServerSupportsTimerName(session);
        } catch (DfException e) {
            throw new ProcessModelDAOException("Error while loading timers", e);
        }

    }
}
