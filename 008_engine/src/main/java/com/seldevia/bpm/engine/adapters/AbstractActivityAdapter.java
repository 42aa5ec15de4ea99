/*
 * Implements the IDfActivityEx contract with bodies that hold no state and do nothing. No method
 * calls another and there are no fields, so calls may come in any order and no result ever
 * reflects an earlier call. Each void method returns at once. Each getter returns a fixed default:
 * null for objects and strings, zero for numbers, false for booleans, and a new empty array for
 * the two String[] getters. DfException appears in the throws clauses, but none of these bodies
 * throws it.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.fc.bpm.IDfAttributeValueCondition;
import com.seldevia.fc.bpm.IDfXPathCondition;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfContentCollection;
import com.seldevia.fc.client.IDfEnumeration;
import com.seldevia.fc.client.IDfFormat;
import com.seldevia.fc.client.IDfPermit;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfValidator;
import com.seldevia.fc.client.IDfVersionLabels;
import com.seldevia.fc.client.IDfVersionPolicy;
import com.seldevia.fc.client.IDfVirtualDocument;
import com.seldevia.fc.client.acs.IDfAcsTransferPreferences;
import com.seldevia.fc.client.acs.IDfContentTransferCapability;
import com.seldevia.fc.client.content.IDfContentAvailability;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

/**
 * The class is concrete and has no fields, so it can be created directly as an inert activity or
 * extended so that only some calls are overridden. If a subclass overrides only one half of a
 * setter/getter pair, the other half keeps its default. For example, overriding
 * setTriggerThreshold alone still leaves getTriggerThreshold returning 0, so such pairs are best
 * overridden together.
 */
public class AbstractActivityAdapter implements IDfActivityEx
{
    /**
     * Returns normally. A caller that reads a thrown DfException as a failed check therefore sees
     * this activity pass validation. invalidate, install and uninstall below follow the same empty
     * pattern and change no state that any getter here could show.
     */
    public void validate()
        throws DfException
    {
    }

    public void invalidate()
        throws DfException
    {
    }

    public void install()
        throws DfException
    {
    }

    public void uninstall()
        throws DfException
    {
    }

    /**
     * Discards the name and type. getPortCount still returns 0 afterwards, so a port added here
     * can never be read back through getPortName or getPortType.
     */
    public void addPort(String name, String type)
        throws DfException
    {
    }

    /**
     * Removing a port needs no lookup, because no ports are ever held. An unknown name returns
     * normally, the same as a known one.
     */
    public void removePort(String name)
        throws DfException
    {
    }

    /**
     * Ignores all six arguments, including the id and label. getPackageCount stays at 0, so a
     * caller's loop from 0 to the package count runs no iterations.
     */
    public void addPackageInfo(String name, String outputPort, String operation, IDfId id, String label,
            String type)
        throws DfException
    {
    }

    /**
     * Returns normally for any name and port, whether or not a matching addPackageInfo call came
     * before.
     */
    public void removePackageInfo(String name, String outputPort)
        throws DfException
    {
    }

    /**
     * Neither stores routeCaseLabel nor reads packageLabels. A later getRouteCaseIdentifiers call
     * still answers null rather than a list that contains the label just given.
     */
    public void addRouteCase(String routeCaseLabel, String toPort, IDfList packageLabels)
        throws DfException
    {
    }

    public void removeRouteCase(String routeCaseLabel)
        throws DfException
    {
    }

    /**
     * Returns null, not an empty IDfList, so a caller that walks the identifiers must test for
     * null before using the result.
     */
    public IDfList getRouteCaseIdentifiers()
        throws DfException
    {
        return null;
    }

    /**
     * Returns null for every label, including labels passed earlier to addRouteCase or
     * addConditionRouteCase.
     */
    public String getRouteCaseCondition(String routeCaseLabel)
        throws DfException
    {
        return null;
    }

    /**
     * Returns null for every label, so no target port list is ever produced.
     */
    public IDfList getRouteCasePorts(String routeCaseLabel)
        throws DfException
    {
        return null;
    }

    /**
     * Answers false even after setPrivate(true), because setPrivate below keeps nothing.
     */
    public boolean isPrivate()
        throws DfException
    {
        return false;
    }

    public void setPrivate(boolean privateActivity)
        throws DfException
    {
    }

    /**
     * Returns null rather than any state name, so code that compares the result with a string
     * constant should put the constant first to avoid a NullPointerException.
     */
    public String getDefinitionState()
        throws DfException
    {
        return null;
    }

    /**
     * Fixed at 0. For example, setTriggerThreshold(3) followed by getTriggerThreshold() still
     * gives 0, because the setter below discards its argument.
     */
    public int getTriggerThreshold()
        throws DfException
    {
        return 0;
    }

    public void setTriggerThreshold(int count)
        throws DfException
    {
    }

    /**
     * Returns null whatever setTriggerEvent last received.
     */
    public String getTriggerEvent()
        throws DfException
    {
        return null;
    }

    public void setTriggerEvent(String eventName)
        throws DfException
    {
    }

    /**
     * Reports 0 regardless of setPreTimer. getPostTimer, further down, behaves the same way.
     */
    public int getPreTimer()
        throws DfException
    {
        return 0;
    }

    public void setPreTimer(int timer)
        throws DfException
    {
    }

    public int getPostTimer()
        throws DfException
    {
        return 0;
    }

    public void setPostTimer(int timer)
        throws DfException
    {
    }

    /**
     * Returns false, and setRepeatableInvoke below does not change that.
     */
    public boolean isRepeatableInvoke()
        throws DfException
    {
        return false;
    }

    public void setRepeatableInvoke(boolean repeat)
        throws DfException
    {
    }

    /**
     * Returns 0 for the exec type. The af_exec_type argument of the setter below is accepted as
     * given and discarded.
     */
    public int getExecType()
        throws DfException
    {
        return 0;
    }

    public void setExecType(int af_exec_type)
        throws DfException
    {
    }

    /**
     * Returns no method id, so a caller that loads the method from this id must handle null.
     */
    public IDfId getExecMethodId()
        throws DfException
    {
        return null;
    }

    public void setExecMethodId(IDfId id)
        throws DfException
    {
    }

    /**
     * Reports false for saving results, independent of setExecSaveResults.
     */
    public boolean isExecSaveResults()
        throws DfException
    {
        return false;
    }

    public void setExecSaveResults(boolean saveResults)
        throws DfException
    {
    }

    /**
     * Timeout, error handling, retry maximum, retry interval and subtype, in this getter and the
     * ones after it, all read back as 0 no matter what their setters were passed.
     */
    public int getExecTimeOut()
        throws DfException
    {
        return 0;
    }

    public void setExecTimeOut(int timeout)
        throws DfException
    {
    }

    public int getExecErrHandling()
        throws DfException
    {
        return 0;
    }

    public void setExecErrHandling(int errHandling)
        throws DfException
    {
    }

    public int getExecRetryMax()
        throws DfException
    {
        return 0;
    }

    public void setExecRetryMax(int retryMax)
        throws DfException
    {
    }

    public int getExecRetryInterval()
        throws DfException
    {
        return 0;
    }

    public void setExecRetryInterval(int retryInterval)
        throws DfException
    {
    }

    public int getExecSubtype()
        throws DfException
    {
        return 0;
    }

    public void setExecSubtype(int execSubtype)
        throws DfException
    {
    }

    /**
     * Performer type, name and flags read back as the defaults 0, null and 0, and their setters
     * keep nothing.
     */
    public int getPerformerType()
        throws DfException
    {
        return 0;
    }

    public void setPerformerType(int performerType)
        throws DfException
    {
    }

    public String getPerformerName()
        throws DfException
    {
        return null;
    }

    public void setPerformerName(String name)
        throws DfException
    {
    }

    public int getPerformerFlag()
        throws DfException
    {
        return 0;
    }

    public void setPerformerFlag(int flags)
        throws DfException
    {
    }

    /**
     * Returns 0 as the transition type. setTransitionType ignores its af_trans_type argument.
     */
    public int getTransitionType()
        throws DfException
    {
        return 0;
    }

    public void setTransitionType(int af_trans_type)
        throws DfException
    {
    }

    /**
     * Returns null, so no condition object can be reached through this id.
     */
    public IDfId getConditionId()
        throws DfException
    {
        return null;
    }

    /**
     * Reports that no sign-off is required, even after setSignoffRequired(true).
     */
    public boolean getSignoffRequired()
        throws DfException
    {
        return false;
    }

    public void setSignoffRequired(boolean signoffRequired)
        throws DfException
    {
    }

    /**
     * Reports zero ports, so the valid index range for getPortName and getPortType is empty. Those
     * two methods ignore their index and return null for any value, including a negative one,
     * instead of signalling an out-of-range error.
     */
    public int getPortCount()
        throws DfException
    {
        return 0;
    }

    public String getPortName(int index)
        throws DfException
    {
        return null;
    }

    public String getPortType(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Zero packages are reported. The five index-based package getters that follow return null for
     * every index, so none of them can be used to detect a bad index.
     */
    public int getPackageCount()
        throws DfException
    {
        return 0;
    }

    public String getPackageName(int index)
        throws DfException
    {
        return null;
    }

    public String getPackageType(int index)
        throws DfException
    {
        return null;
    }

    public String getPackageOperation(int index)
        throws DfException
    {
        return null;
    }

    public IDfId getPackageId(int index)
        throws DfException
    {
        return null;
    }

    public String getPackageLabel(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Zero conditions are reported. getConditionName and getConditionPort return null for any
     * index.
     */
    public int getConditionCount()
        throws DfException
    {
        return 0;
    }

    public String getConditionName(int index)
        throws DfException
    {
        return null;
    }

    public String getConditionPort(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Zero performer conditions are reported. The name and user getters below return null for any
     * index, and getPerformerConditionId takes no index and returns null.
     */
    public int getPerformerConditionCount()
        throws DfException
    {
        return 0;
    }

    public String getPerformerConditionName(int index)
        throws DfException
    {
        return null;
    }

    public IDfId getPerformerConditionId()
        throws DfException
    {
        return null;
    }

    public String getPerformerConditionUser(int index)
        throws DfException
    {
        return null;
    }

    /**
     * The resolve type reads as 0 and the resolve package name as null, whatever setResolveType
     * and setResolvePackageName were given.
     */
    public int getResolveType()
        throws DfException
    {
        return 0;
    }

    public void setResolveType(int resolveType)
        throws DfException
    {
    }

    public String getResolvePackageName()
        throws DfException
    {
        return null;
    }

    public void setResolvePackageName(String packageName)
        throws DfException
    {
    }

    /**
     * Returns 0 names, so getRepeatingPerformerName yields null for every index.
     * setRepeatingPerformerName accepts any index without a bounds check and stores nothing.
     */
    public int getPerformerNameCount()
        throws DfException
    {
        return 0;
    }

    public String getRepeatingPerformerName(int index)
        throws DfException
    {
        return null;
    }

    public void setRepeatingPerformerName(int index, String name)
        throws DfException
    {
    }

    /**
     * Control flag, maximum transition output count, transition evaluation count and transition
     * flag all return 0 in this getter and those below, and each matching setter discards its
     * value.
     */
    public int getControlFlag()
        throws DfException
    {
        return 0;
    }

    public void setControlFlag(int controlFlag)
        throws DfException
    {
    }

    public int getTransitionMaxOutputCount()
        throws DfException
    {
        return 0;
    }

    public void setTransitionMaxOutputCount(int count)
        throws DfException
    {
    }

    public int getTransitionEvalCount()
        throws DfException
    {
        return 0;
    }

    public void setTransitionEvalCount(int count)
        throws DfException
    {
    }

    public int getTransitionFlag()
        throws DfException
    {
        return 0;
    }

    public void setTransitionFlag(int transitionFlag)
        throws DfException
    {
    }

    /**
     * Returns null rather than a subject, whatever setTaskSubject was given.
     */
    public String getTaskSubject()
        throws DfException
    {
        return null;
    }

    public void setTaskSubject(String taskSubject)
        throws DfException
    {
    }

    /**
     * Discards reportFlag together with the other arguments. getPackageReportFlag later answers 0
     * for every index, so a report flag of 1 passed here reads back as 0.
     */
    public void addPackageInfoEx(String name, String outputPort, String operation, IDfId id, String label,
            String type, int reportFlag)
        throws DfException
    {
    }

    /**
     * This overload also discards packageFlag. For example, passing packageFlag 2 is followed by
     * getPackageFlag(0) returning 0.
     */
    public void addPackageInfoEx(String name, String outputPort, String operation, IDfId id, String label,
            String type, int reportFlag, int packageFlag)
        throws DfException
    {
    }

    /**
     * Returns 0 for any index, including indexes at or beyond the reported package count of 0.
     */
    public int getPackageFlag(int index)
        throws DfException
    {
        return 0;
    }

    public int getPackageReportFlag(int index)
        throws DfException
    {
        return 0;
    }

    /**
     * Reads neither the conditions list nor the toPorts list. getConditions for the same label
     * still returns null.
     */
    public void addConditionRouteCase(String routeCaseLabel, IDfList conditions, IDfList toPorts)
        throws DfException
    {
    }

    /**
     * Returns null, not an empty list, for every route case label.
     */
    public IDfList getConditions(String routeCaseLabel)
        throws DfException
    {
        return null;
    }

    /**
     * No condition object is created. A caller must check for null before configuring the result
     * or adding it to a list for addConditionRouteCase.
     */
    public IDfAttributeValueCondition newAttributeValueCondition()
        throws DfException
    {
        return null;
    }

    /**
     * Like newAttributeValueCondition, returns null instead of a new XPath condition.
     */
    public IDfXPathCondition newXPathCondition()
        throws DfException
    {
        return null;
    }

    /**
     * Returns false, so a caller that branches on compatibility route cases takes the
     * non-compatibility path.
     */
    public boolean hasCompatibilityRouteCases()
        throws DfException
    {
        return false;
    }

    /**
     * Returns a null action id for any index. The count getter for these pre-timer entries,
     * getPreTimerCount, reports 0.
     */
    public IDfId getPreTimerAction(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Returns an increment of 0 for every index, whatever addPreTimerAction was passed.
     */
    public int getPreTimerIncrement(int index)
        throws DfException
    {
        return 0;
    }

    /**
     * Returns false whatever setPreTimerRepeatLastAction received.
     */
    public boolean isPreTimerRepeatLastAction()
        throws DfException
    {
        return false;
    }

    public void setPreTimerRepeatLastAction(boolean repeatLastAction)
        throws DfException
    {
    }

    /**
     * Neither methodId nor increment is kept, so getPreTimerCount stays at 0 after any number of
     * calls.
     */
    public void addPreTimerAction(IDfId methodId, int increment)
        throws DfException
    {
    }

    /**
     * Returns at once, because no pre-timer entries exist to clear.
     */
    public void removePreTimers()
        throws DfException
    {
    }

    public int getPreTimerCount()
        throws DfException
    {
        return 0;
    }

    /**
     * The post-timer getters mirror the pre-timer ones: null action ids, zero increments, false
     * repeat flag and a count of 0.
     */
    public IDfId getPostTimerAction(int index)
        throws DfException
    {
        return null;
    }

    public int getPostTimerIncrement(int index)
        throws DfException
    {
        return 0;
    }

    public boolean isPostTimerRepeatLastAction()
        throws DfException
    {
        return false;
    }

    public void setPostTimerRepeatLastAction(boolean repeatLastAction)
        throws DfException
    {
    }

    /**
     * Discards the method id and increment, so post-timer entries never accumulate.
     */
    public void addPostTimerAction(IDfId methodId, int increment)
        throws DfException
    {
    }

    public void removePostTimers()
        throws DfException
    {
    }

    public int getPostTimerCount()
        throws DfException
    {
        return 0;
    }

    /**
     * Reads neither conditionText nor performers. getPerformerConditionNames afterwards still
     * returns null rather than a list containing conditionName.
     */
    public void addPerformerCondition(String conditionName, String conditionText, IDfList performers)
        throws DfException
    {
    }

    /**
     * Returns normally for any name, known or not.
     */
    public void removePerformerCondition(String conditionName)
        throws DfException
    {
    }

    /**
     * Returns null rather than an empty list.
     */
    public IDfList getPerformerConditionNames()
        throws DfException
    {
        return null;
    }

    /**
     * Returns null for every condition name, including one passed to addPerformerCondition.
     */
    public String getPerformerCondition(String conditionName)
        throws DfException
    {
        return null;
    }

    /**
     * Returns null, so a caller cannot iterate performers without a null check.
     */
    public IDfList getPerformers(String conditionName)
        throws DfException
    {
        return null;
    }

    /**
     * Returns null, so no collection is opened and nothing here needs closing.
     */
    public IDfCollection getPackagesMetaData()
        throws DfException
    {
        return null;
    }

    /**
     * No copy of the object is made and keepPermissions is not consulted. The returned id is null,
     * not the id of a new object.
     */
    public IDfId saveAsNew(boolean keepPermissions)
        throws DfException
    {
        return null;
    }

    /**
     * Reports false for modifiable attributes. isImmutable and isPublic also report false, so the
     * object reads as neither immutable nor modifiable.
     */
    public boolean areAttributesModifiable()
        throws DfException
    {
        return false;
    }

    public boolean isImmutable()
        throws DfException
    {
        return false;
    }

    public boolean isPublic()
        throws DfException
    {
        return false;
    }

    /**
     * Returns null even right after setObjectName. For example, setObjectName("a") followed by
     * getObjectName() returns null.
     */
    public String getObjectName()
        throws DfException
    {
        return null;
    }

    public void setObjectName(String objectName)
        throws DfException
    {
    }

    /**
     * Returns null rather than a type name, so comparisons on the result need a null check.
     */
    public String getTypeName()
        throws DfException
    {
        return null;
    }

    /**
     * Title and subject getters return null, and their setters discard the values.
     */
    public String getTitle()
        throws DfException
    {
        return null;
    }

    public void setTitle(String title)
        throws DfException
    {
    }

    public String getSubject()
        throws DfException
    {
        return null;
    }

    public void setSubject(String subject)
        throws DfException
    {
    }

    /**
     * Returns 0 authors. getAuthors returns null for every index, and setAuthors stores nothing at
     * any index, so an index past the end does not raise an error.
     */
    public int getAuthorsCount()
        throws DfException
    {
        return 0;
    }

    public String getAuthors(int index)
        throws DfException
    {
        return null;
    }

    public void setAuthors(int index, String author)
        throws DfException
    {
    }

    /**
     * Keywords follow the same pattern as authors: a count of 0, null for any index, and a setter
     * that keeps nothing.
     */
    public int getKeywordsCount()
        throws DfException
    {
        return 0;
    }

    public String getKeywords(int index)
        throws DfException
    {
        return null;
    }

    public void setKeywords(int index, String keywords)
        throws DfException
    {
    }

    /**
     * Application type and special app read as null whatever their setters received.
     */
    public String getApplicationType()
        throws DfException
    {
        return null;
    }

    public void setApplicationType(String type)
        throws DfException
    {
    }

    public String getSpecialApp()
        throws DfException
    {
        return null;
    }

    public void setSpecialApp(String app)
        throws DfException
    {
    }

    /**
     * Returns false even after setHidden(true).
     */
    public boolean isHidden()
        throws DfException
    {
        return false;
    }

    public void setHidden(boolean hidden)
        throws DfException
    {
    }

    /**
     * Returns null whatever status was last set.
     */
    public String getStatus()
        throws DfException
    {
        return null;
    }

    public void setStatus(String status)
        throws DfException
    {
    }

    /**
     * Creation, access, modify and retention dates, in this getter and those below, are returned
     * as null IDfTime references, so any formatting or comparison must check for null first.
     */
    public IDfTime getCreationDate()
        throws DfException
    {
        return null;
    }

    public IDfTime getAccessDate()
        throws DfException
    {
        return null;
    }

    public IDfTime getModifyDate()
        throws DfException
    {
        return null;
    }

    /**
     * Returns null, not a user name, for the last modifier.
     */
    public String getModifier()
        throws DfException
    {
        return null;
    }

    public IDfTime getRetentionDate()
        throws DfException
    {
        return null;
    }

    /**
     * The archived and full-text flags read false whatever their setters received, and the log
     * entry getter returns null.
     */
    public boolean isArchived()
        throws DfException
    {
        return false;
    }

    public void setArchived(boolean archived)
        throws DfException
    {
    }

    public boolean getFullText()
        throws DfException
    {
        return false;
    }

    public void setFullText(boolean fullText)
        throws DfException
    {
    }

    public String getLogEntry()
        throws DfException
    {
        return null;
    }

    public void setLogEntry(String logEntry)
        throws DfException
    {
    }

    /**
     * Returns without taking any lock. The lock owner, date and machine getters below then return
     * null.
     */
    public void saveLock()
        throws DfException
    {
    }

    public String getLockOwner()
        throws DfException
    {
        return null;
    }

    public IDfTime getLockDate()
        throws DfException
    {
        return null;
    }

    public String getLockMachine()
        throws DfException
    {
        return null;
    }

    /**
     * Antecedent and chronicle ids are null, so version-chain lookups based on them have no
     * starting point.
     */
    public IDfId getAntecedentId()
        throws DfException
    {
        return null;
    }

    public IDfId getChronicleId()
        throws DfException
    {
        return null;
    }

    /**
     * Returns null for every label, not an empty collection.
     */
    public IDfCollection getVersions(String label)
        throws DfException
    {
        return null;
    }

    /**
     * Returns null, so no version policy object is available.
     */
    public IDfVersionPolicy getVersionPolicy()
        throws DfException
    {
        return null;
    }

    /**
     * Returns false, so this object never reports itself as the latest version.
     */
    public boolean getLatestFlag()
        throws DfException
    {
        return false;
    }

    public String getImplicitVersionLabel()
        throws DfException
    {
        return null;
    }

    /**
     * mark and unmark return without recording the label, so getVersionLabelCount stays at 0 and
     * getVersionLabel returns null for every index.
     */
    public void mark(String label)
        throws DfException
    {
    }

    public void unmark(String label)
        throws DfException
    {
    }

    /**
     * Returns null rather than a labels object.
     */
    public IDfVersionLabels getVersionLabels()
        throws DfException
    {
        return null;
    }

    public int getVersionLabelCount()
        throws DfException
    {
        return 0;
    }

    public String getVersionLabel(int index)
        throws DfException
    {
        return null;
    }

    /**
     * No branch is created. The returned id is null, and getBranchCount reports 0 and
     * getDirectDescendant returns null.
     */
    public IDfId branch(String versionLabels)
        throws DfException
    {
        return null;
    }

    public int getBranchCount()
        throws DfException
    {
        return 0;
    }

    public String getDirectDescendant()
        throws DfException
    {
        return null;
    }

    /**
     * Returns without checking anything out, so isCheckedOut still reports false right after this
     * call.
     */
    public void checkout()
        throws DfException
    {
    }

    /**
     * The directory, format and arguments are ignored and a null id is returned.
     */
    public IDfId checkoutEx(String dir, String format, String arguments)
        throws DfException
    {
        return null;
    }

    /**
     * Both cancel variants return normally even when nothing was checked out, and both ignore
     * their unlock, format and directory arguments.
     */
    public void cancelCheckout()
        throws DfException
    {
    }

    public void cancelCheckoutEx(boolean unlock, String fmt, String dir)
        throws DfException
    {
    }

    /**
     * Returns null rather than the id of a new version, whatever keepLock and fmt are.
     */
    public IDfId checkin(boolean keepLock, String fmt)
        throws DfException
    {
        return null;
    }

    /**
     * The six arguments are ignored, the same as in checkin, and the result is null.
     */
    public IDfId checkinEx(boolean keepLock, String versionLabels, String page, String format, String fmt,
            String dir)
        throws DfException
    {
        return null;
    }

    /**
     * Reports false for any state. isCheckedOutBy also answers false for every user name,
     * including null.
     */
    public boolean isCheckedOut()
        throws DfException
    {
        return false;
    }

    public boolean isCheckedOutBy(String username)
        throws DfException
    {
        return false;
    }

    /**
     * prune and destroyAllVersions remove nothing and ignore keepCurrent.
     */
    public void prune(boolean keepCurrent)
        throws DfException
    {
    }

    public void destroyAllVersions()
        throws DfException
    {
    }

    /**
     * Returns 0 as the reference count.
     */
    public int getReferenceCount()
        throws DfException
    {
        return 0;
    }

    /**
     * Reports no folder and a folder id count of 0. getFolderId then returns null for every index.
     */
    public boolean getHasFolder()
        throws DfException
    {
        return false;
    }

    public int getFolderIdCount()
        throws DfException
    {
        return 0;
    }

    public IDfId getFolderId(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Returns null rather than a cabinet id.
     */
    public IDfId getCabinetId()
        throws DfException
    {
        return null;
    }

    /**
     * link and unlink change no folder membership, so getFolderIdCount stays at 0 after either
     * call.
     */
    public void link(String folder)
        throws DfException
    {
    }

    public void unlink(String folder)
        throws DfException
    {
    }

    /**
     * Returns null for every folder argument.
     */
    public IDfCollection getLocations(String folder)
        throws DfException
    {
        return null;
    }

    /**
     * Creator and owner names are null. setOwnerName keeps nothing, so getOwnerName stays null
     * after a set.
     */
    public String getCreatorName()
        throws DfException
    {
        return null;
    }

    public String getOwnerName()
        throws DfException
    {
        return null;
    }

    public void setOwnerName(String ownerName)
        throws DfException
    {
    }

    /**
     * Owner, group and world permits all read as 0, and their setters discard the permit value
     * passed in.
     */
    public int getOwnerPermit()
        throws DfException
    {
        return 0;
    }

    public void setOwnerPermit(int permit)
        throws DfException
    {
    }

    public String getGroupName()
        throws DfException
    {
        return null;
    }

    public void setGroupName(String groupName)
        throws DfException
    {
    }

    public int getGroupPermit()
        throws DfException
    {
        return 0;
    }

    public void setGroupPermit(int permit)
        throws DfException
    {
    }

    public int getWorldPermit()
        throws DfException
    {
        return 0;
    }

    public void setWorldPermit(int permit)
        throws DfException
    {
    }

    /**
     * Returns 0 for the caller's permit. getPermitEx also returns 0 for every accessor name.
     */
    public int getPermit()
        throws DfException
    {
        return 0;
    }

    public int getPermitEx(String accessorName)
        throws DfException
    {
        return 0;
    }

    /**
     * Reports zero accessors. The index-based accessor getters after it return 0 or null for any
     * index.
     */
    public int getAccessorCount()
        throws DfException
    {
        return 0;
    }

    public String getAccessorName(int index)
        throws DfException
    {
        return null;
    }

    public int getAccessorPermitType(int index)
        throws DfException
    {
        return 0;
    }

    public String getAccessorPermit(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Returns 0 for every accessor name. getXPermitNames and getXPermitList return null rather
     * than an empty string.
     */
    public int getXPermit(String accessorName)
        throws DfException
    {
        return 0;
    }

    public int getAccessorXPermit(int index)
        throws DfException
    {
        return 0;
    }

    public String getAccessorXPermitNames(int index)
        throws DfException
    {
        return null;
    }

    public String getAccessorApplicationPermit(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Answers false for every accessor and permit name, so this object never reports any
     * permission as held.
     */
    public boolean hasPermission(String accessorName, String permitName)
        throws DfException
    {
        return false;
    }

    public String getXPermitNames(String accessorName)
        throws DfException
    {
        return null;
    }

    public String getXPermitList()
        throws DfException
    {
        return null;
    }

    /**
     * grant, grantPermit, revoke and revokePermit change nothing. For example, grant followed by
     * hasPermission for the same accessor still returns false.
     */
    public void grant(String accessorName, int permit, String xPermitNames)
        throws DfException
    {
    }

    public void grantPermit(IDfPermit permit)
        throws DfException
    {
    }

    public void revoke(String accessorName, String xPermitNames)
        throws DfException
    {
    }

    public void revokePermit(IDfPermit permit)
        throws DfException
    {
    }

    /**
     * Returns null rather than a list of permits.
     */
    public IDfList getPermissions()
        throws DfException
    {
        return null;
    }

    /**
     * Returns no ACL object. setACL, useACL and revertACL do not change what this method returns.
     */
    public IDfACL getACL()
        throws DfException
    {
        return null;
    }

    public void setACL(IDfACL acl)
        throws DfException
    {
    }

    public void useACL(String aclId)
        throws DfException
    {
    }

    public void revertACL()
        throws DfException
    {
    }

    /**
     * ACL name and domain read as null whatever their setters received, and getAclRefValid reports
     * false.
     */
    public String getACLName()
        throws DfException
    {
        return null;
    }

    public void setACLName(String aclName)
        throws DfException
    {
    }

    public String getACLDomain()
        throws DfException
    {
        return null;
    }

    public void setACLDomain(String aclDomain)
        throws DfException
    {
    }

    public boolean getAclRefValid()
        throws DfException
    {
        return false;
    }

    /**
     * Returns null as the contents id. The content type getter returns null, and setContentType
     * keeps nothing.
     */
    public IDfId getContentsId()
        throws DfException
    {
        return null;
    }

    public String getContentType()
        throws DfException
    {
        return null;
    }

    public void setContentType(String contentType)
        throws DfException
    {
    }

    /**
     * Returns null rather than a format object.
     */
    public IDfFormat getFormat()
        throws DfException
    {
        return null;
    }

    /**
     * Reports 0 pages and a content size of 0L, so size-based checks see the content as empty.
     */
    public int getPageCount()
        throws DfException
    {
        return 0;
    }

    public long getContentSize()
        throws DfException
    {
        return 0L;
    }

    /**
     * Storage type reads as null whatever setStorageType received.
     */
    public String getStorageType()
        throws DfException
    {
        return null;
    }

    public void setStorageType(String storageType)
        throws DfException
    {
    }

    /**
     * Reports 0 content states. getContentState returns 0 for every index.
     */
    public int getContentStateCount()
        throws DfException
    {
        return 0;
    }

    public int getContentState(int index)
        throws DfException
    {
        return 0;
    }

    /**
     * All four getCollectionForContent variants return null and ignore the file name, page,
     * storage type and noCache arguments.
     */
    public IDfCollection getCollectionForContent(String fileName, int page)
        throws DfException
    {
        return null;
    }

    public IDfCollection getCollectionForContentEx2(String fileName, int page, String storageType)
        throws DfException
    {
        return null;
    }

    public IDfCollection getCollectionForContentEx3(String fileName, int page, String storageType,
            boolean noCache)
        throws DfException
    {
        return null;
    }

    public IDfContentCollection getCollectionForContentEx4(String fileName, int page, String storageType,
            boolean noCache)
        throws DfException
    {
        return null;
    }

    /**
     * Returns a null stream rather than an empty ByteArrayInputStream, so calling read on the
     * result throws a NullPointerException. The Ex, Ex2 and Ex3 variants behave the same way.
     */
    public ByteArrayInputStream getContent()
        throws DfException
    {
        return null;
    }

    public ByteArrayInputStream getContentEx(String format, int page)
        throws DfException
    {
        return null;
    }

    public ByteArrayInputStream getContentEx2(String format, int page, String fileName)
        throws DfException
    {
        return null;
    }

    public ByteArrayInputStream getContentEx3(String format, int page, String pageModifier,
            boolean skipConversion)
        throws DfException
    {
        return null;
    }

    /**
     * getFile, getFileEx and getFileEx2 return null instead of a local path, and write no file.
     */
    public String getFile(String fileName)
        throws DfException
    {
        return null;
    }

    public String getFileEx(String fileName, String storageType, int page, boolean skipConversion)
        throws DfException
    {
        return null;
    }

    public String getFileEx2(String fileName, String storageType, int page, String pageModifier,
            boolean skipConversion)
        throws DfException
    {
        return null;
    }

    /**
     * The path getters return null for every index, format and page.
     */
    public String getPath(int index)
        throws DfException
    {
        return null;
    }

    public String getPathEx(int index, String storageType)
        throws DfException
    {
        return null;
    }

    public String getPathEx2(String format, int page, String pageModifier, boolean skipConversion)
        throws DfException
    {
        return null;
    }

    /**
     * Returns false without reading the given stream. The three setContent variants leave the
     * caller's ByteArrayOutputStream untouched.
     */
    public boolean setContent(ByteArrayOutputStream content)
        throws DfException
    {
        return false;
    }

    public boolean setContentEx(ByteArrayOutputStream content, String fmt, int page)
        throws DfException
    {
        return false;
    }

    public boolean setContentEx2(ByteArrayOutputStream content, String fmt, int page, boolean keepRenditions)
        throws DfException
    {
        return false;
    }

    /**
     * The three content-attribute setters keep nothing, so the matching getters below return null
     * for any name, format, page and storage type.
     */
    public void setStringContentAttribute(String name, String value, String format, int page,
            String storageType)
        throws DfException
    {
    }

    public void setTimeContentAttribute(String name, IDfTime value, String format, int page,
            String storageType)
        throws DfException
    {
    }

    public void setDoubleContentAttribute(String name, double value, String format, int page,
            String storageType)
        throws DfException
    {
    }

    public String getStringContentAttr(String name, String format, int page, String storageType)
        throws DfException
    {
        return null;
    }

    public IDfTime getTimeContentAttr(String name, String format, int page, String storageType)
        throws DfException
    {
        return null;
    }

    /**
     * Returns a boxed Double that is null, so assigning the result to a primitive double unboxes
     * it and throws a NullPointerException.
     */
    public Double getDoubleContentAttr(String name, String format, int page, String storageType)
        throws DfException
    {
        return null;
    }

    /**
     * setFile, setFileEx and setPath attach nothing and do not open the named file.
     */
    public void setFile(String fileName)
        throws DfException
    {
    }

    public void setFileEx(String fileName, String format, int page, String storageType)
        throws DfException
    {
    }

    public void setPath(String path, String fileName, int page, String format)
        throws DfException
    {
    }

    /**
     * The append and insert methods that follow add no pages and ignore their streams, file names,
     * indexes and keepRenditions flags. getPageCount stays at 0.
     */
    public void appendContent(ByteArrayOutputStream content)
        throws DfException
    {
    }

    public void appendContentEx(ByteArrayOutputStream content, boolean keepRenditions)
        throws DfException
    {
    }

    public void appendFile(String fileName)
        throws DfException
    {
    }

    public void appendFileEx(String fileName, String format)
        throws DfException
    {
    }

    public void insertContent(ByteArrayOutputStream content, int index)
        throws DfException
    {
    }

    public void insertContentEx(ByteArrayOutputStream content, int index, boolean keepRenditions)
        throws DfException
    {
    }

    public void insertFile(String fileName, int page)
        throws DfException
    {
    }

    public void insertFileEx(String fileName, int page, String otherFile)
        throws DfException
    {
    }

    /**
     * The four addRendition variants create no rendition, so getRenditions still returns null
     * afterwards.
     */
    public void addRendition(String filePath, String format)
        throws DfException
    {
    }

    public void addRenditionEx(String fileName, String format, int page, String storageName, boolean atomic)
        throws DfException
    {
    }

    public void addRenditionEx2(String fileName, String format, int page, String pageModifier,
            String storageName, boolean atomic, boolean keep, boolean batch)
        throws DfException
    {
    }

    public void addRenditionEx3(String fileName, String format, int page, String pageModifier,
            String storageName, boolean atomic, boolean keep, boolean batch, String otherFileName)
        throws DfException
    {
    }

    public IDfCollection getRenditions(String renditionAttrs)
        throws DfException
    {
        return null;
    }

    /**
     * removeContent and the removeRendition variants return normally for any page or format, since
     * nothing is stored to remove.
     */
    public void removeContent(int page)
        throws DfException
    {
    }

    public void removeRendition(String fmt)
        throws DfException
    {
    }

    public void removeRenditionEx(String format, int page, boolean delThumb)
        throws DfException
    {
    }

    public void removeRenditionEx2(String format, int page, String pageModifier, boolean delThumb)
        throws DfException
    {
    }

    /**
     * Binds nothing. The page, content id and pathString arguments are all ignored.
     */
    public void bindFile(int page, IDfId contentId, int pathString)
        throws DfException
    {
    }

    /**
     * The deprecated mount accepts a destination path and does nothing with it.
     */
    @Deprecated
    public void mount(String destPath)
        throws DfException
    {
    }

    /**
     * addNote and the deprecated removeNote attach or detach no note, whatever keepPermanent is.
     */
    public void addNote(IDfId noteId, boolean keepPermanent)
        throws DfException
    {
    }

    @Deprecated
    public void removeNote(IDfId nId)
        throws DfException
    {
    }

    /**
     * Policy id and name are null, and the resume and current state getters return 0 or null, so
     * no lifecycle is ever reported as attached.
     */
    public IDfId getPolicyId()
        throws DfException
    {
        return null;
    }

    public String getPolicyName()
        throws DfException
    {
        return null;
    }

    public int getResumeState()
        throws DfException
    {
        return 0;
    }

    public String getResumeStateName()
        throws DfException
    {
        return null;
    }

    public int getCurrentState()
        throws DfException
    {
        return 0;
    }

    public String getCurrentStateName()
        throws DfException
    {
        return null;
    }

    /**
     * attachPolicy and detachPolicy change nothing, so getPolicyId stays null after an attach.
     */
    public void attachPolicy(IDfId policyId, String stateName, String state)
        throws DfException
    {
    }

    public void detachPolicy()
        throws DfException
    {
    }

    /**
     * Returns without moving state. getCurrentState still reads 0 afterwards, and sendCompleted
     * and asAgent are ignored.
     */
    public void promote(String nextState, boolean sendCompleted, boolean asAgent)
        throws DfException
    {
    }

    /**
     * The previous and next state names are null.
     */
    public String getPreviousStateName()
        throws DfException
    {
        return null;
    }

    public String getNextStateName()
        throws DfException
    {
        return null;
    }

    /**
     * Answers false. canDemote, canSuspend and canResume below also answer false, so a caller that
     * checks before acting never goes on to the action.
     */
    public boolean canPromote()
        throws DfException
    {
        return false;
    }

    /**
     * Scheduling and cancelling promote, demote, suspend or resume in the following methods record
     * nothing, so a cancel given any entry time returns normally.
     */
    public void schedulePromote(String nextState, IDfTime datetime, boolean sendCompleted)
        throws DfException
    {
    }

    public void cancelScheduledPromote(IDfTime entryDateTime)
        throws DfException
    {
    }

    public boolean canDemote()
        throws DfException
    {
        return false;
    }

    public void demote(String nextState, boolean sendCompleted)
        throws DfException
    {
    }

    public void scheduleDemote(String nextState, IDfTime datetime)
        throws DfException
    {
    }

    public void cancelScheduledDemote(IDfTime entryDateTime)
        throws DfException
    {
    }

    public void suspend(String nextState, boolean sendCompleted, boolean asAgent)
        throws DfException
    {
    }

    public boolean canSuspend()
        throws DfException
    {
        return false;
    }

    /**
     * Returns false even after suspend was called.
     */
    public boolean isSuspended()
        throws DfException
    {
        return false;
    }

    public void scheduleSuspend(String nextState, IDfTime datetime, boolean sendCompleted)
        throws DfException
    {
    }

    public void cancelScheduledSuspend(IDfTime entryDateTime)
        throws DfException
    {
    }

    public void resume(String nextState, boolean sendCompleted, boolean asAgent, boolean existsInState)
        throws DfException
    {
    }

    public boolean canResume()
        throws DfException
    {
        return false;
    }

    public void scheduleResume(String nextState, IDfTime datetime, boolean sendCompleted,
            boolean existsInState)
        throws DfException
    {
    }

    public void cancelScheduledResume(IDfTime entryDateTime)
        throws DfException
    {
    }

    /**
     * Returns false, and setIsVirtualDocument keeps nothing.
     */
    public boolean isVirtualDocument()
        throws DfException
    {
        return false;
    }

    public void setIsVirtualDocument(boolean isVirtualDoc)
        throws DfException
    {
    }

    /**
     * The assembled-from id is null, and the frozen assembly getters report a count of 0 and
     * false.
     */
    public IDfId getAssembledFromId()
        throws DfException
    {
        return null;
    }

    public int getFrozenAssemblyCount()
        throws DfException
    {
        return 0;
    }

    public boolean getHasFrozenAssembly()
        throws DfException
    {
        return false;
    }

    /**
     * Compound architecture and resolution label read as null whatever their setters received.
     */
    public String getCompoundArchitecture()
        throws DfException
    {
        return null;
    }

    public void setCompoundArchitecture(String architecture)
        throws DfException
    {
    }

    public String getResolutionLabel()
        throws DfException
    {
        return null;
    }

    public void setResolutionLabel(String resolveLabel)
        throws DfException
    {
    }

    /**
     * Link counts are 0, and isLinkResolved answers false even after setLinkResolved(true).
     */
    public int getLinkCount()
        throws DfException
    {
        return 0;
    }

    public int getLinkHighCount()
        throws DfException
    {
        return 0;
    }

    public boolean isLinkResolved()
        throws DfException
    {
        return false;
    }

    public void setLinkResolved(boolean isLinkResolved)
        throws DfException
    {
    }

    /**
     * No part is added. The returned id is null, and insertPart below behaves the same way.
     */
    public IDfId appendPart(IDfId parentId, String childName, boolean isVirtualLink, boolean isOrderData,
            int parentVersionTime)
        throws DfException
    {
        return null;
    }

    public IDfId insertPart(IDfId aId, String cLabel, IDfId pLabel, double pOrder, boolean isVirtualLink,
            boolean isSnapshot, boolean aLink, int copyBehavior)
        throws DfException
    {
        return null;
    }

    /**
     * removePart, updatePart and updatePartEx accept any order number or copy behavior and change
     * nothing.
     */
    public void removePart(IDfId parentLabel, double order, boolean removeChild)
        throws DfException
    {
    }

    public void updatePart(IDfId containmentId, String versionLabel, double orderNumber, boolean useNodeVerLabel,
            boolean followAssembly, int copyBehavior)
        throws DfException
    {
    }

    public void updatePartEx(IDfId containmentId, String labels, double orderNumber, boolean isVirtualLink,
            boolean isSnapshot, int copyBehavior, String orderNumbers, String containType)
        throws DfException
    {
    }

    /**
     * Returns null instead of an assembly collection, and disassemble has nothing to undo.
     */
    public IDfCollection assemble(IDfId virtualDocId, int interruptFrequency, String qualification,
            String nodeSortList)
        throws DfException
    {
        return null;
    }

    public void disassemble()
        throws DfException
    {
    }

    /**
     * Returns false even after freeze. freeze and unfreeze ignore their component flags.
     */
    public boolean isFrozen()
        throws DfException
    {
        return false;
    }

    public void freeze(boolean freezeComponents)
        throws DfException
    {
    }

    public void unfreeze(boolean thawComponents)
        throws DfException
    {
    }

    /**
     * Returns null rather than a virtual document view, for any label and followRootAssembly
     * value.
     */
    public IDfVirtualDocument asVirtualDocument(String latestVersion, boolean followRootAssembly)
        throws DfException
    {
        return null;
    }

    /**
     * Component and contain id counts are 0, and their index getters return null for every index.
     */
    public int getComponentIdCount()
        throws DfException
    {
        return 0;
    }

    public IDfId getComponentId(int index)
        throws DfException
    {
        return null;
    }

    public int getContainIdCount()
        throws DfException
    {
        return 0;
    }

    public IDfId getContainId(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Reports that this object is not a reference and returns null as the master docbase.
     */
    public boolean isReference()
        throws DfException
    {
        return false;
    }

    public String getMasterDocbase()
        throws DfException
    {
        return null;
    }

    /**
     * No reference is created and null is returned. refreshReference returns normally and
     * getRemoteId is null.
     */
    public IDfId addReference(IDfId contentId, String fileName, String message)
        throws DfException
    {
        return null;
    }

    public void refreshReference()
        throws DfException
    {
    }

    public IDfId getRemoteId()
        throws DfException
    {
        return null;
    }

    /**
     * The alias set id and name are null.
     */
    public IDfId getAliasSetId()
        throws DfException
    {
        return null;
    }

    public String getAliasSet()
        throws DfException
    {
        return null;
    }

    /**
     * Returns null for every alias, not the alias text passed in, so a caller must not use the
     * result as a fallback value.
     */
    public String resolveAlias(String alias)
        throws DfException
    {
        return null;
    }

    /**
     * Prints nothing and returns null. copies, startPage and endPage are not range-checked.
     */
    public String print(String printerName, boolean printCover, boolean saveOutput, int copies, int startPage,
            int endPage)
        throws DfException
    {
        return null;
    }

    /**
     * Queues nothing and returns a null id. sendMail and the priority name are ignored.
     */
    public IDfId queue(String queueName, String briefMessage, int nLevel, boolean sendMail, IDfTime time,
            String priorityName)
        throws DfException
    {
        return null;
    }

    /**
     * Reports no events. getRouters, getWorkflows and the two getVdmPath variants return null
     * collections.
     */
    public boolean getHasEvents()
        throws DfException
    {
        return false;
    }

    public IDfCollection getRouters(String title, String description)
        throws DfException
    {
        return null;
    }

    public IDfCollection getWorkflows(String workflowName, String taskName)
        throws DfException
    {
        return null;
    }

    public IDfCollection getVdmPath(IDfId partId, boolean valid, String link)
        throws DfException
    {
        return null;
    }

    public IDfCollection getVdmPathDQL(IDfId partId, boolean valid, String link, String select,
            String order)
        throws DfException
    {
        return null;
    }

    /**
     * Returns null as the exception state name.
     */
    public String getExceptionStateName()
        throws DfException
    {
        return null;
    }

    /**
     * No signature is added and the returned id is null. The ten string arguments of addESignature
     * are likewise ignored.
     */
    public IDfId addDigitalSignature(String fileName, String message)
        throws DfException
    {
        return null;
    }

    public IDfId addESignature(String strFile, String strPageNo, String strReason, String strComments,
            String strSignatureName, String strSignatureCreator, String strVendorName, String strContentType,
            String strDocbaseURL, String strClassification)
        throws DfException
    {
        return null;
    }

    /**
     * Returns normally, so a caller treating a thrown DfException as a failed signature check sees
     * no failure.
     */
    public void verifyESignature()
        throws DfException
    {
    }

    /**
     * Returns null availability information and reports every transfer capability as disabled.
     */
    public IDfContentAvailability getContentAvailability(String path, int blobStorage, String rendition,
            String renditionType)
        throws DfException
    {
        return null;
    }

    public boolean isContentTransferCapabilityEnabled(String path, IDfContentTransferCapability capability)
        throws DfException
    {
        return false;
    }

    /**
     * Returns null rather than an enumeration of requests.
     */
    public IDfEnumeration getAcsRequests(String blobStorageId, int page, String rendition,
            IDfAcsTransferPreferences srcFile)
        throws DfException
    {
        return null;
    }

    /**
     * The retain-until date is null, the retainer count is 0, and getRetainerId returns null for
     * any index.
     */
    public IDfTime getRetainUntilDate()
        throws DfException
    {
        return null;
    }

    public int getRetainerCount()
        throws DfException
    {
        return 0;
    }

    public IDfId getRetainerId(int index)
        throws DfException
    {
        return null;
    }

    /**
     * This three-argument getContentSize returns 0L, the same as the no-argument overload.
     * getOtherFileSize also returns 0L.
     */
    public long getContentSize(int blobStorageId, String rendition, String jobResReplicaId)
        throws DfException
    {
        return 0L;
    }

    public long getOtherFileSize(int blobStorageId, String rendition, String jobResReplicaId)
        throws DfException
    {
        return 0L;
    }

    /**
     * Deleted, dirty, new and replica checks all return false, so this object reads as a
     * persisted, unchanged, non-replica object.
     */
    public boolean isDeleted()
        throws DfException
    {
        return false;
    }

    public boolean isDirty()
        throws DfException
    {
        return false;
    }

    public boolean isNew()
        throws DfException
    {
        return false;
    }

    public boolean isReplica()
        throws DfException
    {
        return false;
    }

    /**
     * Returns no type object. isInstanceOf answers false for every type name, including this
     * object's own type.
     */
    public IDfType getType()
        throws DfException
    {
        return null;
    }

    public boolean isInstanceOf(String typeName)
        throws DfException
    {
        return false;
    }

    /**
     * Returns 0 as the version stamp, so stamp comparisons between two reads always find them
     * equal.
     */
    public int getVStamp()
        throws DfException
    {
        return 0;
    }

    /**
     * Returns null rather than a validator.
     */
    public IDfValidator getValidator()
        throws DfException
    {
        return null;
    }

    /**
     * Both fetch methods return false without loading anything. currencyCheck and
     * usePersistentCache are ignored.
     */
    public boolean fetch(String typeName)
        throws DfException
    {
        return false;
    }

    public boolean fetchWithCaching(String typeName, boolean currencyCheck, boolean usePersistentCache)
        throws DfException
    {
        return false;
    }

    /**
     * save, revert and destroy return normally without persisting, restoring or removing anything.
     */
    public void save()
        throws DfException
    {
    }

    public void revert()
        throws DfException
    {
    }

    public void destroy()
        throws DfException
    {
    }

    /**
     * lock and lockEx take no lock, whatever excl is.
     */
    public void lock()
        throws DfException
    {
    }

    public void lockEx(boolean excl)
        throws DfException
    {
    }

    /**
     * Returns normally without checking userName or password or recording the comment.
     */
    public void signoff(String userName, String password, String comment)
        throws DfException
    {
    }

    /**
     * No relation is created, and both add methods return null instead of an IDfRelation.
     */
    public IDfRelation addChildRelative(String relationName, IDfId childId, String dateTime, boolean detach,
            String description)
        throws DfException
    {
        return null;
    }

    public IDfRelation addParentRelative(String relationName, IDfId parentId, String dateTime, boolean detach,
            String description)
        throws DfException
    {
        return null;
    }

    /**
     * Child and parent relative lookups return null for every relation name.
     */
    public IDfCollection getChildRelatives(String relationName)
        throws DfException
    {
        return null;
    }

    public IDfCollection getParentRelatives(String relationName)
        throws DfException
    {
        return null;
    }

    /**
     * Both remove methods return normally for any relation, id and label.
     */
    public void removeChildRelative(String relationName, IDfId childId, String label)
        throws DfException
    {
    }

    public void removeParentRelative(String relationName, IDfId parentId, String label)
        throws DfException
    {
    }

    /**
     * apiGet returns null. apiSet and apiExec return false without running the command.
     */
    public String apiGet(String command, String args)
        throws DfException
    {
        return null;
    }

    public boolean apiSet(String methodName, String qualification, String value)
        throws DfException
    {
        return false;
    }

    public boolean apiExec(String command, String args)
        throws DfException
    {
        return false;
    }

    /**
     * The attribute assistance getters return null for every attribute name and dependency list.
     */
    public IDfList getAttrAssistance(String attrName)
        throws DfException
    {
        return null;
    }

    public IDfList getAttrAssistanceWithValues(String attrName, IDfList depAttrNames, IDfList depAttrValues)
        throws DfException
    {
        return null;
    }

    public IDfList getAttrAsstDependencies(String attrName)
        throws DfException
    {
        return null;
    }

    /**
     * Returns null for any environment and attribute name.
     */
    public String getWidgetType(int environment, String attrName)
        throws DfException
    {
        return null;
    }

    /**
     * validateAllRules and the validation methods that follow never throw, so every rule check
     * passes.
     */
    public void validateAllRules(int typeFlags)
        throws DfException
    {
    }

    public void validateAttrRules(String attrName, int typeFlags)
        throws DfException
    {
    }

    public void validateAttrRulesWithValue(String attrName, String operation, int typeFlags)
        throws DfException
    {
    }

    public void validateAttrRulesWithValues(String attrName, IDfList input, int typeFlags)
        throws DfException
    {
    }

    public void validateObjRules(int typeFlags)
        throws DfException
    {
    }

    public void validateObjRulesWithValues(IDfList labels, IDfList commands, int typeFlags)
        throws DfException
    {
    }

    /**
     * setPartition keeps nothing, so getPartition returns 0 after any set.
     */
    public void setPartition(int index)
        throws DfException
    {
    }

    public int getPartition()
        throws DfException
    {
        return 0;
    }

    /**
     * Registers nothing. The unregister methods return normally even for events that were never
     * registered.
     */
    public void registerEvent(String eventName, String userName, int priority, boolean sendMail)
        throws DfException
    {
    }

    public void unRegisterEvent(String eventName)
        throws DfException
    {
    }

    public void unRegisterEventEx(String eventName, String userName)
        throws DfException
    {
    }

    /**
     * The typed append methods add no value, so getValueCount for the same attribute stays at 0.
     */
    public void appendBoolean(String attrName, boolean value)
        throws DfException
    {
    }

    public void appendDouble(String attrName, double value)
        throws DfException
    {
    }

    public void appendId(String attrName, IDfId id)
        throws DfException
    {
    }

    public void appendInt(String attrName, int value)
        throws DfException
    {
    }

    public void appendString(String attrName, String value)
        throws DfException
    {
    }

    public void appendTime(String attrName, IDfTime time)
        throws DfException
    {
    }

    public void appendValue(String attrName, IDfValue value)
        throws DfException
    {
    }

    /**
     * Returns null rather than a text dump.
     */
    public String dump()
        throws DfException
    {
        return null;
    }

    /**
     * Returns a null raw Enumeration, so calling hasMoreElements on it throws a
     * NullPointerException.
     */
    public Enumeration enumAttrs()
        throws DfException
    {
        return null;
    }

    /**
     * Returns 0 for every name. The typed find methods below also return 0 for every value, so a
     * caller that uses the result as a position gets 0 whether or not the value is present.
     */
    public int findAttrIndex(String attrName)
        throws DfException
    {
        return 0;
    }

    public int findBoolean(String attrName, boolean value)
        throws DfException
    {
        return 0;
    }

    public int findDouble(String attrName, double value)
        throws DfException
    {
        return 0;
    }

    public int findId(String attrName, IDfId id)
        throws DfException
    {
        return 0;
    }

    public int findInt(String attrName, int value)
        throws DfException
    {
        return 0;
    }

    public int findString(String attrName, String value)
        throws DfException
    {
        return 0;
    }

    public int findTime(String attrName, IDfTime time)
        throws DfException
    {
        return 0;
    }

    public int findValue(String attrName, IDfValue value)
        throws DfException
    {
        return 0;
    }

    /**
     * Returns null rather than an empty joined string, whatever separator is given.
     */
    public String getAllRepeatingStrings(String attrName, String separator)
        throws DfException
    {
        return null;
    }

    /**
     * Returns null for any index, and getAttrCount reports 0 attributes.
     */
    public IDfAttr getAttr(int index)
        throws DfException
    {
        return null;
    }

    public int getAttrCount()
        throws DfException
    {
        return 0;
    }

    /**
     * Returns 0 as the data type for every attribute name.
     */
    public int getAttrDataType(String attrName)
        throws DfException
    {
        return 0;
    }

    /**
     * The single-value getters return false, 0.0D, null, 0 or 0L for any attribute name, including
     * names that do not exist.
     */
    public boolean getBoolean(String attrName)
        throws DfException
    {
        return false;
    }

    public double getDouble(String attrName)
        throws DfException
    {
        return 0.0D;
    }

    public IDfId getId(String attrName)
        throws DfException
    {
        return null;
    }

    public int getInt(String attrName)
        throws DfException
    {
        return 0;
    }

    public long getLong(String name)
        throws DfException
    {
        return 0L;
    }

    /**
     * Returns null as the object id, so code that keys maps or lookups by it must handle null.
     */
    public IDfId getObjectId()
        throws DfException
    {
        return null;
    }

    /**
     * The repeating getters ignore both name and index and return the default for their type.
     */
    public boolean getRepeatingBoolean(String name, int index)
        throws DfException
    {
        return false;
    }

    public double getRepeatingDouble(String name, int index)
        throws DfException
    {
        return 0.0D;
    }

    public IDfId getRepeatingId(String name, int index)
        throws DfException
    {
        return null;
    }

    public int getRepeatingInt(String name, int index)
        throws DfException
    {
        return 0;
    }

    public long getRepeatingLong(String name, int index)
        throws DfException
    {
        return 0L;
    }

    public String getRepeatingString(String name, int index)
        throws DfException
    {
        return null;
    }

    public IDfTime getRepeatingTime(String attrName, int index)
        throws DfException
    {
        return null;
    }

    public IDfValue getRepeatingValue(String attrName, int index)
        throws DfException
    {
        return null;
    }

    /**
     * The four session accessors declare no checked exception and return null, so a caller can
     * call them without a try block but must still check the result for null.
     */
    public IDfSession getObjectSession()
    {
        return null;
    }

    public IDfSession getOriginalSession()
    {
        return null;
    }

    public IDfSession getSession()
    {
        return null;
    }

    public IDfSessionManager getSessionManager()
    {
        return null;
    }

    /**
     * getString, getTime and getValue return null for every name, and getValueAt returns null for
     * every index.
     */
    public String getString(String name)
        throws DfException
    {
        return null;
    }

    public IDfTime getTime(String name)
        throws DfException
    {
        return null;
    }

    public IDfValue getValue(String name)
        throws DfException
    {
        return null;
    }

    public IDfValue getValueAt(int index)
        throws DfException
    {
        return null;
    }

    /**
     * Returns 0 values for any name, and hasAttr answers false.
     */
    public int getValueCount(String name)
        throws DfException
    {
        return 0;
    }

    public boolean hasAttr(String name)
        throws DfException
    {
        return false;
    }

    /**
     * The typed insert methods below store nothing at any index, and do not bounds-check the
     * index.
     */
    public void insertBoolean(String attrName, int index, boolean value)
        throws DfException
    {
    }

    public void insertDouble(String attrName, int index, double value)
        throws DfException
    {
    }

    public void insertId(String attrName, int index, IDfId value)
        throws DfException
    {
    }

    public void insertInt(String attrName, int index, int value)
        throws DfException
    {
    }

    public void insertString(String attrName, int index, String value)
        throws DfException
    {
    }

    public void insertTime(String attrName, int index, IDfTime value)
        throws DfException
    {
    }

    public void insertValue(String attrName, int index, IDfValue value)
        throws DfException
    {
    }

    /**
     * Reports every attribute as single-valued and not null. These two answers both come from
     * false defaults, not from any stored attribute.
     */
    public boolean isAttrRepeating(String attrName)
        throws DfException
    {
        return false;
    }

    public boolean isNull(String attrName)
        throws DfException
    {
        return false;
    }

    /**
     * remove, removeAll and truncate return normally whatever the index or count, including
     * negative values.
     */
    public void remove(String attrName, int index)
        throws DfException
    {
    }

    public void removeAll(String attrName)
        throws DfException
    {
    }

    /**
     * The typed setters and setNull keep nothing, so a value set here reads back as the default.
     * For example, setInt("n", 5) followed by getInt("n") gives 0.
     */
    public void setBoolean(String attrName, boolean value)
        throws DfException
    {
    }

    public void setDouble(String attrName, double value)
        throws DfException
    {
    }

    public void setId(String attrName, IDfId value)
        throws DfException
    {
    }

    public void setInt(String attrName, int value)
        throws DfException
    {
    }

    public void setNull(String attrName)
        throws DfException
    {
    }

    public void setRepeatingBoolean(String attrName, int index, boolean value)
        throws DfException
    {
    }

    public void setRepeatingDouble(String attrName, int index, double value)
        throws DfException
    {
    }

    public void setRepeatingId(String attrName, int index, IDfId value)
        throws DfException
    {
    }

    public void setRepeatingInt(String attrName, int index, int value)
        throws DfException
    {
    }

    public void setRepeatingString(String attrName, int index, String value)
        throws DfException
    {
    }

    public void setRepeatingTime(String attrName, int index, IDfTime value)
        throws DfException
    {
    }

    public void setRepeatingValue(String attrName, int index, IDfValue value)
        throws DfException
    {
    }

    /**
     * Keeps no session manager, so getSessionManager still returns null after this call.
     */
    public void setSessionManager(IDfSessionManager sManager)
        throws DfException
    {
    }

    public void setString(String attrName, String value)
        throws DfException
    {
    }

    public void setTime(String attrName, IDfTime value)
        throws DfException
    {
    }

    public void setValue(String attrName, IDfValue value)
        throws DfException
    {
    }

    public void truncate(String attrName, int count)
        throws DfException
    {
    }

    /**
     * Returns 0 for every condition name.
     */
    public int getPerfCondIndex(String name)
        throws DfException
    {
        return 0;
    }

    /**
     * Visibility changes are discarded, so isVariableVisible answers false even for a name just
     * marked visible.
     */
    public void setVariableVisibility(String variableName, boolean visible)
        throws DfException
    {
    }

    /**
     * Returns a new zero-length array on each call rather than null, so callers can loop over it
     * without a null check. This differs from the list getters in this class, which return null.
     */
    public String[] getVisibleVariableNames()
        throws DfException
    {
        return new String[0];
    }

    public boolean isVariableVisible(String variableName)
        throws DfException
    {
        return false;
    }

    /**
     * The given array is neither stored nor copied, so getVisibleVariableNames still returns an
     * empty array afterwards.
     */
    public void setVisibleVariables(String visibleVariableNames[])
        throws DfException
    {
    }

    /**
     * Reporting variables are discarded, and getReportingVariables returns a new empty array each
     * time.
     */
    public void setReportingVariables(String reportingVariableNames[])
        throws DfException
    {
    }

    public String[] getReportingVariables()
        throws DfException
    {
        return new String[0];
    }

    /**
     * The form template id is null whatever setFormtemplateId received.
     */
    public IDfId getFormtemplateId()
        throws DfException
    {
        return null;
    }

    public void setFormtemplateId(IDfId inId)
        throws DfException
    {
    }

    /**
     * The priority module name reads as null after any set.
     */
    public String getPriorityModuleName()
        throws DfException
    {
        return null;
    }

    public void setPriorityModuleName(String modName)
        throws DfException
    {
    }

    /**
     * Stores no calendar. getCalendar returns null and getCalendarUsage returns 0 for every
     * calendar name.
     */
    public void setCalendar(IDfId calendar, String calendarName, int effectiveDate)
        throws DfException
    {
    }

    public IDfId getCalendar(String calendarName)
        throws DfException
    {
        return null;
    }

    public int getCalendarUsage(String calendarName)
        throws DfException
    {
        return 0;
    }

    /**
     * Returns normally for any calendar name, known or not.
     */
    public void removeCalendar(String calendarName)
        throws DfException
    {
    }

    /**
     * The process calendar and process ids are null.
     */
    public IDfId getProcessCalendar()
        throws DfException
    {
        return null;
    }

    public IDfId getProcessId()
        throws DfException
    {
        return null;
    }

    /**
     * The group id passed in is discarded, so getActivityGroupId and getActivityGroupObject return
     * null.
     */
    public void setActivityGroupId(IDfId activityGroupId)
        throws DfException
    {
    }

    public IDfId getActivityGroupId()
        throws DfException
    {
        return null;
    }

    public IDfActivityEx getActivityGroupObject()
        throws DfException
    {
        return null;
    }

    /**
     * Activity group flags read as 0, and isActivityGroup answers false even after a non-zero flag
     * is set.
     */
    public void setActivityGroupFlag(int activityGroupFlag)
        throws DfException
    {
    }

    public int getActivityGroupFlag()
        throws DfException
    {
        return 0;
    }

    public boolean isActivityGroup()
        throws DfException
    {
        return false;
    }

    /**
     * Returns null for every index. getPostTimerName below does the same.
     */
    public String getPreTimerName(int idx)
        throws DfException
    {
        return null;
    }

    public String getPostTimerName(int idx)
        throws DfException
    {
        return null;
    }

    /**
     * The autoload package name is discarded, and getAutoLoadPackage returns null.
     */
    public void setAutoLoadPackage(String autoloadpackage)
        throws DfException
    {
    }

    public String getAutoLoadPackage()
        throws DfException
    {
        return null;
    }
}
