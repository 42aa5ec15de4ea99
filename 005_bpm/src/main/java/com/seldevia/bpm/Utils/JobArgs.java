/*
 * Reads the standard job arguments through the superclass and each named custom argument into a
 * map keyed by name, then checks the argument manager for unsupported arguments.
 */
package com.seldevia.bpm.Utils;

import com.seldevia.fc.methodserver.DfMethodArgumentException;
import com.seldevia.fc.methodserver.DfStandardJobArguments;
import com.seldevia.fc.methodserver.IDfMethodArgumentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JobArgs extends DfStandardJobArguments
{

    private Map methodArgValueMap = new HashMap();


    public JobArgs(IDfMethodArgumentManager mam, ArrayList arguments) throws DfMethodArgumentException
    {
        super(mam);
        for(int i = 0; i< arguments.size(); i++)
        {
            // Each value is wrapped in a one-element array, the shape Util.getArgument reads back
            // through element 0.
            String[] val = {mam.getString((String) arguments.get(i))};
            methodArgValueMap.put(arguments.get(i), val);
        }
      
        // Called only after every custom name has been read from the manager.
        mam.checkForUnsupportedArguments();
    }


    public Map GetMethodArguments()
    {
        return methodArgValueMap;
    }
}
