// Stands in for the outside repository client library (com.seldevia.fc): a workflow package with its components and notes (dmi_package).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

public interface IDfPackage extends IDfPersistentObject {
    IDfId getWorkflowId() throws DfException;
    int getActSeqno() throws DfException;
    String getPortName() throws DfException;
    String getPackageName() throws DfException;
    String getPackageType() throws DfException;
    int getPackageFlag() throws DfException;
    int getPackageOrder() throws DfException;
    String getPackageOperation() throws DfException;
    IDfTime getAcceptanceDate() throws DfException;
    IDfId getExecMethodId() throws DfException;
    boolean isManufactured() throws DfException;
    int getComponentIdCount() throws DfException;
    IDfId getComponentId(int index) throws DfException;
    String getComponentName(int index) throws DfException;
    int getComponentChronIdCount() throws DfException;
    IDfId getComponentChronId(int index) throws DfException;
    int getPackageCount() throws DfException;
    IDfId getPackageId(int index) throws DfException;
    String getPackageLabel(int index) throws DfException;
    int getNoteCount() throws DfException;
    IDfId getNoteId(int index) throws DfException;
    String getNoteText(int index) throws DfException;
    String getNoteWriter(int index) throws DfException;
    int getNoteFlag(int index) throws DfException;
    boolean getNotePersistance(int index) throws DfException;
    IDfTime getNoteCreationDate(int index) throws DfException;
    int appendNote(String text, boolean persistent) throws DfException;
    void appendNoteEx(IDfId noteId, boolean persistent) throws DfException;
    void removeNote(int index) throws DfException;
    void removeNoteEx(IDfId noteId) throws DfException;
}
