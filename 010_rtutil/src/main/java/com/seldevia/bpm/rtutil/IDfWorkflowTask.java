package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.IDfId;

import java.io.PrintWriter;

/**
 * The interface IDfWorkflowTask allows developers to create custom automatic
 * workflow tasks using Java.
 * <p>
 * This interface is generally not implemented directly by the developer. Instead,
 * the developer should extend the GenericWorkflowMethod class, which takes care of
 * some of the basic plumbing required to execute this method cleanly in a
 * Documentum environment. The method executeMethod(IDfWorkitem workitem,
 * IDfSession session, PrintWriter printWriter, int mode) should be implemented.
 * <p>
 * The logic implemented by the subclass of GenericWorkflowMethod should not call
 * the method IDfWorkitem.completeEx on the workitem, i.e the caller of this method
 * should complete the workitem (where completion is dependent on the return value)
 */
public interface IDfWorkflowTask {
    /**
     * Execute the workflow method.
     *
     * @param manager IDfSessionManager to use for getting sessions
     * @param docbase The docbase name
     * @param workitemId The id workitem to process
     * @param printWriter a print writer for diagnostic output
     * @return 0 if the method was successful. Any non-zero return
     *         code will result in the workitem being marked in error
     *         state.
     * @throws Exception thrown if any checked exceptions occur
     *         during excution of the workflow task.
     */
    public int execute(IDfSessionManager manager, String docbase, IDfId workitemId, PrintWriter printWriter) throws Exception;
}
