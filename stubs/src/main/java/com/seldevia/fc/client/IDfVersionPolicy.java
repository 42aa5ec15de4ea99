// Stands in for the outside repository client library (com.seldevia.fc): the version labels a checkin would give.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfVersionPolicy {
    String getNextMinorLabel() throws DfException;

    String getNextMajorLabel() throws DfException;

    String getSameLabel() throws DfException;
}
