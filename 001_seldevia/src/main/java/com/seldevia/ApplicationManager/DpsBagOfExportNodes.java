/*
 * Keeps an ordered, growable collection of DpsExportNode objects that can be added to, counted,
 * fetched by position and searched.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.DfException;

import java.io.Serializable;
import java.util.Vector;

class DpsBagOfExportNodes implements Serializable
{
        private Vector bagOfExportNodes = new Vector();
        static final long serialVersionUID = -4185421969383852217L;

        /**
         * Duplicates are accepted, since nothing checks containsNode first.
         */
        void addExportNode(DpsExportNode exportNode)
        {
                bagOfExportNodes.addElement(exportNode);
        }

        int getNumberOfExportNodes()
        {
                return bagOfExportNodes.size();
        }

        DpsExportNode getExportNodeByIndex(int index) throws DfException, DfDocAppException
        {
                try
                {
                        // A negative index, or one at or past the size, makes elementAt throw, and
                        // that is rethrown as BAD_INDEX carrying the index as text.
                        return( (DpsExportNode)bagOfExportNodes.elementAt(index) );
                }
                catch(ArrayIndexOutOfBoundsException ex)
                {
                        throw new DfDocAppException(DfDocAppException.BAD_INDEX, Integer.toString(index), "", "");
                }
        }

        public boolean containsNode(DpsExportNode exportNode)
        {
                // Matches by equals, not by identity.
                return( bagOfExportNodes.contains(exportNode) );
        }
}
