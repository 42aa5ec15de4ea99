package com.seldevia.bpm.utils;

import com.seldevia.fc.common.IDfTime;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * class holds and prov mapping from act name to act definition
 */
class SysObjDetails {
	/**
	 * XPDL CPO xml doc
	 */
	public Document xmlDoc;
	
	/**
	 * Representative XPDL CPO
	 */
	public Document xpdlDoc;

    /**
	 * Modification time of the sys object
	 */
	public IDfTime sysObjModTime;
	
	/**
	 * Maps activity name to activity id.
	 */
	public Map<String, String> actNameToActIdMap;
	
	/**
	 * get xml doc
	 * @return xmldoc
	 */
	public Document getXmlDoc(){
		return xmlDoc;
	}
	
	/**
	 * Returns the xpdl attribute of the SysObjDetails object
	 *
	 * @return   The xpdl value
	 */
	public Document getXpdlDoc() {
		return this.xpdlDoc;
	}
	
	/**
	 * Gets the sysObjModTime attribute of the SysObjDetails object
	 *
	 * @return   The sysObjModTime value
	 */
	public IDfTime getSysObjModTime() {
		return sysObjModTime;
	}

	/**
	 * Returns the actNameToActIdMap attribute of the SysObjDetails object
	 *
	 * @return   The actNameToActIdMap value
	 */
	public Map<String, String> getActNameToActIdMap() {
		return actNameToActIdMap;
	}

	/**
	 * Constructor for the SysObjDetails object
	 *
	 * @param xmlDoc
	 * @param xpdlDoc
	 * @param sysObjModTime
	 * @param actNameToActIdMap
	 */
	SysObjDetails(final Document xmlDoc, final Document xpdlDoc, IDfTime sysObjModTime, Map<String, String> actNameToActIdMap) {
		// The map and the documents are stored by reference, not copied.
		this.xmlDoc         = xmlDoc;
		this.xpdlDoc        = xpdlDoc;
        this.sysObjModTime  = sysObjModTime;
        this.actNameToActIdMap = actNameToActIdMap;
	}
}
