package com.seldevia.bpm.rtutil;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.operations.IDfExportNode;
import com.seldevia.operations.IDfExportOperation;
import com.seldevia.operations.IDfImportNode;
import com.seldevia.operations.IDfImportOperation;
import com.seldevia.operations.IDfOperationError;

import java.io.File;

/**
 * Common functions that people might want from operations.  
 */
public final class OperationsHelper {

    private OperationsHelper () {}

    private static final String PACKAGE_EXPORT_ERROR = "Export operation of " +
                                                        "package content failed.";

    /**
     * Imports the file into the folder.
     *
     * @param session    The API-level session being worked on.
     * @param importFile The file to be imported into the system.
     * @param folderId   The folder where this file is to be imported
     *                   into (null to not set a destination folder).
     * @param objectName The final name of the imported object.
     * @param objectType The object type to be imported (pass in
     *                   null in order to pass in dm_document).
     * @param objectFormat The format of the document being imported
     *                   (null to not set a format).
     */
    public static IDfSysObject importDocument( IDfSession session, File importFile, IDfId folderId, String objectName,
                                               String objectType, String objectFormat ) throws DfException {
        assert session != null;
        assert importFile != null;
        assert objectName != null;

        IDfSysObject result;  // The object that is newly imported.   

        // Registry updates are disabled and the local file is kept, so the import leaves the
        // client registry and the file untouched.
        IDfImportOperation importOperation = new DfClientX().getImportOperation();
        importOperation.setSession( session );
        importOperation.disableRegistryUpdates( true );

        //  keep the local file
        importOperation.setKeepLocalFile( true );

        // Set the folder to which the file be imported
        if( folderId != null && ! folderId.isNull() ) {
            importOperation.setDestinationFolderId( folderId );
        }

        // Only one node is added, so index 0 of the result nodes below is the imported object.
        IDfImportNode node = ( IDfImportNode ) importOperation.add( importFile.getAbsolutePath() );

        // set type to user defined type or default to dm_document
        if( objectType != null ) {
            node.setDocbaseObjectType( objectType );
        } else {
            node.setDocbaseObjectType( "dm_document" );
        }

        // Object name to use
        node.setNewObjectName( objectName );

        if( objectFormat != null ) {
            node.setFormat( objectFormat );
        }

        if( importOperation.execute() ) {
            // the import operation worked, so just fetch the newly created object
            IDfList importNode = importOperation.getNodes();
            result = ( ( IDfImportNode ) importNode.get( 0 ) ).getNewObject();
        }
        else {
            // First check for errors
            if( importOperation.getErrors().getCount() > 0 ) {
                // Only the first reported error is rethrown.
                IDfOperationError operationError = ( IDfOperationError ) importOperation.getErrors().get( 0 );
                throw operationError.getException();
            }
            // If we got here then something went wrong.
            throw new DfException( "Unknown error on import of file" );
        }

        return result;
    }

    /**
     * Exports the specified file to the file system.
     *
     * @param session The session object.
     * @param docId   The id of the document to be exported.
     */
    public static File exportDocument( IDfSession session, IDfId docId ) throws DfException {
        assert session != null;
        assert docId != null;

        IDfList list = new DfClientX().getList();
        list.appendId( docId );

        // Returns null only when the list is empty, which cannot happen here since one id was
        // appended.
        File[] files = exportDocuments( session, list );

        return files == null ? null : files[0];
    }

    public static File[] exportDocuments( IDfSession session, IDfList docIds )
            throws DfException {
        assert session != null;

        File[] result = null;

        // A null or empty id list returns null without running an operation.
        if( docIds != null && docIds.getCount() != 0 ) {

            IDfExportOperation exportOperation = new DfClientX().getExportOperation();
            exportOperation.setSession( session );
            exportOperation.disableRegistryUpdates( true );

            IDfExportNode exportNode;

            IDfId docId;

            for( int i = 0; i < docIds.getCount(); i++ ) {
                docId = docIds.getId( i );
                exportOperation.add( session.getObject( docId ) );
            }

            if( exportOperation.execute() ) {

                // One file per exported node, in node order.
                result = new File[exportOperation.getNodes().getCount()];

                for( int i = 0; i < result.length; i++ ) {
                    exportNode = ( IDfExportNode ) exportOperation.getNodes().get( i );
                    result[i] = new File( exportNode.getFilePath() );
                }
            } else {
                 // First check for errors
                if( exportOperation.getErrors().getCount() > 0 ) {
                    IDfOperationError operationError = ( IDfOperationError ) exportOperation.getErrors().get( 0 );
                    throw operationError.getException();
                }
                // Unknown error, throw exception
                throw new DfException( PACKAGE_EXPORT_ERROR );
            }
        }
        return result;
    }
}
