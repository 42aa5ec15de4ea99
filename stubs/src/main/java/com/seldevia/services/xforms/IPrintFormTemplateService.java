// Stands in for the forms print-template service (had through DfClient.newService).
package com.seldevia.services.xforms;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;

public interface IPrintFormTemplateService {
    /** The content of the schema that belongs to the form template (dm_xfm_form). */
    ByteArrayInputStream getSchemaContentFromTemplate(IDfId formId, String docbase) throws DfException;
}
