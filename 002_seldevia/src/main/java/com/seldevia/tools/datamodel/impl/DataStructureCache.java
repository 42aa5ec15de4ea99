package com.seldevia.tools.datamodel.impl;

import com.seldevia.tools.datamodel.IDataControl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.exolab.castor.xml.schema.ElementDecl;

/**
 * Groups data controls by the element declaration they are bound to.
 */
public class DataStructureCache {
	protected Map<ElementDecl, Set<IDataControl>> datatypeControlMap = new HashMap<ElementDecl, Set<IDataControl>>();

	public DataStructureCache() {
	}
	
	/**
	 * Get IDataControl set by its element declaration.
	 */
	public Set<IDataControl> getDataControlSet(ElementDecl elementDecl) {
		return (datatypeControlMap.containsKey(elementDecl)) ? datatypeControlMap.get(elementDecl) : null;
	}

	/**
	 * Get IDataControl set by data control.
	 */
	public Set<IDataControl> getDataControlSet(IDataControl dataControl) {
		// The map values are sets, so each set is searched for the control here.
		if (!datatypeControlMap.isEmpty()) {
			for (Iterator<ElementDecl> keyIter = datatypeControlMap.keySet().iterator(); keyIter.hasNext();) {
				ElementDecl decl = keyIter.next();
				if (datatypeControlMap.get(decl).contains(dataControl)) {
					return datatypeControlMap.get(decl);
				}
			}
		}
		return null;
	}

	/**
	 * Whenever a data tree node updates, this method is called to add an entry
	 * for cache data.
	 */
	public void addEntry(IDataControl dataControl) {
		ElementDecl elementDecl = ((AbstractDataControl) dataControl).getElementDecl();
		Set<IDataControl> set;
		if (datatypeControlMap.containsKey(elementDecl)) {
			set = datatypeControlMap.get(elementDecl);
		} else {
			set = new HashSet<IDataControl>();
		}
		set.add(dataControl);
		// Putting back an existing set is harmless; a new set must be put to be stored.
		datatypeControlMap.put(elementDecl, set);
	}

	/**
	 * Whenever a data tree node is removed, this method is called to remove an
	 * entry for cache data.
	 */
	public void removeEntry(IDataControl dataControl) {
		ElementDecl elementDecl = ((AbstractDataControl) dataControl).getElementDecl();
		if (datatypeControlMap.containsKey(elementDecl)) {
			Set<IDataControl> set = datatypeControlMap.get(elementDecl);
			if (set.contains(dataControl)) {
				set.remove(dataControl);
			}
			// An empty set is dropped so a declaration with no controls has no key.
			if (set.size() == 0) {
				datatypeControlMap.remove(elementDecl);
			}
		}
	}

	/**
	 * Whenever a data tree node is cut, this method is called to modify an
	 * entry for cache data.
	 */
	public void modifyEntry(IDataControl dataControl) {
		// Removes the control from the set of a different declaration, if any, then files it under
		// its current one.
		for (Iterator<ElementDecl> keyIter = datatypeControlMap.keySet().iterator(); keyIter.hasNext();) {
			ElementDecl decl = keyIter.next();
			Set<IDataControl> set = datatypeControlMap.get(decl);
			for (Iterator<IDataControl> setIter = set.iterator(); setIter.hasNext();) {
				IDataControl control = setIter.next();
				if (control.equals(dataControl)) {
					// Already filed under its current declaration, so nothing changes.
					if (decl.equals(((AbstractDataControl) dataControl).getElementDecl())) {
						return;
					}
					set.remove(dataControl);
					if (set.size() == 0) {
						// Removing through the key iterator keeps the outer iteration valid.
						keyIter.remove();
					}
					// A control sits in at most one set per declaration, so the inner scan can
					// stop.
					break;
				}
			}
		}
		addEntry(dataControl);
	}
}
