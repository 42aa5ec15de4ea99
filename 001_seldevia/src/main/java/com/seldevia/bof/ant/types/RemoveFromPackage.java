/*
 * Ant data type listing what to take out of a module: objects named in a comma-separated spec,
 * plus nested java library and dependent module names. exec runs the removals in a fixed order:
 * first the spec objects, then the java libraries, then the dependent modules, each through
 * RemoveUtils. Specs that are not object ids are resolved as paths under the packager's module
 * folder, so setPackager must be called before exec whenever the spec holds such paths.
 */
package com.seldevia.bof.ant.types;

import com.seldevia.bof.IBOFPackager;
import com.seldevia.bof.IRemovePackage;
import com.seldevia.bof.RemoveUtils;
import com.seldevia.bof.Utils;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.tools.ant.types.DataType;

public class RemoveFromPackage extends DataType implements IRemovePackage
{
    protected String objSpec = null;
    protected List objs = new ArrayList();
    protected List javaLibList = new ArrayList();
    protected List depModuleList = new ArrayList();
    protected IBOFPackager packager = null;
    protected IDfClientX cx = new DfClientX();

    public RemoveFromPackage()
    {
    }

    /**
     * The lists and the packager are shared with src by reference; cx is created fresh by its
     * field initializer.
     */
    protected RemoveFromPackage(RemoveFromPackage src)
    {
        objSpec = src.objSpec;
        objs = src.objs;
        javaLibList = src.javaLibList;
        depModuleList = src.depModuleList;
        packager = src.packager;
    }

    public void setObjSpec(String objSpec)
    {
        this.objSpec = objSpec;
        // objs is rebuilt from the spec on every call, which replaces any earlier list instead of
        // adding to it.
        this.objs = Utils.toList(objSpec, ",", ",,");
    }

    public void addJavaLib(NamedDataType javaLib)
    {
        javaLibList.add(javaLib);
    }

    public void addDepModule(NamedDataType depModule)
    {
        depModuleList.add(depModule);
    }

    public void setPackager(IBOFPackager packager)
    {
        this.packager = packager;
    }

    /**
     * Every removal uses the same session and module id; a DfException from any step stops all the
     * steps after it.
     */
    public void exec(IDfSession session, IDfId moduleId) throws DfException
    {
        removeObjects(session, moduleId);

        int numJavaLibs = javaLibList.size();

        for (int i = 0; i < numJavaLibs; i++)
        {
            NamedDataType javaLibEntry = (NamedDataType)javaLibList.get(i);
            RemoveUtils.removeJavaLib(session, moduleId, javaLibEntry.getName());
        }

        int numDepModules = depModuleList.size();

        for (int i = 0; i < numDepModules; i++)
        {
            NamedDataType depModuleEntry = (NamedDataType)depModuleList.get(i);
            RemoveUtils.removeDepModule(session, moduleId, depModuleEntry.getName());
        }
    }

    private void removeObjects(IDfSession session, IDfId moduleId) throws DfException
    {
        int numObjs = objs.size();

        // Iterate thru list of objects to be removed
        for (int i = 0; i < numObjs; i++)
        {
            String objectSpec = (String)objs.get(i);
            removeObject(session, moduleId, objectSpec);
        }
    }

    /**
     * A spec that parses as an object id is fetched directly, and anything else is treated as a
     * path under the module's folder. Example: for module name M and spec lib/a.jar, the path is
     * the container directory for the module type followed by /M/lib/a.jar.
     */
    private void removeObject(IDfSession session, IDfId moduleId, String objectSpec)
    	throws DfException
    {
        IDfSysObject sysobj = null;
        if (DfUtil.isObjectId(objectSpec))
        {
            IDfId objId = cx.getId(objectSpec);
            sysobj = (IDfSysObject)session.getObject(objId);
        }
        else
        {
            String containerDir = Utils.getContainerDir(packager.getModuleType());

            StringBuffer sb = new StringBuffer(64);
            sb.append(containerDir);
            sb.append("/");
            sb.append(packager.getModuleName());
            sb.append("/");
            sb.append(objectSpec);
            
            sysobj = (IDfSysObject)session.getObjectByPath(sb.toString());
        }

        RemoveUtils.removeObjectFromId(session, moduleId, sysobj);
    }

    /**
     * A view taken before a later setObjSpec keeps showing the old list, because that call
     * replaces objs.
     */
    public List getObjs()
    {
        return Collections.unmodifiableList(objs);
    }
}
