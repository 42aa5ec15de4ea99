/*
 * Reads note attributes from a workflow package. Every note on the package is first copied into a
 * NoteInfo. The node's note index then selects one note or a list of notes, and the node's type
 * picks which attribute comes back. A null package yields null, and a conditional index is
 * rejected before any selection is made.
 */
package com.seldevia.bps.utils;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.mapper.DocbaseObjectNode;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PackageNoteUtils {
	/**
	 * Holds a copy of one note, read once by position, so selecting and mapping later needs no
	 * further package calls.
	 */
	static class NoteInfo {
		String noteId;
		Date noteCreationDate;
		String noteWriter;
		String noteText;

		/**
		 * index must be below getNoteCount(); the assert is checked only when assertions are
		 * enabled.
		 */
		NoteInfo(IDfPackage pkg, int index) throws DfException {
			assert (index < pkg.getNoteCount());
			noteId = pkg.getNoteId(index).getId();
			noteWriter = pkg.getNoteWriter(index);
			noteText = pkg.getNoteText(index);
			noteCreationDate = pkg.getNoteCreationDate(index).getDate();
		}

		/**
		 * Any node type other than the four note attributes raises IllegalArgumentException.
		 */
		public Object getValue(DocbaseObjectNode node) {
			assert (node != null);
			switch (node.getType()) {
			case NOTE_ID:
				return noteId;
			case NOTE_WRITER:
				return noteWriter;
			case NOTE_TEXT:
				return noteText;
			case NOTE_CREATION_DATE:
				return noteCreationDate;
			default:
				throw new IllegalArgumentException("Unsupported attribute for Note: " + node.toString());
			}
		}
	}

	public static Object getValue(DocbaseObjectNode node, ExecutionContext context, IDfPackage pkg) throws DfException {
		assert (node != null && context != null);
		if (pkg == null) {
			return null;
		}
		// All notes are loaded up front, even when the index picks only one of them.
		MultiValueData<NoteInfo> notes = new MultiValueData<NoteInfo>(getNotes(pkg));
		Object value = null;		
		if(node.getNoteIndex().isConditional()) {
			throw new UnsupportedOperationException("Conditional node is not supported");			
		} else {
			value = notes.selectValue(node.getNoteIndex().getIndexStr());
		}
		
		// A List result means the index selected several notes; each is mapped to the requested
		// attribute in order, so two selected notes give a two-element list.
		if(value instanceof List<?>) {
			List<NoteInfo> notesInfo = (List<NoteInfo>) value;
			List<Object> noteInfoList = new ArrayList<Object>();
			for(NoteInfo noteInfo : notesInfo) {
				noteInfoList.add(noteInfo.getValue(node));
			}
			return noteInfoList;
		} else {
			NoteInfo noteInfo = (NoteInfo)value;
			// A null selection is returned as null instead of being mapped.
			if(value == null) {
				return null;
			}
			else {
				return noteInfo.getValue(node);			
			}
		}
	}
	
	private static List<NoteInfo> getNotes(IDfPackage pkg) throws DfException {
		List<NoteInfo> notes = new ArrayList<NoteInfo>();
		for (int i = 0; i < pkg.getNoteCount(); i++) {
			notes.add(new NoteInfo(pkg, i));
		}
		return notes;
	}

}
