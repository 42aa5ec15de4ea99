/*
 * Holds the literal strings used as path segments and attribute keywords in mapper node paths.
 * Several must stay equal to text that the node classes compare with equals or write literally
 * into their path patterns.
 */
package com.seldevia.bps.mapper;

public class Constants {

	/**
	 * Same text as Type.getTypeString(Type.PACKAGE) and as the first segment that
	 * PersistentObjectNode matches in package paths.
	 */
	public static final String PACKAGES = "Packages";
	public static final String VARIABLES = "Variables";
	public static final String PROCESS_PARAMETERS = "Process Parameters";
	/**
	 * CorrelationProcessDataNode rewrites "/Correlation Sets/<set>" to "/Process Data", the same
	 * text as this constant and CORRELATION_SETS.
	 */
	public static final String PROCESSDATA = "Process Data";
	public static final String EXECUTIONDATA = "Execution Data";

	public static final String WORKFLOW = "workflow";
	public static final String DOCBASE = "docbase";


	public static final String NAME = "name";

	public static final String TASK = "task";
	
	public static final String NOTE = "note";
	
	public static final String ALIAS = "alias";
	
	public static final String ALIASSET = "alias set";

	public static final String PACKAGE_CONTENT = "content()";

	public static final String CONSTANT = "Constant";
	public static final String CONTENT = "content";
	/**
	 * Content and rendition parsing both use this: exactly "data" selects the raw data, while
	 * "data/..." selects an XPath into it.
	 */
	public static final String CONTENT_DATA = "data";
	public static final String CONTENT_DATA_XML = "data_xml";
	public static final String CONTENT_MIME_CONTENT_TYPE = "content-type";
	public static final String CONTENT_FORMAT = "format";

	public static final String CONTENT_DATA_DISPLAY = "Content Data";
	
	public static final String CORRELATION_SETS = "Correlation Sets";

	public static final String ATTACHMENTS = "Attachments";
	public static final String ATTACHMENT = "Attachment";
	public static final String ATTACHMENT_OBJECT_TYPE = "ObjectType";
	public static final String ATTACHMENT_FORM_TEMPLATE_NAME = "FormTemplateName";

	public static final String CONTENT_DOS_EXTN = "file-extension";

	public static final String WORKITEM = "workitem";
    public static final String RENDITION = "rendition";
    
	public static final String LIFECYCLE = "lifecycle";
	public static final String SCOPE = "scope";
	/**
	 * ACL, ACL_DOMAIN and the ATTACHMENT_* keywords are matched as whole attribute text, with no
	 * index suffix.
	 */
	public static final String ACL = "acl_name";
	public static final String ACL_DOMAIN = "acl_domain";
	public static final String STATE = "state";
	public static final String GET_OPER= "get_oper";
	public static final String SET_OPER= "set_oper";
	
	public static final String ACL_DOMAIN_NAME="ACL_DOMAIN_NAME";
	
	/**
	 * ID through CREATION_DATE are the only fields accepted after a note[...] segment.
	 */
	public static final String ID="id";
	public static final String WRITER="writer";
	public static final String TEXT="text";
	public static final String CREATION_DATE="creation_date";
	
	public static final String ATTACHMENT_PARENT_ID = "parent_id";
}
