package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates a process object
 * 
 */
public final class ProcessAdapter
{
    public ProcessAdapter(IDfProcess process)
    {
        this.process = process;
    }

    /**
     * Return a list of names of activities which are start activities.
     * 
     * @return List of String
     * @throws DfException
     */
    public List getStartActivityNames() throws DfException
    {
        List rc = new ArrayList();
        for (int x = 0; x < this.process.getActivityCount(); ++x)
        {
            // activity type 1 denotes a start activity
            if (this.process.getActivityType(x) == 1)
            {
                String name = this.process.getActivityName(x);
                rc.add(name);
            }
        }
        return rc;
    }

    /**
     * Return a list of object ids of activities which are start activities.
     * @return List of IDfId
     * @throws DfException
     */
    public List getStartActivityIds() throws DfException
    {
        List rc = new ArrayList();
        for (int x = 0; x < this.process.getActivityCount(); ++x)
        {
            // activity type 1 denotes a start activity
            if (this.process.getActivityType(x) == 1)
            {
                IDfId startActivityId = this.process.getActivityDefId(x);
                rc.add(startActivityId);
            }
        }
        return rc;
    }
    private IDfProcess process;

}
