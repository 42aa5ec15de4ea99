// Stands in for the result of a calendar query, walked like a collection.
package com.seldevia.services.collaboration;

import com.seldevia.fc.common.DfException;

public interface ICalendarEventList {
    boolean next() throws DfException;

    ICalendarEvent getCurrentEvent() throws DfException;

    void close() throws DfException;
}
