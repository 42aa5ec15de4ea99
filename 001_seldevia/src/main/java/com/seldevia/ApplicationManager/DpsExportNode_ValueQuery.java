/*
 * Captures a query-based value assistance for export. After the superclass records the shared
 * value-assist data, createSubgraph copies the caching flag, the query attribute and each
 * query_string value, dropping one trailing underscore from each value.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_ValueQuery extends DpsExportNode_ValueAssist implements Serializable {
  private boolean allowCaching;
  private String queryAttribute;
  private String[] queryString;

  public boolean getAllowCaching() {
    return allowCaching;
  }

  public String getQueryAttribute() {
    return queryAttribute;
  }

  public String[] getQueryString() {
    return queryString;
  }

  DpsExportNode_ValueQuery() {
  }

  // override super
  DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject rootObj) throws DfException, DfDocAppException {
    // call super
    super.createSubgraph(app, rootObj);
    DpsUtilities.writeOutput(2, "Archiving Value Query");

    String queryValue;

    DpsUtilities.increaseIndentLevel();
    // get caching flag
    allowCaching = rootObj.getBoolean("allow_caching");

    // get query's attribute
    queryAttribute = rootObj.getString("query_attribute");

    // get query strings
    int numStrings = rootObj.getValueCount("query_string");
    // With zero values, queryString is never allocated, so getQueryString returns null rather than
    // an empty array.
    if (numStrings > 0) {
      queryString = new String[numStrings];
      for (int i = 0; i < numStrings; i++) {
        queryValue = rootObj.getRepeatingString("query_string", i);
        // Only a single trailing underscore is removed per value: "select x__" becomes "select
        // x_", and a value without one is kept unchanged.
        if (queryValue.endsWith("_")) {
          queryValue = queryValue.substring(0, queryValue.length() - 1); // strip trailing "_" from query string
        }
        queryString[i] = queryValue;
      }
    }
    DpsUtilities.decreaseIndentLevel();
    DpsUtilities.writeOutput(2, "Archived Value Query");

    // done
    return this;
  }

  static final long serialVersionUID = 1L;
}
