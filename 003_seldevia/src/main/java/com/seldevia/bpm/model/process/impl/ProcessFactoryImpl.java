package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.process.AuditLevel;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.DefaultProcessSettings;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.IndexType;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.PackageSchema;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;
import com.seldevia.bpm.rtutil.XMLEncodingDetector;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionConfigError;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 * end-user-doc -->
 * 
 * @generated
 */
public class ProcessFactoryImpl extends EFactoryImpl implements ProcessFactory {
	/**
	 * Creates the default factory implementation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public static ProcessFactory init() {
		try {
			ProcessFactory theProcessFactory = 
				(ProcessFactory) EPackage.Registry.INSTANCE.getEFactory(
						"http://seldevia.com/bpm1.x/process");
			if (theProcessFactory != null) {
				return theProcessFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ProcessFactoryImpl();
	}

	/**
	 * Creates an instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public ProcessFactoryImpl() {
		super();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ProcessPackage.PROCESS:
				return (EObject) createProcess();

			case ProcessPackage.NOTE:
				return (EObject) createNote();

			case ProcessPackage.DEFAULT_PROCESS_SETTINGS:
				return (EObject) createDefaultProcessSettings();

			case ProcessPackage.SEQUENCE_FLOW:
				return (EObject) createSequenceFlow();

			case ProcessPackage.CORRELATION_SET:
				return (EObject) createCorrelationSet();

			case ProcessPackage.DATA_LEAF_NODE:
				return (EObject) createDataLeafNode();

			case ProcessPackage.PROCESS_DATA:
				return (EObject) createProcessData();

			case ProcessPackage.PACKAGE:
				return (EObject) createPackage();

			case ProcessPackage.PACKAGE_SCHEMA:
				return (EObject) createPackageSchema();

			case ProcessPackage.PROCESS_PARAMETER:
				return (EObject) createProcessParameter();

			case ProcessPackage.SIMPLE_VARIABLE:
				return (EObject) createSimpleVariable();

			case ProcessPackage.COMPLEX_VARIABLE:
				return (EObject) createComplexVariable();

			case ProcessPackage.PACKAGE_CHARACTERISTICS:
				return (EObject) createPackageCharacteristics();

			case ProcessPackage.VARIABLE_CHARACTERISTICS:
				return (EObject) createVariableCharacteristics();

			case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP:
				return (EObject) createPackageCharacteristicMap();

			case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP:
				return (EObject) createVariableCharacteristicMap();

			case ProcessPackage.EMAIL_TEMPLATE:
				return (EObject) createEMailTemplate();

			case ProcessPackage.SERVICE_DEFINITION_CONTAINER:
				return (EObject) createServiceDefinitionContainer();

			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case ProcessPackage.FLOW_TYPE:
				return createFlowTypeFromString(eDataType, initialValue);

			case ProcessPackage.INDEX_TYPE:
				return createIndexTypeFromString(eDataType, initialValue);

			case ProcessPackage.AUDIT_LEVEL:
				return createAuditLevelFromString(eDataType, initialValue);

			case ProcessPackage.IDF_STRUCTURED_DATA_TYPE:
				return createIDfStructuredDataTypeFromString(eDataType, initialValue);

			case ProcessPackage.IDF_PRIMITIVE_TYPE:
				return createIDfPrimitiveTypeFromString(eDataType, initialValue);

			case ProcessPackage.SERVICE_DEFINITION:
				return createServiceDefinitionFromString(eDataType, initialValue);

			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case ProcessPackage.FLOW_TYPE:
				return convertFlowTypeToString(eDataType, instanceValue);

			case ProcessPackage.INDEX_TYPE:
				return convertIndexTypeToString(eDataType, instanceValue);

			case ProcessPackage.AUDIT_LEVEL:
				return convertAuditLevelToString(eDataType, instanceValue);

			case ProcessPackage.IDF_STRUCTURED_DATA_TYPE:
				return convertIDfStructuredDataTypeToString(eDataType, instanceValue);

			case ProcessPackage.IDF_PRIMITIVE_TYPE:
				return convertIDfPrimitiveTypeToString(eDataType, instanceValue);

			case ProcessPackage.SERVICE_DEFINITION:
				return convertServiceDefinitionToString(eDataType, instanceValue);

			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public com.seldevia.bpm.model.process.Process createProcess() {
		return new ProcessImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Note createNote() {
		return new NoteImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public DefaultProcessSettings createDefaultProcessSettings() {
		return new DefaultProcessSettingsImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public SequenceFlow createSequenceFlow() {
		return new SequenceFlowImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public CorrelationSet createCorrelationSet() {
		return new CorrelationSetImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public DataLeafNode createDataLeafNode() {
		return new DataLeafNodeImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ProcessData createProcessData() {
		return new ProcessDataImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public com.seldevia.bpm.model.process.Package createPackage() {
		return new PackageImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public PackageSchema createPackageSchema() {
		return new PackageSchemaImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ProcessParameter createProcessParameter() {
		return new ProcessParameterImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public SimpleVariable createSimpleVariable() {
		return new SimpleVariableImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ComplexVariable createComplexVariable() {
		return new ComplexVariableImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public PackageCharacteristics createPackageCharacteristics() {
		return new PackageCharacteristicsImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public VariableCharacteristics createVariableCharacteristics() {
		return new VariableCharacteristicsImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Map.Entry<com.seldevia.bpm.model.process.Package, PackageCharacteristics> createPackageCharacteristicMap()
	{
		return new PackageCharacteristicMapImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Map.Entry<Variable, VariableCharacteristics> createVariableCharacteristicMap()
	{
		return new VariableCharacteristicMapImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EMailTemplate createEMailTemplate() {
		return new EMailTemplateImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ServiceDefinitionContainer createServiceDefinitionContainer()
	{
		return new ServiceDefinitionContainerImpl();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public FlowType createFlowTypeFromString(EDataType eDataType, String initialValue) {
		FlowType result = FlowType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertFlowTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public IndexType createIndexTypeFromString(EDataType eDataType, String initialValue) {
		IndexType result = IndexType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertIndexTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public AuditLevel createAuditLevelFromString(EDataType eDataType, String initialValue) {
		AuditLevel result = AuditLevel.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertAuditLevelToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public IDfStructuredDataType createIDfStructuredDataTypeFromString(EDataType eDataType, String initialValue) {
		return (IDfStructuredDataType) super.createFromString(eDataType, initialValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertIDfStructuredDataTypeToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public IDfPrimitiveType createIDfPrimitiveTypeFromString(EDataType eDataType, String initialValue) {
		return (IDfPrimitiveType) super.createFromString(eDataType, initialValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String convertIDfPrimitiveTypeToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * Parse the String in XML format and return the ServiceDefinition
	 * object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 *
	 */
	public ServiceDefinition createServiceDefinitionFromString(EDataType eDataType, String initialValue) {
		// Check for null or empty string
		if(StringUtils.isEmpty(initialValue))
			return null;

		ServiceDefinitionDAO sdDao = new ServiceDefinitionDAO();

		String encodingScheme;
		try {
			encodingScheme = XMLEncodingDetector.determineJavaEncoding(initialValue.getBytes());
		} catch(Exception e) {
			encodingScheme = XMLEncodingDetector.convertToJavaEncoding("UTF-8");
		}

		ByteArrayInputStream byteStream = null;
		try {
			byteStream = new ByteArrayInputStream(initialValue.getBytes(encodingScheme));
			return sdDao.load(byteStream);
		} catch(Exception e) {
			throw new RuntimeException("An error occured while creating service definition for the string " + initialValue,e);
		} finally {
			try {
				if(byteStream != null) byteStream.close();
			} catch(IOException ignore) {}
		}
	}

	/**
	 * Save the definition of the Service into the String stream
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public String convertServiceDefinitionToString(EDataType eDataType, Object instanceValue) {
		if(instanceValue == null)
			return null;
		String encoding = "UTF-8";
		ServiceDefinitionDAO sdDao = new ServiceDefinitionDAO();
		ServiceDefinition sd = (ServiceDefinition) instanceValue;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			sdDao.save(sd,bos);
		} catch (ServiceDefinitionConfigError e) {
			throw new RuntimeException("An error occured while converting Service Definition to String " + sd.toString(),e);
		} finally {
			try {
				bos.close();
			} catch(IOException ignore) {}
		}

		byte[] bytes = bos.toByteArray();
		String encodingScheme;
		try {
			encodingScheme = XMLEncodingDetector.determineJavaEncoding(bytes);
		} catch(Exception e) {
			encodingScheme = XMLEncodingDetector.convertToJavaEncoding("UTF-8");
		}

		try {
			return bos.toString(encodingScheme);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("An error occured while converting Service Definition to String " + sd.toString(),e);
		}
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ProcessPackage getProcessPackage() {
		return (ProcessPackage) getEPackage();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @deprecated use the more appropriate {@link #getProcessPackage()} that
	 *             has a more appropriate return type (ProcessPackage).
	 * @generated
	 */
	public static ProcessPackage getPackage() {
		return ProcessPackage.eINSTANCE;
	}

}
