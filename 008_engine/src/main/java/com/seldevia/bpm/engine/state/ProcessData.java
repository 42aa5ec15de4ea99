package com.seldevia.bpm.engine.state;

import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotAnSDTException;
import com.seldevia.bpm.engine.state.exceptions.SDTProcessVariableValueNotAnElementException;
import com.seldevia.bps.utils.MultiValueData;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class ProcessData {
	private Map<String, ProcessPackage> pkgNameToPkgMap = new HashMap<String, ProcessPackage>();
	private Map<String, ProcessVariable> varNameToPVMap = new HashMap<String, ProcessVariable>();
	//This implementation supports repeating attachments
	private MultiValueData<ProcessAttachment> processAttachments = new MultiValueData<ProcessAttachment>();
	
	/**
	 * Creates the "empty" Process Data object where only packages and variables are initialized
	 * @throws DfException 
	 */
	public ProcessData(ProcessDataModel processDataModel) throws DfException {
		
		// Each package starts out pointing at a null id until a real component is assigned.
		String DF_NULLID_STR = "0000000000000000";
		IDfId nullPkgId = new DfId(DF_NULLID_STR);
		
		List<PackageType> allPackageTypes = processDataModel.getPackageTypes();
		List<ProcessVariableType> allProcessVariableTypes = processDataModel.getProcessVariableTypes();
		
		for(PackageType packageType:allPackageTypes){
			ProcessPackage processPackage = new ProcessPackage(packageType.getName(),packageType.getDocumentumType(),nullPkgId);
			// Package names are map keys; a later type with the same name replaces the earlier
			// one.
			pkgNameToPkgMap.put(packageType.getName(), processPackage);
		}
		
		for(ProcessVariableType processVariableType:allProcessVariableTypes){
			ProcessVariable pv;
			if(processVariableType.isPrimitiveType()){
				pv = new ProcessVariable(processVariableType.getName(), processVariableType.getPrimitiveType(),processVariableType.getDefaultValue(), processVariableType.isRepeating());
			}else{
				pv = new ProcessVariable(processVariableType.getName(), processVariableType.getStructuredDataType());
			}
			varNameToPVMap.put(processVariableType.getName(), pv);
		}
		
	}
		
	/**
	 * Creates a "full" Process Data object that is created from the passed in Packages and Variables
	 * @param pkgs
	 * @param vars
	 */
	public ProcessData(List<ProcessPackage> pkgs, List<ProcessVariable> vars) {
		if (pkgs != null) {
			for (ProcessPackage pkg: pkgs) {
				try {
					this.pkgNameToPkgMap.put(pkg.getPackageName(), pkg);
				} catch (DfException e) {
					// A package whose name cannot be read is left out and construction continues.
					e.printStackTrace();
				}
			}
		}
		
		if (vars != null) {
			for (ProcessVariable var:vars) {
				// Variables with duplicate names keep only the last one in the list.
				this.varNameToPVMap.put(var.getName(), var);
			}
		}
	}

	public ProcessPackage getPackage(String pkgName) {	
		// Returns null for an unknown name, unlike getProcessVariable, which throws.
		return pkgNameToPkgMap.get(pkgName);
	}

	public void setPackage(String pkgName, ProcessPackage pkg) {
		pkgNameToPkgMap.put(pkgName, pkg);
	}

	public ProcessVariable getProcessVariable(String varName) throws ProcessVariableDoesNotExistException {
		ProcessVariable pv = varNameToPVMap.get(varName);
		if (pv == null) {
			throw new ProcessVariableDoesNotExistException(varName);
		}
		return pv;
	}

	public void setProcessVariable(ProcessVariable variable) {
		String varName = variable.getName();
		varNameToPVMap.put(varName, variable);
		
	}


	/**
	 * @param variableName
	 * @param value
	 * @throws SDTProcessVariableValueNotAnElementException if the structured data type variable's value is not an Element object
	 * @throws ProcessVariableDoesNotExistException if variable with the specified name does not exist in this Process Data
	 */
	public void setProcessVariable(String variableName, Object value) throws SDTProcessVariableValueNotAnElementException, ProcessVariableDoesNotExistException {

		ProcessVariable variable = this.getProcessVariable(variableName);
		if(variable.isPrimitiveType()){
			variable.setPrimitiveValue(value);
		}else{
			// Structured values must arrive as DOM Elements; any other type, including null, is
			// refused before the variable changes.
			if(!(value instanceof Element)){
				throw new SDTProcessVariableValueNotAnElementException(variableName, value);
			}
			variable.setSDTValue((Element)value);
		} 
	}

	/**
	 * @param variableName must specify a Structured Data Type variable, not a primitive type variable
	 * @param attributeName
	 * @param newValues
	 * @throws ProcessVariableDoesNotExistException if variable with the specified name does not exist in this Process Data
	 * @throws ProcessVariableNotAnSDTException if the Process Variable is of primitive type - it cannot be of Structured data type
	 * @throws DfException
	 * @throws ParserConfigurationException 
	 */
	public void setProcessVariable(String variableName, String attributeName, Object[] newValues) throws ProcessVariableDoesNotExistException, ProcessVariableNotAnSDTException, DfException, ParserConfigurationException {

		ProcessVariable variable = this.getProcessVariable(variableName);
		if(variable.isPrimitiveType()){
			throw new ProcessVariableNotAnSDTException(variableName);
		}
		// Attribute paths are made absolute, for example "order/id" becomes "/order/id".
		if(!(attributeName.startsWith("/"))){
			attributeName = "/".concat(attributeName);
		}
		variable.setSDTAttrValue(attributeName,newValues);		
	}

	
	/**
	 * This method returns all Process Packages.
	 * @return Collection of {@code ProcessPackage} objects
	 */
	public Collection<ProcessPackage> getAllPackages(){
		// The returned collections are live views of the maps, so changes to the maps show through
		// them.
		return this.pkgNameToPkgMap.values();
	}


	/**
	 * This method returns all Process Variables.
	 * @return Collection of {@code ProcessVariable} objects
	 */
	public Collection<ProcessVariable> getAllVariables(){
		return this.varNameToPVMap.values();
	}
	
	/**
	 * This method returns the Process Attachments as a List.
	 * @return List of {@code ProcessAttachment} objects
	 */
	public List<ProcessAttachment> getProcessAttachments(){
		return this.processAttachments.getValuesList();
	}

	public ProcessAttachment getProcessAttachment(int attachIndex){
		return processAttachments.getValue(Integer.toString(attachIndex));
	}

	public ProcessAttachment getProcessAttachment(String attachIndex,int offset){
		return processAttachments.getValue(attachIndex,offset);
	}
	
	public void setProcessAttachments(List<ProcessAttachment> attachments){
		int index = 0;
		// Attachments are stored under the string keys "0", "1", ... in list order.
		for(ProcessAttachment attachment:attachments){
			this.processAttachments.setValue(Integer.toString(index), attachment);
			index++;
		}
	}

	public void setProcessAttachment(String attachIndex,int offset, ProcessAttachment processAttachment){
		this.processAttachments.setValue(attachIndex, offset, processAttachment);
	}	

	public void setProcessAttachment(int attachIndex, ProcessAttachment processAttachment){
		this.processAttachments.setValue(Integer.toString(attachIndex), processAttachment);
	}

	public void addProcessAttachment(ProcessAttachment attachment){
		// Appends directly to the list MultiValueData returns; whether that changes the stored
		// data depends on whether that list is backed by it.
		this.processAttachments.getValuesList().add(attachment);
	}

	public void removePackage(String packageName){
		this.pkgNameToPkgMap.remove(packageName);
	}

	public void removeAttachment(int attachmentIndex){
		// Removes by position; the int overload of List.remove is chosen because the argument is a
		// primitive.
		this.processAttachments.getValuesList().remove(attachmentIndex);
	}

	/**
	 * Returns a clone of this ProcessData object with cloned packages, variables and attachments
	 * @return the cloned object
	 */
	public ProcessData cloneProcessData(){
		List<ProcessPackage> clPkgs = new ArrayList<ProcessPackage>();
		List<ProcessVariable> clVars = new ArrayList<ProcessVariable>();
		List<ProcessAttachment> clProcessAttachments = new ArrayList<ProcessAttachment>();
		Collection<ProcessVariable> vars = this.getAllVariables();
		Collection<ProcessPackage> pkgs = this.getAllPackages();
		Collection<ProcessAttachment> attachments = this.getProcessAttachments();

		ProcessPackage clPkg;
		for(ProcessPackage pkg:pkgs){
			clPkg = pkg.clonePackage();
			clPkgs.add(clPkg);
		}

		ProcessVariable clVar;
		for(ProcessVariable var:vars){
			clVar = var.cloneProcessVariable();
			clVars.add(clVar);
		}

		ProcessAttachment clAttachment;
		for(ProcessAttachment attachment:attachments){
			clAttachment = attachment.cloneAttachment();
			clProcessAttachments.add(clAttachment);
		}

		// Cloning is deep for every entry; attachments are set after construction because the full
		// constructor does not take them.
		ProcessData clonedProcessData = new ProcessData(clPkgs,clVars);
		clonedProcessData.setProcessAttachments(clProcessAttachments);
		return clonedProcessData;	
	}
}
