// Stands in for the outside repository client library (com.seldevia.com): the factory of client objects.
package com.seldevia.com;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfDborEntry;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfDborEntry;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.DfTime;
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
import com.seldevia.operations.impl.DfCheckinOperation;
import com.seldevia.operations.impl.DfCopyOperation;
import com.seldevia.operations.impl.DfDeleteOperation;
import com.seldevia.operations.impl.DfExportOperation;
import com.seldevia.operations.impl.DfFile;
import com.seldevia.operations.impl.DfImportOperation;
import com.seldevia.registry.DfClientRegistry;
import com.seldevia.registry.IDfClientRegistry;

public class DfClientX implements IDfClientX {
    public DfClientX() {
    }

    public IDfClient getLocalClient() {
        return DfClient.getLocalClient();
    }

    public IDfLoginInfo getLoginInfo() {
        return new DfLoginInfo();
    }

    public IDfQuery getQuery() {
        return new DfQuery();
    }

    public IDfId getId(String id) {
        return new DfId(id);
    }

    public IDfTime getTime(String text, String pattern) {
        return new DfTime(text, pattern);
    }

    public IDfList getList() {
        return new DfList();
    }

    public com.seldevia.fc.client.IDfPermit getPermit() {
        return new com.seldevia.fc.client.DfPermit();
    }

    public IDfDborEntry getDborEntry() {
        return new DfDborEntry();
    }

    public IDfExportOperation getExportOperation() {
        return new DfExportOperation();
    }

    public IDfImportOperation getImportOperation() {
        return new DfImportOperation();
    }

    public IDfCheckinOperation getCheckinOperation() {
        return new DfCheckinOperation();
    }

    public IDfCopyOperation getCopyOperation() {
        return new DfCopyOperation();
    }

    public IDfDeleteOperation getDeleteOperation() {
        return new DfDeleteOperation();
    }

    public IDfFile getFile(String path) {
        return new DfFile(path);
    }

    public IDfClientRegistry getClientRegistry() {
        return DfClientRegistry.getInstance();
    }
}
