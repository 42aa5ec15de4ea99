/*
 * Builds a listener for one inbound activity. createListener wraps the activity's receive details
 * in a one-element list, loads the listener module named by the activity's service definition from
 * the docbase, and initializes it with that list, the session's session manager and the docbase
 * name. startListener and shutdownListener pass straight to the listener's own startUp and
 * shutDown, so a caller creates, then starts, then later shuts down the returned listener.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityType;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.inbound.Listener;
import com.seldevia.bps.inbound.ReceiveActivityAction;
import com.seldevia.bps.inbound.ReceiveActivityInfo;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InboundListenerUtils {
	@SuppressWarnings("deprecation")
	public static Listener createListener(Activity activity, IDfSession session)
			throws Exception {

		List<ReceiveActivityInfo> recvActInfo = new ArrayList<ReceiveActivityInfo>();
		recvActInfo.add(createRecvActInfo(activity, session));

		// The module is chosen from the service definition of the list's first element, which is
		// the only one here.
		Listener lsnr = create(recvActInfo.get(0).getServiceDef(), session);
		lsnr.init(recvActInfo, session.getSessionManager(),
				session.getDocbaseName());
		return lsnr;
	}

	public static void startListener(Listener lsnr) throws Exception {
		lsnr.startUp();
	}

	public static void shutdownListener(Listener lsnr) throws Exception {
		lsnr.shutDown();
	}

	private static Listener create(ServiceDefinition servDef, IDfSession session)
			throws DfException {
		String moduleName = servDef.getRuntimeModuleName();
		Object obj = DocbaseUtils.newModule(session, moduleName);
		// Any loaded module that does not implement Listener is rejected with a RuntimeException
		// naming the module and its actual class.
		if (!(obj instanceof Listener)) {
			throw new RuntimeException("Module " + moduleName + "of type "
					+ obj.getClass().getName()
					+ " is not compatible "
					+ Listener.class.getName() + " interface");
		}
		return ((Listener) obj);
	}

	private static ReceiveActivityInfo createRecvActInfo(Activity activity, IDfSession session)
			throws Exception {

		ProcessModel processModel = activity.getProcessModel();

		// get details of the matching runtime activity as well as process model
		String processID = processModel.getId();
		String processChronicleId = processModel.getId();
		String processName = processModel.getName();
		String activityID = activity.getId();
		String activityName = activity.getName();
		ServiceDefinition serviceDef = activity.getServiceDefinition(session);

		ActivityType type = activity.getActivityType();
		ReceiveActivityAction action = null;
		// INBOUND_INITIATE maps to starting a new process instance and INBOUND_STEP to completing
		// a workitem; every other activity type throws, so only inbound activities can get a
		// listener.
		if (type == ActivityType.INBOUND_INITIATE)
			action = ReceiveActivityAction.INITIATE_PROCESS_INSTANCE;
		else if (type == ActivityType.INBOUND_STEP)
			action = ReceiveActivityAction.COMPLETE_WORKITEM;
		else {
			throw new RuntimeException("Activity: " + activityName
					+ " is not a Inbound Activity");
		}

		// Both trailing dates are set to the current time at the moment the info is built.
		ReceiveActivityInfo recActivityInfo = new ReceiveActivityInfo(
				processID, processChronicleId, processName, activityID,
				activityName, action, // activity action
				serviceDef, // activity service definition
				new Date(), // initiation time
				new Date());

		return recActivityInfo;

	}

}
