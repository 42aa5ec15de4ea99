package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.IDfProperties;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * The README's example of a workflow method: the content of each package of the work item is replaced by an
 * upper-case copy. Run by the method server (or its launcher) on an automatic activity's work item.
 */
public class UpperCaseMethod extends WorkflowMethod {
    /**
     * This returns 0 only after every package is done; an exception from any package ends the
     * loop.
     */
    protected int doTask(IDfWorkitem workitem, IDfProperties properties, PrintWriter out) throws Exception {
        for (Object name : getPackageNames()) {
            String packageName = (String) name;
            // An empty package has no content; the failure test expects a NullPointerException
            // from this step on.
            File content = getContent(packageName);
            String text = new String(Files.readAllBytes(content.toPath()), "UTF-8");
            File copy = new File(content.getParentFile(), "upper-" + content.getName());
            Files.write(copy.toPath(), text.toUpperCase().getBytes("UTF-8"));
            setContent(packageName, copy, null);
            // The upper-case copy is removed once setContent has taken it; the original content
            // file is left.
            copy.delete();
            out.println(packageName + ": " + getComponent(packageName).getObjectId());
        }
        return 0;
    }
}
