package com.seldevia.bpm.model;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.docbase.flow.DmFlowHandler;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.sdt.IDfPrimitiveType;

/**
 * The process the model tests share: Start (initiate) -> Review (manual, the first activity of a
 * workflow, performed by the supervisor) -> End, with an integer process variable "amount".
 */
public class SampleProcess {

    public static Process build(String name) {
        ModelFactory factory = ModelFactory.INSTANCE;
        Process process = factory.createProcess();
        process.setName(name);
        Activity start = factory.createDefaultInitiateActivity(process, "Start");
        Activity review = factory.createManualActivity(process, "Review");
        review.setActivityType(ActivityType.BEGIN);
        Activity end = factory.createManualActivity(process, "End");
        end.setActivityType(ActivityType.END);
        factory.createSequenceFlowInProcess(process, start, review).setName("toReview");
        factory.createSequenceFlowInProcess(process, review, end).setName("toEnd");
        // Names the ports of the flows, as the repository mapping does before it saves a process.
        DmFlowHandler.instance.resolvePortNames(process.getFlows());
        process.getProcessData().getVariables().add(factory.createVariable("amount", IDfPrimitiveType.INT));
        return process;
    }
}
