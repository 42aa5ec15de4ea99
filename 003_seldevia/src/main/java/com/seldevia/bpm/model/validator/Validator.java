/*
 * Runs EMF validation on a process model through EMFUtils and turns the resulting Diagnostic tree
 * into a Diagnostics tree with the same shape.
 */
package com.seldevia.bpm.model.validator;

import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.utils.EMFUtils;
import com.seldevia.fc.client.IDfSession;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;

public class Validator {
    public static Diagnostics validate(IDfSession session, Process procModel) {
        Diagnostic diag = EMFUtils.validateObject(session, (EObject) procModel);
        return parseDiagnostic(diag);
    }

    /**
     * Converts recursively, depth-first, and keeps the children in the order getChildren returns
     * them. A ModelEntityDiagnostic goes through its own Diagnostics constructor. Any other
     * diagnostic keeps only its severity, message and data.
     */
    private static Diagnostics parseDiagnostic(Diagnostic diag) {
        Diagnostics diagnostics;
        if (diag instanceof ModelEntityDiagnostic)
            diagnostics = new Diagnostics((ModelEntityDiagnostic) diag);
        else
            diagnostics = new Diagnostics(diag.getSeverity(), diag.getMessage(), diag.getData());

        for (Diagnostic child : diag.getChildren()) {
            Diagnostics childDiag = parseDiagnostic(child);
            if (childDiag != null) {
                diagnostics.addChildren(childDiag);
            }
        }

        return diagnostics;
    }
}
