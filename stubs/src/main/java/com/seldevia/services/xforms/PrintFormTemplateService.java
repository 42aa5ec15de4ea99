// Stands in for the forms print-template service: the schema of a form template is the child of its
// "dm_xfm_instance_schema" relation, else of its "dm_xfm_form_schema" relation; its content is returned.
package com.seldevia.services.xforms;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;

public class PrintFormTemplateService implements IPrintFormTemplateService {
    private final IDfSessionManager sessionManager;

    public PrintFormTemplateService(IDfSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public ByteArrayInputStream getSchemaContentFromTemplate(IDfId formId, String docbase) throws DfException {
        IDfSession session = sessionManager.getSession(docbase);
        try {
            IDfPersistentObject form = session.getObject(formId);
            for (String relation : new String[] {"dm_xfm_instance_schema", "dm_xfm_form_schema"}) {
                IDfCollection c = form.getChildRelatives(relation);
                try {
                    if (c.next())
                        return ((IDfSysObject) session.getObject(c.getId("child_id"))).getContent();
                } finally {
                    c.close();
                }
            }
            throw new DfException("DM_XFORMS_E_NO_SCHEMA: form template " + formId.getId() + " has no schema");
        } finally {
            sessionManager.release(session);
        }
    }
}
