// Stands in for the outside repository client library (com.seldevia.fc): a workflow package (dmi_package) with its components and
// notes (r_note_*; each note is also a dm_note object whose content holds the text). Note changes are stored at once, as on the server.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class DfPackage extends DfPersistentObject implements IDfPackage {
    public IDfId getWorkflowId() throws DfException { return getId("r_workflow_id"); }
    public int getActSeqno() throws DfException { return getInt("r_act_seqno"); }
    public String getPortName() throws DfException { return getString("r_port_name"); }
    public int getPackageOrder() throws DfException { return getInt("r_package_order"); }
    public String getPackageOperation() throws DfException { return getString("r_package_oprtn"); }
    public IDfTime getAcceptanceDate() throws DfException { return getTime("i_acceptance_date"); }
    public IDfId getExecMethodId() throws DfException { return getId("r_exec_method_id"); }
    public boolean isManufactured() throws DfException { return getBoolean("r_manufactured"); }
    public String getComponentName(int index) throws DfException { return getRepeatingString("r_component_name", index); }
    public int getComponentChronIdCount() throws DfException { return getValueCount("r_component_chron_id"); }
    public IDfId getComponentChronId(int index) throws DfException { return getRepeatingId("r_component_chron_id", index); }
    public int getPackageCount() throws DfException { return getValueCount("r_package_id"); }
    public IDfId getPackageId(int index) throws DfException { return getRepeatingId("r_package_id", index); }
    public String getPackageLabel(int index) throws DfException { return getRepeatingString("r_package_label", index); }
    public String getPackageName() throws DfException { return getString("r_package_name"); }
    public String getPackageType() throws DfException { return getString("r_package_type"); }
    public int getPackageFlag() throws DfException { return getInt("r_package_flag"); }
    public int getComponentIdCount() throws DfException { return getValueCount("r_component_id"); }
    public IDfId getComponentId(int index) throws DfException { return getRepeatingId("r_component_id", index); }
    public int getNoteCount() throws DfException { return getValueCount("r_note_id"); }
    public IDfId getNoteId(int index) throws DfException { return getRepeatingId("r_note_id", index); }
    public String getNoteText(int index) throws DfException { return getRepeatingString("r_note_text", index); }
    public String getNoteWriter(int index) throws DfException { return getRepeatingString("r_note_writer", index); }
    public int getNoteFlag(int index) throws DfException { return getRepeatingInt("r_note_flag", index); }
    public boolean getNotePersistance(int index) throws DfException { return (getNoteFlag(index) & 1) != 0; }
    public IDfTime getNoteCreationDate(int index) throws DfException { return getRepeatingTime("r_note_creation_date", index); }

    /** Adds a component with its chronicle id and name, as the server keeps them. */
    void appendComponent(IDfId componentId) throws DfException {
        IDfPersistentObject component = getSession().getObject(componentId);
        appendId("r_component_id", componentId);
        appendId("r_component_chron_id", component.getId("i_chronicle_id"));
        appendString("r_component_name", component.getString("object_name"));
    }

    /** Adds a note (flag 1 when it stays with the package along the workflow) and returns its index. */
    public int appendNote(String text, boolean persistent) throws DfException {
        IDfSysObject note = (IDfSysObject) getSession().newObject("dm_note");
        note.setContentType("crtext");
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.writeBytes(text.getBytes(StandardCharsets.UTF_8));
        note.setContent(content);
        note.save();
        appendId("r_note_id", note.getObjectId());
        appendString("r_note_text", text);
        appendString("r_note_writer", getSession().getLoginUserName());
        appendInt("r_note_flag", persistent ? 1 : 0);
        appendTime("r_note_creation_date", WorkflowAgent.now());
        save();
        return getNoteCount() - 1;
    }

    /** Adds an existing note object (dm_note, its content the text). */
    public void appendNoteEx(IDfId noteId, boolean persistent) throws DfException {
        IDfSysObject note = (IDfSysObject) getSession().getObject(noteId);
        appendId("r_note_id", noteId);
        appendString("r_note_text", new String(note.getContent().readAllBytes(), StandardCharsets.UTF_8));
        appendString("r_note_writer", getSession().getLoginUserName());
        appendInt("r_note_flag", persistent ? 1 : 0);
        appendTime("r_note_creation_date", WorkflowAgent.now());
        save();
    }

    public void removeNoteEx(IDfId noteId) throws DfException {
        int index = findId("r_note_id", noteId);
        if (index < 0)
            throw new DfException("DM_PACKAGE_E_NO_NOTE: no note " + noteId + " on package " + getPackageName());
        removeNote(index);
    }

    public void removeNote(int index) throws DfException {
        IDfPersistentObject note = getSession().getObject(getNoteId(index));
        if (note != null)
            note.destroy();
        for (String attr : new String[] {"r_note_id", "r_note_text", "r_note_writer", "r_note_flag", "r_note_creation_date"})
            remove(attr, index);
        save();
    }
}
