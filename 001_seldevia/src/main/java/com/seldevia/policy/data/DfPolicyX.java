/*
 * Creates policies, saves and loads them as files through Java serialization, and hands out the
 * shared sequence behind component refs. A saved file holds an empty Hashtable followed by the
 * policy, and openLocal reads them back in that same order.
 */
package com.seldevia.policy.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

public class DfPolicyX implements IDfPolicyX
{
	static final long serialVersionUID = 5819544662337046927L;
    static int s_javaRef = 0;

    public IDfLifecycle getPolicy()
    {
        return new DfPolicy();
    }

    public IDfLifecycle openLocal(String filename)
    {
        try
        {
            FileInputStream fis = new FileInputStream(filename);

            ObjectInputStream ois = new ObjectInputStream(fis);
			
            // The table must be read first to reach the policy; its contents are not used.
            Hashtable stateToValList = (Hashtable) ois.readObject();
            DfPolicy obj = (DfPolicy)ois.readObject();

            ois.close();


            return obj;
        }
        catch (java.io.IOException ioe)
        {
            // I/O and class lookup errors are printed and reported as null rather than thrown.
            System.out.println(ioe.toString());
            return null;
        }
        catch (ClassNotFoundException cnfe)
        {
            System.out.println(cnfe.toString());
            return null;
        }

    }

    public boolean saveLocal(IDfLifecycle policy, String filename)
    {
        Hashtable stateToValList = new Hashtable();

        try
        {
            FileOutputStream fos = new FileOutputStream(filename);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Written first to keep the layout openLocal expects.
            oos.writeObject(stateToValList);
            oos.writeObject(policy);
            oos.flush();
            oos.close();
            return true;
        }
        catch (java.io.IOException ioe)
        {
            // Failures are printed and reported as false.
            System.out.println(ioe.toString());
            return false;
        }
    }

    static synchronized int getJavaRef()
    {
        // Pre-increment under the class lock, so the first ref is 1 and no two callers get the
        // same value until it passes Integer.MAX_VALUE and wraps negative.
        return(++s_javaRef);
    }

}
