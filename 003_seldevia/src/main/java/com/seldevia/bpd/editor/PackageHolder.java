/*
 * Describes one package reference by name, type and version, with an optional form (id, name,
 * properties flag) and visibility, mandatory, report and apply-to-all flags. Equality and hashing
 * use name, type, version and form id only. Serialization writes the default fields and then a
 * Hashtable of the same values with nulls turned into empty strings or false. Reading restores
 * that table over the fields and turns empty strings back into null, except the version.
 */
package com.seldevia.bpd.editor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class PackageHolder implements Serializable, Cloneable{
	protected String m_name;
	protected String m_type;
	protected String m_version;
	protected String m_formId;
	protected String m_formName;
	protected Boolean m_formForProperties;
	protected boolean m_applyAll;
	/**
	 * The Boolean flags may be set to null by a constructor, but isVisible, isMandatory and
	 * isFormForProperties unbox them, so callers must pass non-null values before those getters
	 * run.
	 */
	protected Boolean m_visible=false;
	protected Boolean m_mandatory=false;
	protected Boolean m_report = false;
	public static final String NAME_KEY = "name";
	public static final String TYPE_KEY = "type";
	public static final String VERSION_KEY = "version";
	public static final String FORMID_KEY = "formID";
	public static final String FORMNAME_KEY = "formName";
	public static final String FORMFORPROPERTIES_KEY = "formForProperties";
	public static final String VISIBILITY_KEY = "visibility";
	public static final String MANDATORY_KEY = "mandatory";
	public static final String REPORT_KEY = "report";
	private static final long serialVersionUID = 8447916133696974199L;
	
	public PackageHolder(String name, String type, String version, String formId, String form_name, Boolean formForProperties, Boolean visibility, Boolean mandatory){
		m_name = name;
		m_type = type;
		m_version = version;
		m_formId = formId;
		m_formName = form_name;
		m_formForProperties = formForProperties;
		m_visible = visibility;
		m_mandatory = mandatory;
		m_applyAll = false;
		m_report = false;
	}
	public PackageHolder(String name, String type, String version, String formId, String form_name, Boolean formForProperties, Boolean visibility, Boolean mandatory, Boolean report){
		this(name, type, version, formId, form_name, formForProperties, visibility, mandatory);
		m_report = report;
	}
	/**
	 * Shallow copy; the fields are Strings and Booleans, so the copy shares those immutable
	 * values.
	 */
	public Object clone(){
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return this; // will never get here
	}
	/**
	 * Only the argument decides the flag: null or whitespace such as " " gives FALSE, and any
	 * other text such as "1.0" gives TRUE.
	 */
	public void setManadatoryByVersion(String v){
		if(v==null || v.trim().length()==0){
			m_mandatory = Boolean.FALSE;
		}else{
			m_mandatory = Boolean.TRUE;
		}
	}
	public boolean hasForm(){
		return (m_formId!=null && m_formId.length()>0);
	}
	public boolean isMandatory() {
		return m_mandatory;
	}
	public void setMandatory(boolean value) {
		m_mandatory = value;
	}
	public boolean isVisible() {
		return m_visible;
	}
	public void setVisible(boolean value) {
		m_visible = value;
	}
	public Boolean isReport(){
		return m_report;
	}
	public void setReport(Boolean report){
		m_report = report;
	}
	public void setApplyAll(boolean apply){
		m_applyAll = apply;
	}
	public boolean getApplyAll()
	{
		return m_applyAll;
	}
	public void setType(String newType)
	{
		m_type = newType;
	}
	public String getType()
	{
		return m_type;
	}
	public void setVersion(String newVersion)
	{
		// A null version is stored as "" so getVersion never returns null after this setter.
		if(newVersion==null)
			newVersion = "";
		m_version = newVersion;
	}
	public String getVersion()
	{
		return m_version;
	}
	public void setForm(String formId, String form_name, boolean formForProperties){
		m_formId = formId;
		m_formName = form_name;
		m_formForProperties = formForProperties;
	}
	public String getFormId()
	{
		return m_formId;
	}
	/**
	 * A blank name is reported as no name, e.g. "  " returns null while "Intake" is returned
	 * unchanged.
	 */
	public String getFormName()
	{
		if (m_formName != null && m_formName.trim().length() == 0)
			return null;
		return m_formName;
	}
	public boolean isFormForProperties(){
		return m_formForProperties;
	}
	public void setFormName(String formName) { m_formName = formName; }
	public void setName(String n)
	{
		if(same(m_name, n)){
			return;
		}
		m_name = n;
	}
	public String getName()
	{
		return m_name;
	}
	public String toString(){
		return m_name;
	}
	public String toStringDetail(){
		return "Package name: "+m_name+" type: "+m_type+" version: "+m_version+" Form name: "+m_formName+" Form Id: "+m_formId+" Form for Properties: "+m_formForProperties+" Visible: "+m_visible+" Mandatory: "+m_mandatory+" Reportable: "+m_report;
	}
	public boolean equals(Object o){
		if(o==this)
			return true;
		if(!(o instanceof PackageHolder))
			return false;
		PackageHolder p = (PackageHolder)o;
		// A null name, type or version matches only null; the form name and flags are
		// ignored.
		return same(m_name, p.getName()) && same(m_type, p.getType()) && same(m_version, p.getVersion()) && (m_formId==null && p.getFormId()==null || m_formId!=null && m_formId.equals(p.getFormId()));
	}
	private static boolean same(String a, String b){
		return a==null ? b==null : a.equals(b);
	}
	/**
	 * Sums field lengths only, which keeps it consistent with equals since equal strings have
	 * equal lengths; e.g. name "ab", version "1.0", others null gives 43 + 2*29 + 3*31 = 194.
	 */
	public int hashCode(){
		int ret = 43;
		if(m_name!=null)
			ret+=m_name.length()*29;
		if(m_type!=null)
			ret+=m_type.length()*17;
		if(m_version!=null)
			ret+=m_version.length()*31;
		if(m_formId!=null)
			ret+=m_formId.length()*37;
		return ret;
	}
	/**
	 * Hashtable rejects null values, so each null is swapped for "" or false before being put; the
	 * table is written after defaultWriteObject and must be read back in that same order.
	 */
	private synchronized void writeObject( ObjectOutputStream out ) throws IOException 
	{
		Hashtable holderHash = new Hashtable();
	    out.defaultWriteObject();
	    
	    String name = getName();
		String type = getType();
		String version = getVersion();
		String fname = getFormName();
		String fid = getFormId();
		boolean fForProperties = isFormForProperties();
		Boolean vis = isVisible();
		Boolean mandate = isMandatory(); 
		Boolean report = isReport();
		
		if(name==null) name="";
		if(type==null) type="";
		if(version==null) version="";
		if(fname==null) fname="";
		if(fid==null) fid="";
		if(vis==null) vis = false;
		if(mandate==null) mandate = false;
		if(report==null) report = false;
		
	    holderHash.put(NAME_KEY, name);
	    holderHash.put(TYPE_KEY,type);
	    holderHash.put(VERSION_KEY, version);
	    holderHash.put(FORMID_KEY, fid);
	    holderHash.put(FORMNAME_KEY, fname);
	    holderHash.put(FORMFORPROPERTIES_KEY, fForProperties);
	    holderHash.put(VISIBILITY_KEY, vis);
	    holderHash.put(MANDATORY_KEY, mandate);
	    holderHash.put(REPORT_KEY, report);

	    out.writeObject(holderHash);

	}
	  
	/**
	 * defaultReadObject restores the fields first and the table then overwrites them. Name, type,
	 * version, form id and form name must be present in the table, or the equals calls below throw
	 * NullPointerException.
	 */
	private synchronized void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException 
	{
		Hashtable holderHash = new Hashtable();
	    in.defaultReadObject();
	    holderHash = (Hashtable)in.readObject();
	    String name = (String)holderHash.get(NAME_KEY);
	    String type = (String)holderHash.get(TYPE_KEY);
	    String version = (String)holderHash.get(VERSION_KEY);
	    String fname = (String)holderHash.get(FORMNAME_KEY);
	    String fid = (String)holderHash.get(FORMID_KEY);
	    Boolean fForProperties = (Boolean)holderHash.get(FORMFORPROPERTIES_KEY);
	    Boolean vis = (Boolean)holderHash.get(VISIBILITY_KEY);
	    Boolean mandate = (Boolean)holderHash.get(MANDATORY_KEY);
	    Boolean report = (Boolean)holderHash.get(REPORT_KEY);
					
		if(name.equals("")) name=null;
		if(type.equals("")) type=null;
		// Unlike the other strings, an empty version stays "", matching what setVersion stores for
		// null.
		if(version.equals("")) version="";
		if(fid.equals("")) fid=null;
		if(fname.equals("")) fname=null;
		if(fForProperties==null) fForProperties = false;
		m_name = name;
		m_type = type;
		m_version = version;
		m_formName = fname;
		m_formId = fid;
		m_formForProperties = fForProperties;
		m_visible = vis;
		m_mandatory = mandate;
		// A missing or null report entry becomes false; visibility and mandatory are taken as
		// read, with no default.
		m_report = (report!=null && report) ? true : false;
	}
}
