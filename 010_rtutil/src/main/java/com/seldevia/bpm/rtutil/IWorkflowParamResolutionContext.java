/*
 * Adds workflow lookups to a resolution context: work item, queue item and workflow ids, and
 * package ids fetched by index.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.common.IDfId;

/**
 * Expands workflow specific parameter expressions
 **/
public interface IWorkflowParamResolutionContext extends IParamResolutionContext{

    public IDfId getWorkitemId();
    public IDfId getQueueItemId();
    public IDfId getWorkflowId();
    public IDfId getPackageId(int i);
    public int   getPackageIdCount();
}
