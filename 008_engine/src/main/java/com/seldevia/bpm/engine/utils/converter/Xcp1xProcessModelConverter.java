package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.engine.model.PackageType;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.notifications.EmailNotifications;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerList;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.sdt.DfStructuredDataTypeDAOFactory;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAOEx;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts from design model process to engine model process
 *
 */
public enum Xcp1xProcessModelConverter {

	instance;

	/**
	 * converts the design model into an engine model
	 *
	 * @param designProcessModel
	 * @param session
	 * @return
	 */
	public ProcessModel convert( com.seldevia.bpm.model.process.Process designProcessModel , IDfSession session ) {
		
		// These three locals are never read after the try block; each step assigns its result
		// before the next one uses it.
		Map<String, List<Activity>> initToStartActivityMap = null;
		ProcessDataModel processDataModel = null;
		ProcessParameters processParams = null;
		
		try {
			// create process data model i.e. process types & packages information
			processDataModel = createProcessDataModel( designProcessModel.getProcessData() , session );
			
			// create process parameters object
			processParams = createProcessParameters( designProcessModel.getProcessData().getParameters() );

			// create activities
			Map<String, Activity> activityNameToActivityMap = createActivityNameToRuntimeActivityMap( session , designProcessModel.getActivities() );

			//for each activity, set the transition information required by the engine
			setActivityTransitions( session , designProcessModel , processDataModel , processParams , activityNameToActivityMap );

			// creates the map which contains the eventType to SD of the notification template
			HashMap<NotificationEventTypes, ServiceDefinition> eventTypeTemplateMap = getEventTypeTemplateMap( session , designProcessModel.getDefaultSettings().getDefaultEventNotificationTemplate() );

			// create the email notification
			EmailNotifications emailNotifications = new EmailNotifications( eventTypeTemplateMap );

			// retrieve current activity to previous activity performer map
			// this map contains the current activity to the previous activity name, whose performers are to be given the current activity by default.
			HashMap<String,String> currActPrevActPerformerMap = createCurrActPrevActPerformerMap( designProcessModel );
			
			// Activities are passed as the values of a name-keyed map, so two design activities
			// with the same name yield only one engine activity, and the list order follows the
			// map rather than the design model.
			ProcessModel processModel = new ProcessModel(designProcessModel.getStorageId(),
					designProcessModel.getName(),
					processDataModel,
					processParams, 
					new ArrayList<> ( activityNameToActivityMap.values() ),
					currActPrevActPerformerMap, 
					emailNotifications, 
					designProcessModel.getWorkflowInstructions(),
					new ArrayList<>());
			processModel.setWebServiceTargetNamespace(designProcessModel.getWebServiceTargetNamespace());
			return processModel;
			
		} catch ( Exception pde ) {
			// Every checked or runtime failure in the conversion steps is wrapped here, so callers
			// see only ProcessModelRetrievingException with the cause attached.
			throw new ProcessModelRetrievingException ( "error retrieving the runtime process model " , pde );
		}
	}

	/**
	 * This method converts the design activities to runtime activities and returns a map
	 * which has the activity name to activity
	 * @param session
	 * @param activities
	 * @return
	 * @throws Exception 
	 */
	private Map<String, Activity> createActivityNameToRuntimeActivityMap( IDfSession session , List<com.seldevia.bpm.model.activity.Activity> activities ) throws Exception {
		// Sized to the activity count. A later activity with the same name replaces the earlier
		// entry.
		Map<String, Activity> activityNameToActivityMap = new HashMap<>( activities.size() );

		for ( com.seldevia.bpm.model.activity.Activity designActivity : activities ) {
			// Engine activities are built first without transitions, because transitions refer to
			// other activities by name and need the complete map.
			Activity engineActivity = Xcp1xProcessActivityConverter.instance.createEngineActivity( session , designActivity );
			activityNameToActivityMap.put( designActivity.getName() , engineActivity );
		}
		return activityNameToActivityMap;
	}

	/**
	 * This method creates the Map which contains the EventType to ServiceDefinition of the notification template
	 * @param session
	 * @param procesNotifiers
	 * @return
	 * @throws DfException 
	 */
	private HashMap<NotificationEventTypes, ServiceDefinition> getEventTypeTemplateMap( IDfSession session , Map<EventType, EMailTemplate> procesNotifiers ) throws DfException {
		HashMap<NotificationEventTypes,ServiceDefinition> eventTypeTemplateMap = new HashMap<>();
		
		// Event types that match none of the branches below get no entry, so no notification
		// template is registered for them.
		for ( EventType eventType : procesNotifiers.keySet() ) {
			// Assumes every template reference is a DocumentumReference; any other reference type
			// fails with a ClassCastException, which convert wraps.
			String emailTemplateId = ( ( DocumentumReference ) procesNotifiers.get( eventType ).getEmailTemplate() ).getObjectId();

			// this represents the email template service definition which will be used for this notification event
			ServiceDefinition serviceDefinition = ModelConversionUtils.getEmailTemplateServiceDefinition( session ,
					emailTemplateId );

			// this represents the type of email notification event for which the template has been defined.
			if ( eventType == EventType.WORKITEM_STARTED ) {
				eventTypeTemplateMap.put( NotificationEventTypes.TASK_CREATED , serviceDefinition );
			} else if ( eventType == EventType.WORKITEM_DELEGATED ) {
				eventTypeTemplateMap.put(  NotificationEventTypes.TASK_DELEGATED , serviceDefinition );
			} else if ( eventType == EventType.ACTIVITY_INSTANCE_STATE_CHANGED ) {
				// An activity instance state change is treated as a task failure for notification
				// purposes.
				eventTypeTemplateMap.put(  NotificationEventTypes.TASK_FAILED , serviceDefinition );
			} else if ( eventType == EventType.PRE_TIMER_EXPIRED ) {
				eventTypeTemplateMap.put(  NotificationEventTypes.PRE_TIMER_EXPIRED , serviceDefinition );
			}
			else if ( eventType == EventType.POST_TIMER_EXPIRED ) {
				eventTypeTemplateMap.put( NotificationEventTypes.POST_TIMER_EXPIRED, serviceDefinition );
			}
		}return eventTypeTemplateMap;
	}

	/**
	 * This method retrieves the current activity to previous activity performer map
	 * @param designProcessModel
	 * @return
	 */
	private HashMap<String, String> createCurrActPrevActPerformerMap( com.seldevia.bpm.model.process.Process designProcessModel ) {

		HashMap<String,String> currActPrevActPerformerMap = new HashMap<>();
		// Only manual performer configurations are inspected; other configurations contribute no
		// entry.
		for ( com.seldevia.bpm.model.activity.Activity activity : designProcessModel.getActivities() ) {
			PerformerConfiguration perfConfig = activity.getPerformerConfig();

			if ( perfConfig instanceof ManualPerformerConfiguration ) {
				ManualPerformerConfiguration manualPerfConfig = ( ManualPerformerConfiguration )perfConfig;
				PerformerList perfList = manualPerfConfig.getPerformerList();

				// If several performers of one activity point to previous activities, the last one
				// found wins because the map is keyed by the current activity name.
				for ( Performer perf : perfList.getPerformers() ) {
					DataResolutionConfig dataResConfig = perf.getDataResolutionConfig();

					// update the curr activity prev activity performer map in case of prev actis
					if ( dataResConfig instanceof PreviousActivityPerfomerResolutionConfig ) {
						PreviousActivityPerfomerResolutionConfig prevActPerfResCon = ( PreviousActivityPerfomerResolutionConfig )dataResConfig;

						// A previous-activity resolution without an activity set is skipped rather
						// than mapped to null.
						if ( prevActPerfResCon.getActivity() != null ) {
							currActPrevActPerformerMap.put( activity.getName() , prevActPerfResCon.getActivity().getName() );
						}
					}
				}
			}
		}return currActPrevActPerformerMap;
	}

	/**
	 * This method will create the process parameters model for the base engine process to use
	 * @param parameters
	 * @return
	 */
	private ProcessParameters createProcessParameters( List<ProcessParameter> parameters ) {
		List<com.seldevia.bpm.engine.model.ProcessParameter> processParamList = new ArrayList<>();
		// The engine parameter list keeps the order of the design parameter list.
		for ( ProcessParameter processParam : parameters ) {
			com.seldevia.bpm.engine.model.ProcessParameter param = new com.seldevia.bpm.engine.model.ProcessParameter(processParam.getName(), processParam.getDescription(), processParam.getType(), processParam.getDefaultValue());
			processParamList.add(param);
		}
		return new ProcessParameters( processParamList );
	}

	/**
	 * This method creates the process data model which contains the declared types by this process
	 * and also the packages involved in the process flow 
	 * @param processData
	 * @return
	 */
	private ProcessDataModel createProcessDataModel( ProcessData processData , IDfSession session ) {
		
		// create a list of all the process vars
		List<ProcessVariableType> processVarTypeList = createProcessVariables( processData , session );

		// create the package type for all the packages available in this process
		List<PackageType> packageTypeList = createPackages( session , processData );
		
		// Variables are resolved before packages, so an SDT lookup failure is reported before any
		// package type lookup.
		return new ProcessDataModel( processVarTypeList , packageTypeList );
	}

	/**
	 * This method will create the pacakge types which would be used by this process
	 * to represent all the data associated to the this process.
	 * @param session
	 * @param processData
	 * @return
	 */
	private List<PackageType> createPackages( IDfSession session , ProcessData processData ) {
		List<PackageType> packageTypeList = new ArrayList<>();

		for ( com.seldevia.bpm.model.process.Package pkg : processData.getPackages() ) {

			// create the package characteristics associated with this package
			PackageCharacteristics pkgChars = processData.getPackageCharacteristics().get( pkg );
			com.seldevia.bpm.engine.model.PackageCharacteristics pc =
					new com.seldevia.bpm.engine.model.PackageCharacteristics(pkgChars.getVersionLabel(), pkgChars.isVisible(), pkgChars.isMandatory());

			String pkgType = null;
			try {
				// The package type is stored as a repository object id and resolved to its type
				// name through the session.
				pkgType = ModelUtils.findDocumentumTypeName(session , new DfId( ( ( DocumentumReference ) pkg.getType() ).getObjectId() ) );
			} catch ( ProcessModelDAOException e ) {
				// The message uses the reference's toString, not the resolved id.
				throw new ProcessModelRetrievingException ( "Error occurred while finding package type for: " + pkg.getType() ,e );
			}
			PackageType packageType = new PackageType( pkg.getName() , pkgType , pc);
			packageTypeList.add( packageType );
		}return packageTypeList;
	}

	/**
	 * This method will create the process variables used by the process
	 * @param processData
	 * @return
	 */
	private List<ProcessVariableType> createProcessVariables( ProcessData processData , IDfSession session ) {
		List<ProcessVariableType> processVarTypeList = new ArrayList<>();

		// populate all the declared type information
		for( Variable variable : processData.getVariables() )  {

			ProcessVariableType processVarType;
			// Any variable that is not a SimpleVariable is treated as a ComplexVariable whose SDT
			// is held as a DocumentumReference.
			if ( variable instanceof SimpleVariable ) {
				processVarType = new ProcessVariableType( variable.getName() , ( ( SimpleVariable ) variable ).getType() , ( ( SimpleVariable ) variable ).getDefaultValue() );
			} else {
				DocumentumReference sdtExtRef = ( DocumentumReference ) ( ( ComplexVariable ) variable).getSdtType();
				try {
					IDfStructuredDataTypeDAOEx sdtDAO = DfStructuredDataTypeDAOFactory.getDocbaseDAO();
					IDfStructuredDataType sdtType = sdtDAO.lookupStructuredDataTypeById( session , sdtExtRef.getObjectId() );
					processVarType = new ProcessVariableType( variable.getName() , sdtType );
				} catch ( Exception e ) {
					throw new ProcessModelRetrievingException( "Error while loading the SDT " + variable.getName() , e);
				}

			}
			processVarTypeList.add( processVarType );
		}return processVarTypeList;
	}

	/**
	 * This method sets the transitions of each design activity on the matching runtime activity
	 * @param session
	 * @param designProcessModel
	 * @param processDataModel
	 * @param processParams
	 * @param activityNameToRuntimeActivityMap
	 * @throws Exception 
	 */
	private void setActivityTransitions( IDfSession session ,
			com.seldevia.bpm.model.process.Process designProcessModel ,
			ProcessDataModel processDataModel , 
			ProcessParameters processParams , 
			Map<String, Activity> activityNameToRuntimeActivityMap ) throws Exception {
		// Runs after all engine activities exist so transition targets can be resolved from the
		// name map.
		for ( com.seldevia.bpm.model.activity.Activity activityModel : designProcessModel.getActivities() ) {
			Xcp1xProcessActivityConverter.instance.setActivityTransitions( session , processDataModel , designProcessModel.getProcessData() , processParams , activityModel , activityNameToRuntimeActivityMap );
		}
	}
}
