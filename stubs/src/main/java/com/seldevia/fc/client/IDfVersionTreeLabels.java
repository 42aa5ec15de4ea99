// Stands in for the outside repository client library (com.seldevia.fc): the version labels of a version tree.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfVersionTreeLabels {
    /** The version that carries the label, or the null id. */
    IDfId getObjectIdFromVersionLabel(String label) throws DfException;
}
