// Stands in for the outside repository client library (com.seldevia.com): the factory of client objects.
package com.seldevia.com;

import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfDborEntry;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.operations.IDfCheckinOperation;
import com.seldevia.operations.IDfCopyOperation;
import com.seldevia.operations.IDfDeleteOperation;
import com.seldevia.operations.IDfExportOperation;
import com.seldevia.operations.IDfFile;
import com.seldevia.operations.IDfImportOperation;
import com.seldevia.registry.IDfClientRegistry;

public interface IDfClientX {
    IDfClient getLocalClient() throws DfException;

    IDfLoginInfo getLoginInfo();

    IDfQuery getQuery();

    IDfId getId(String id);

    IDfTime getTime(String text, String pattern);

    IDfList getList();

    com.seldevia.fc.client.IDfPermit getPermit();

    IDfDborEntry getDborEntry();

    IDfExportOperation getExportOperation();

    IDfImportOperation getImportOperation();

    IDfCheckinOperation getCheckinOperation();

    IDfCopyOperation getCopyOperation();

    IDfDeleteOperation getDeleteOperation();

    IDfFile getFile(String path);

    IDfClientRegistry getClientRegistry();
}
