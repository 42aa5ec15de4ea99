/*
 * Extends the expression export node with one integer, the builtin_tag attribute, read from the
 * source object after the superclass has copied its own part.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_BuiltinExpr extends DpsExportNode_Expression implements Serializable {

    private int builtinTag;

    DpsExportNode_BuiltinExpr(){
        super();
    }

    public int getBuiltinTag(){
        return builtinTag;
    }

    DpsExportNode createSubgraph(DpsExportApplication whereToPutIt, IDfPersistentObject whatToCreateFrom)
        throws DfException, DfDocAppException {
        super.createSubgraph(whereToPutIt, whatToCreateFrom);
        // Stored unchanged; getBuiltinTag returns this value to callers.
        builtinTag = whatToCreateFrom.getInt("builtin_tag");
        return this;
    }

    static final long serialVersionUID = 1L;
}
