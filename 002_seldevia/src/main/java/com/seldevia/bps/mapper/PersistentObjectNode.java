/*
 * Parses a mapper path that starts with /Packages/<name>/ or /Attachments/<segment>/ and
 * classifies the rest into a NodeType. The constructor picks the source kind. extractAttributeNode
 * then tests content/, rendition[...]/, note[...]/, the fixed keywords and finally a plain
 * attribute, and its helpers fill whichever index, XPath and name fields apply. Fields for the
 * other kinds stay null, so callers should read getType first and then only the matching getters.
 */
package com.seldevia.bps.mapper;

import com.seldevia.bps.utils.XPathExpression;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

public class PersistentObjectNode implements DocbaseObjectNode {
	/**
	 * Records which prefix the path began with; getNodeType returns this, not the NodeType.
	 */
	public static enum ProcessDataType {ATTACHMENT, PACKAGE}
	
	/**
	 * The package name is the segment up to the next slash, kept raw; group 2 is the attribute
	 * path.
	 */
	private static final Pattern packageNamePattern = Pattern.compile("^/Packages/([^/]*)/(.*)$");
	/**
	 * The attachment segment may carry an index, for example "Attachment[1]".
	 */
	private static final Pattern attachmentPattern = Pattern.compile("^/Attachments/([^/]*)/(.*)$");
	/**
	 * The index text stops at the first ']' and is parsed by IndexNode, so it may be a number,
	 * LAST, ALL or a $...$ condition.
	 */
	private static final Pattern renditionPattern = Pattern.compile("^rendition\\[([^\\]]*)\\]/(.*)$");
	private static final Pattern notePattern = Pattern.compile("^note\\[([^\\]]*)\\]/(.*)$");
	
	
	private String nodeValue;

	//Source Information
	
	private ProcessDataType processDataType = null;
	/**
	 * Set only for package paths.
	 */
	private String packageName;
	/**
	 * Set only for attachment paths.
	 */
	private IndexNode attachmentIndex;
	
	//Target Information
	private NodeType nodeType = null;
	/**
	 * Set only for plain attributes, including r_folder_path.
	 */
	private String attributeName;
	private IndexNode attributeIndex;
	private XPathExpression xpathExpression;
	private IndexNode renditionIndex;
    private IndexNode noteIndex;
    
	/**
	 * Package is tested before attachment. XPathExpression's ParserConfigurationException is
	 * wrapped in a RuntimeException that names the whole path.
	 */
	public PersistentObjectNode(String nodeValue) {

		String attribute=null;

		if(isPackageNode(nodeValue)){

			processDataType=ProcessDataType.PACKAGE;
			attribute = extractPackageInfo(nodeValue);
		}
		else if(isAttachmentNode(nodeValue)){
			processDataType=ProcessDataType.ATTACHMENT;
			attribute = extractAttachmentInfo(nodeValue);
		}


		try{
			extractAttributeNode(attribute);
		}catch (ParserConfigurationException e) {
			throw new RuntimeException("Error while extracting Attribute Node Value for: " + nodeValue, e);
		}

		this.nodeValue = nodeValue;
	}

	/**
	 * Order matters: content/ and the bracketed prefixes are tried before the whole-word keywords.
	 * So "content/data/order/id" becomes CONTENT_DATA_XPATH with XPath "/order/id", while
	 * "r_object_id[0]" misses the exact keyword and falls through to a plain attribute.
	 */
	private void extractAttributeNode(String anAttribute) throws ParserConfigurationException{
		Matcher matchContent = MapperUtils.contentPattern.matcher(anAttribute);

		if(matchContent.find()){//Content Node
			String content = matchContent.group(1);
			getContentInfo(content);
		}else{

			Matcher matchRendition=renditionPattern.matcher(anAttribute);
			if(matchRendition.find()){
				renditionIndex=new IndexNode(matchRendition.group(1));
				String rendition = matchRendition.group(2);
				getRenditionInfo(rendition);
			}
			else{

                Matcher noteMatcher = notePattern.matcher(anAttribute);
                if (noteMatcher.find() ){

                    //note[0]/id
                    noteIndex = new IndexNode(noteMatcher.group(1));
                    getNoteInfo(noteMatcher.group(2));
                }
                else if(anAttribute.equals(Constants.ACL)){//Acl Node

                    nodeType = NodeType.ACL_NAME;
                }
                else if(anAttribute.equals(Constants.ACL_DOMAIN)){//Acl Domain Node

                    nodeType = NodeType.ACL_DOMAIN_NAME;
                }
                else if(anAttribute.equals("r_object_id")) {

                    nodeType = NodeType.OBJECT_ID;
                }
                else if(anAttribute.equals(Constants.ATTACHMENT_PARENT_ID)) {

                    nodeType = NodeType.PARENT_ID;
                }
                else if(anAttribute.equals(Constants.ATTACHMENT_OBJECT_TYPE)) {

                    nodeType = NodeType.OBJECT_TYPE;
                }
                else if(anAttribute.equals(Constants.ATTACHMENT_FORM_TEMPLATE_NAME)) {

                    nodeType = NodeType.FORM_TEMPLATE_NAME;
                }
                else{
                    // For example, "keywords[LAST]" gives the name "keywords" with a LAST index,
                    // and "title" gives index 0.
                    nodeType = NodeType.SIMPLE_ATTRIBUTE;
                    AttributeNode node = new AttributeNode(anAttribute);

                    this.attributeName = node.getAttrName();
                    this.attributeIndex = node.getIndexNode();
                    // r_folder_path keeps its name and index but gets its own type.
                    if(attributeName.equals("r_folder_path")) {
                        nodeType = NodeType.R_FOLDER_PATH;
                    }
                }
			}
		}
	}

	private void getContentInfo(String content) throws ParserConfigurationException{

		// "data" alone is raw content and "data/..." is an XPath. Any other word must match a
		// content keyword exactly, or the node is rejected.
		Matcher matchContent=MapperUtils.dataXML.matcher(content);

		if(matchContent.find()){
			String xpath = matchContent.group(1);
			// The leading slash makes the remainder an absolute path, so "order/id" becomes
			// "/order/id".
			xpathExpression=new XPathExpression("/" + xpath); 
			nodeType = NodeType.CONTENT_DATA_XPATH;
		}else if(content.equals(Constants.CONTENT_DATA)){
			nodeType = NodeType.CONTENT_DATA;

		}else if(content.equals(Constants.CONTENT_DOS_EXTN)){
			nodeType = NodeType.CONTENT_DOS_EXTN;
		}else if(content.equals(Constants.CONTENT_FORMAT)){
			nodeType = NodeType.CONTENT_FORMAT;
		}else if (content.equals(Constants.CONTENT_MIME_CONTENT_TYPE)){
			nodeType = NodeType.CONTENT_MIME_CONTENT_TYPE;
		}else{
			throw new RuntimeException("Invalid Attribute For Content: " + content);
		}
	}

	/**
	 * Mirrors getContentInfo with the RENDITION_ types; the caller sets the rendition index before
	 * this runs.
	 */
	private void getRenditionInfo(String rendition) throws ParserConfigurationException{

		Matcher matchContent=MapperUtils.dataXML.matcher(rendition);

		if(matchContent.find()){
			String xpath = matchContent.group(1);
			xpathExpression=new XPathExpression("/" + xpath); 
			nodeType = NodeType.RENDITION_DATA_XPATH;
		}else if(rendition.equals(Constants.CONTENT_DATA)){
			nodeType = NodeType.RENDITION_DATA;

		}else if(rendition.equals(Constants.CONTENT_DOS_EXTN)){
			nodeType = NodeType.RENDITION_DOS_EXTN;
		}else if(rendition.equals(Constants.CONTENT_FORMAT)){
			nodeType = NodeType.RENDITION_FORMAT;
		}else if (rendition.equals(Constants.CONTENT_MIME_CONTENT_TYPE)){
			nodeType = NodeType.RENDITION_MIME_CONTENT_TYPE;
		}else{
			throw new RuntimeException("Invalid Attribute For Content: " + rendition);
		}


	}
	
	private void getNoteInfo(String note)throws ParserConfigurationException{
	    if(note.equals(Constants.ID)) {
	        nodeType=NodeType.NOTE_ID;
	    }
	    else if(note.equals(Constants.WRITER)) {
	        nodeType=NodeType.NOTE_WRITER;
	    }
	    else if(note.equals(Constants.TEXT)) {
	        nodeType=NodeType.NOTE_TEXT;
	    }
	    else if(note.equals(Constants.CREATION_DATE)) {
	        nodeType=NodeType.NOTE_CREATION_DATE;
	    }
	    else {
	        throw new RuntimeException("Invalid Attribute For Note: " + note);
	    }
	    
	}

	private boolean isAttachmentNode(String anObjectID){
		return attachmentPattern.matcher(anObjectID).find();
	}

	private boolean isPackageNode(String nodeValue) {
		return packageNamePattern.matcher(nodeValue).find();
	}
	
	/**
	 * Only the segment's index is kept: "Attachment[1]" gives index 1 and a bare name gives index
	 * 0, while the name itself is dropped.
	 */
	private String extractAttachmentInfo(String nodeValue){
		Matcher match = attachmentPattern.matcher(nodeValue);
		if(match.find()) {
			attachmentIndex = new AttributeNode(match.group(1)).getIndexNode();
			return match.group(2);
		} else  {
			throw new RuntimeException("Invalid Match: " +  nodeValue);			
		}
	}

	/**
	 * Brackets in the package segment are not parsed, so "pkg[0]" is stored as the name.
	 */
	private String extractPackageInfo(String nodeValue){
		Matcher match = packageNamePattern.matcher(nodeValue);
		if(match.find()) {
			packageName = match.group(1);
			return match.group(2);
		} else {
			throw new RuntimeException("Invalid Match: " +  nodeValue);
		}
	}


	public String getPackageName() {
		return packageName;
	}   
	
	public IndexNode getAttachmentIndex() {
		return attachmentIndex;
	}
	
	public ProcessDataType getNodeType(){
		return processDataType;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public IndexNode getAttributeIndex() {
		return attributeIndex;
	}    

	/**
	 * Non-null only for CONTENT_DATA_XPATH and RENDITION_DATA_XPATH nodes.
	 */
	public XPathExpression getXPathExpression() {
		return xpathExpression;
	}

	/**
	 * Null unless the path had a rendition[...] segment.
	 */
	public IndexNode getRenditionIndex() {
		return renditionIndex;
	}
    /**
     * Null unless the path had a note[...] segment.
     */
    public IndexNode getNoteIndex() {
        return noteIndex;
    }

	public NodeType getType() {
		return nodeType;
	}

	/**
	 * True for the five types set by getRenditionInfo.
	 */
	public boolean isRenditionRelatedNode(){
		return(
				getType()==NodeType.RENDITION_DATA
				|| getType()==NodeType.RENDITION_DATA_XPATH
				|| getType()==NodeType.RENDITION_DOS_EXTN
				|| getType()==NodeType.RENDITION_FORMAT
				|| getType()==NodeType.RENDITION_MIME_CONTENT_TYPE
		);
	}

	/**
	 * True for the five types set by getContentInfo.
	 */
	public boolean isContentRelatedNode(){
		return(
				getType()==NodeType.CONTENT_DATA
				|| getType()==NodeType.CONTENT_DATA_XPATH
				|| getType()==NodeType.CONTENT_DOS_EXTN
				|| getType()==NodeType.CONTENT_FORMAT
				|| getType()==NodeType.CONTENT_MIME_CONTENT_TYPE
		);
	}
	
	/**
	 * True only for acl_name and acl_domain paths.
	 */
	public boolean isACLRelatedNode(){
		return(
				getType()==NodeType.ACL_NAME
				|| getType()==NodeType.ACL_DOMAIN_NAME
		);
	}

	public String toString() {
		return nodeValue;
	}

}
