// Stands in for the outside repository client library (com.seldevia.fc): what a transition predicate is tested against.
package com.seldevia.fc.bpm;

import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;

import java.io.File;

import org.w3c.dom.Document;

public interface IDfTransitionState {
    IDfActivity getActivity() throws DfException;
    int getActivitySequenceNumber() throws DfException;
    IDfWorkflow getWorkflow() throws DfException;
    IDfWorkitem getWorkitem() throws DfException;
    IDfPersistentObject getPackageComponent(String packageName) throws DfException;
    File getPackageContent(String packageName) throws DfException;
    Document getPackageDocument(String packageName) throws DfException;
}
