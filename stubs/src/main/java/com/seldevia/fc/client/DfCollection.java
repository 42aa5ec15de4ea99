// Stands in for the outside repository client library (com.seldevia.fc): the rows of a query, walked with next().
package com.seldevia.fc.client;

import com.seldevia.fc.client.impl.store.AttrDef;
import com.seldevia.fc.common.DfException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class DfCollection extends DfTypedObject implements IDfCollection {
    private final List<AttrDef> columns;
    private final List<List<ArrayList<Object>>> rows;
    private int current = -1;
    private int state = DF_INITIAL_STATE;

    public DfCollection(IDfSession session, List<AttrDef> columns, List<List<ArrayList<Object>>> rows) {
        this.session = session;
        this.columns = columns;
        this.rows = rows;
    }

    List<AttrDef> attrList() {
        return columns;
    }

    ArrayList<Object> valuesOf(String attr) {
        if (current < 0 || current >= rows.size())
            return new ArrayList<Object>();
        for (int i = 0; i < columns.size(); i++)
            if (columns.get(i).name.equalsIgnoreCase(attr))
                return rows.get(current).get(i);
        return null;
    }

    void changing(String attr) throws DfException {
        throw new DfException("DM_API_E_READONLY: the rows of a collection cannot be changed");
    }

    String describeSelf() {
        return "the collection";
    }

    public boolean next() throws DfException {
        if (state == DF_CLOSED_STATE)
            throw new DfException("DM_API_E_COLLECTION_CLOSED: the collection is closed");
        if (current + 1 < rows.size()) {
            current++;
            state = DF_READY_STATE;
            return true;
        }
        current = rows.size();
        state = DF_NO_MORE_ROWS_STATE;
        return false;
    }

    public void close() throws DfException {
        state = DF_CLOSED_STATE;
    }

    /** A copy of the current row. */
    public IDfTypedObject getTypedObject() throws DfException {
        if (current < 0 || current >= rows.size())
            throw new DfException("DM_API_E_NO_ROW: the collection has no current row");
        List<ArrayList<Object>> copy = new ArrayList<ArrayList<Object>>();
        for (ArrayList<Object> v : rows.get(current))
            copy.add(new ArrayList<Object>(v));
        List<List<ArrayList<Object>>> one = new ArrayList<List<ArrayList<Object>>>();
        one.add(copy);
        DfCollection row = new DfCollection(session, columns, one);
        row.current = 0;
        row.state = DF_READY_STATE;
        return row;
    }

    public int getState() {
        return state;
    }

    public int getStateEx() {
        return state;
    }

    public ByteArrayInputStream getBytesBuffer(String attr, String b, String c, int d) throws DfException {
        return new ByteArrayInputStream(getString(attr).getBytes());
    }
}
