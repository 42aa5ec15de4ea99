/*
 * Loads a ServiceDefinition from the content of a repository object found by its id string.
 * getEmailTemplateServiceDefinition fetches the object, and getServiceDef parses the object's
 * content stream with ServiceDefinitionDAO. Both a missing object and a parse configuration error
 * surface as DfException.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionConfigError;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;

import java.io.InputStream;

public class ModelConversionUtils
{
    /**
     * Private so the class is used only through its static methods.
     */
    private ModelConversionUtils()
    {

    }

    public static ServiceDefinition getEmailTemplateServiceDefinition(IDfSession session,
            String emailTemplateId) throws DfException
    {
        IDfSysObject templateObj = (IDfSysObject)session.getObject(new DfId(emailTemplateId));
        // A null lookup result is reported as DfException naming the requested id.
        if (templateObj == null)
        {
            throw new DfException("Could not find template object with id: " + emailTemplateId);
        }
        return getServiceDef(templateObj);
    }

    private static ServiceDefinition getServiceDef(IDfSysObject templateObj) throws DfException
    {
        InputStream is = templateObj.getContent();
        ServiceDefinitionDAO dao = new ServiceDefinitionDAO();
        try
        {
            return dao.load(is);
        }
        catch (ServiceDefinitionConfigError e)
        {
            // Keeps the ServiceDefinitionConfigError as the cause and names the object id in the
            // message.
            throw new DfException("Could not get service defintion from template obj: "
                    + templateObj.getObjectId(), e);
        }
    }
}
