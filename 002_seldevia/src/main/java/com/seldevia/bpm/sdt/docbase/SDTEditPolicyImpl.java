/*
 * Answers whether a structured data type may be changed. Adding attributes is always allowed.
 * Removing an attribute, renaming or deleting the type is allowed only when no process uses the
 * type; otherwise a DfException naming those processes is thrown instead of returning false.
 */
package com.seldevia.bpm.sdt.docbase;

import com.seldevia.bpm.sdt.StructuredDataTypeEditPolicy;
import com.seldevia.bpm.utils.SDTUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

public class SDTEditPolicyImpl implements StructuredDataTypeEditPolicy {

    private IDfSession session;
    public SDTEditPolicyImpl(IDfSession session) {
        this.session = session;
    }

    @Override
    public boolean canAddAttribute(String sdtName, String attributeName) {
        return true;
    }

    @Override
    public boolean canRemoveAttribute(String sdtName, String attributeName) throws DfException {
        checkSDTIsInUse(session, sdtName);
        return true;
    }

    @Override
    public boolean canRenameSDT(String sdtName) throws DfException {
        checkSDTIsInUse(session, sdtName);
        return true;
    }

    @Override
    public boolean canDeleteSDT(String sdtName) throws DfException {
        checkSDTIsInUse(session, sdtName);
        return true;
    }

    private void checkSDTIsInUse(IDfSession session, String sdtName) throws DfException {
        // A null or empty result means no process uses the type, so the check passes and nothing
        // is thrown.
        String[] processNames = SDTUtils.findProcessNamesUsingSDT(session, sdtName);
        if (processNames != null && processNames.length > 0) {
            String errorMessage = getErrorMessage(sdtName, processNames);
            throw new DfException(errorMessage);
        }
    }

    /**
     * For type Order used by processes P1 and P2 this yields "Structured Data Type Order is used
     * by process P1 P2 ", trailing space included.
     */
    private String getErrorMessage(String sdtName, String[] processNames) {
        StringBuilder builder = new StringBuilder();
        builder.append("Structured Data Type ");
        builder.append(sdtName);
        builder.append(" is used by process ");
        for (String processName : processNames) {
            builder.append(processName);
            builder.append(" ");
        }
        return builder.toString();
    }
}
