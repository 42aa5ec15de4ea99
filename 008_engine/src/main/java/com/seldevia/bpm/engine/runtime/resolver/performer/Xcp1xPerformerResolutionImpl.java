/*
 * Resolves the raw performer names from a process model into concrete performer names for the
 * current activity, with the strategy chosen by the activity's performer type. resolvePerformers
 * switches on that type. The group-based cases call getResolvedDynamicUsers, which resolves a
 * dynamic name through ActivityUtils and expands the result into group members through the
 * registry's IdentityService. Any exception raised during resolution reaches the caller as a
 * PerformerCouldNotBeResolvedException. The names array is set once in the constructor and read on
 * every call.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityService;
import com.seldevia.bpm.engine.model.activity.ActivityPerformer;
import com.seldevia.bpm.engine.model.activity.ActivityUtils;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.runtime.ProcessEngineConfiguration;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.fc.client.IDfSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of performer resolution algorithm
 * <p><b>Warning</b> : This class is part of the infrastructure of the Process Engine. Changing it may cause
 * unexpected results.</p>
 */
public class Xcp1xPerformerResolutionImpl implements PerformerResolution {
    /**
     * Performers as (unresolved) names as returned by the Process Model
     */
    protected String[] performerNames;

    /**
     * ctor
     *
     * @param performerNames
     *         performer names as (unresolved) names as returned by the Process Model
     */
    public Xcp1xPerformerResolutionImpl(String[] performerNames) {
        // The array is kept as given. Several cases read element 0, so an empty array fails there,
        // and the caller sees that failure wrapped.
        this.performerNames = performerNames;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext performerResolutionContext)
            throws PerformerCouldNotBeResolvedException {
        List<String> performers = new ArrayList<String>();
        try {
            ActivityPerformer activityPerformer = performerResolutionContext.getCurrentActivity().getActivityPerformer();

            // The performer type comes from the activity, not from the names. The names only
            // supply the argument for the chosen case.
            switch (activityPerformer.getPerformerType()) {
                case USER:
                    String specificUser = performerNames[0];
                    specificUser = ActivityUtils.resolveDynamicUser(specificUser, performerResolutionContext.getWorkflow());
                    performers.add(specificUser);
                    break;
                case DOCBASE_OWNER:
                    ProcessEngineConfiguration procEngConfig = ProcessEngineRegistry.getInstance()
                            .getProcessEngineConfiguration();
                    String docbaseOwner = procEngConfig.getDocbaseInstallOwner();
                    performers.add(docbaseOwner);
                    break;
                case ALL_IN_GROUP:
                    String groupName = performerNames[0];

                    // Every member of the resolved group is added. If the name stays unresolved,
                    // only that unresolved name is added.
                    List<String> resolvedPerformers = getResolvedDynamicUsers(groupName, performerResolutionContext.getWorkflow());
                    for (String resolvedPerformer : resolvedPerformers) {
                        performers.add(resolvedPerformer);
                    }
                    break;
                case SOME_IN_GROUP:
                    String[] usersInGrp = performerNames;

                    for (String userName : usersInGrp) {
                        // Only names starting with "$" or "%" are treated as dynamic, and every
                        // other name is added unchanged. A dynamic name is replaced by the first
                        // user of its resolved group, or kept as written when that list is empty.
                        if (userName.startsWith("$") || userName.startsWith("%")) {
                            resolvedPerformers = getResolvedDynamicUsers(userName, performerResolutionContext.getWorkflow());
                            if (resolvedPerformers.size() > 0) {
                                userName = resolvedPerformers.get(0);
                            }
                        }

                        performers.add(userName);
                    }

                    break;
                case ONE_IN_GROUP:
                    groupName = performerNames[0];

                    resolvedPerformers = getResolvedDynamicUsers(groupName, performerResolutionContext.getWorkflow());
                    // An empty group adds nothing, so the result can be an empty list without any
                    // exception.
                    if (resolvedPerformers.size() > 0) {
                        String userName = resolvedPerformers.get(0);
                        performers.add(userName);
                    }

                    break;
                case LAST_PERFORMER:
                    performers.addAll(ActivityUtils.findPerformersOfPreviousActivity(performerResolutionContext.getCurrentActivity(),
                            performerResolutionContext.getPreviousWorkitem(), performerResolutionContext.getWorkflow()));
                    break;
                case SEQUENTIAL_PERFORMER:
                    // sequential performers are joined into a single comma-separated entry
                    StringBuilder strBldr = new StringBuilder();
                    for (String seqPerformer : performerNames) {
                        // Each name is followed by a separator, including the last one. For
                        // example, {"a", "b"} yields the single entry "a, b, ".
                        strBldr.append(seqPerformer).append(", ");
                    }
                    performers.add(strBldr.toString());
                    break;
                case WORK_QUEUE:
                    String queueName = performerNames[0];
                    queueName = ActivityUtils.resolveDynamicUser(queueName, performerResolutionContext.getWorkflow());
                    performers.add(queueName);
                    break;
                // Any performer type not listed above falls back to the workflow's supervisor.
                default:
                    String supervisor = performerResolutionContext.getWorkflow().getSupervisorName();
                    performers.add(supervisor);
                    break;
            }
        } catch (Exception e) {
            // Runtime failures such as an index or null error are caught here too, along with
            // identity lookup errors.
            throw new PerformerCouldNotBeResolvedException("Error occurred in resolving the performer",
                    e);
        }

        return performers;
    }

    /**
     * Returns the members of the group that the possibly dynamic name resolves to. When the name
     * does not resolve, it returns a one-element list holding the name as passed in.
     */
    private List<String> getResolvedDynamicUsers(String unresolvedGroupName, Workflow workflow)
            throws PerformerCouldNotBeResolvedException, GroupDoesNotExistException {
        List<String> resolvedPerformers = new ArrayList<String>();

        String resolvedGroupName = ActivityUtils.resolveDynamicUser(unresolvedGroupName, workflow);
        // A result still starting with "%" counts as unresolved, and in that case the identity
        // service is never queried.
        if (resolvedGroupName.startsWith("%")) {
            // group name could not be resolved - keep the unresolved name
            resolvedPerformers.add(unresolvedGroupName);
        } else {
            IdentityService identitySvc = ProcessEngineRegistry.getInstance()
                    .getIdentityService();

            // GroupDoesNotExistException from this lookup propagates to resolvePerformers, which
            // wraps it.
            List<String> usersInGroup = identitySvc.getUsersInGroup(resolvedGroupName);
            for (String userName : usersInGroup) {
                resolvedPerformers.add(userName);
            }
        }

        return resolvedPerformers;
    }
}
