package com.seldevia.bpm.transition;

import com.seldevia.bpm.docbase.DocbaseClient;

/**
 * Entry point for evaluating the transition conditions of an activity in a named repository.
 */
public interface TransitionDocbaseClient extends DocbaseClient {

/**
 * Takes every argument as a string, including sequence number, time and cost. Any failure surfaces
 * as TransitionException.
 */
public int getFirstTruePredicateIndex(String user, String password, String docbase, String serverConfig,
        String workflow, String workitem, String activity, String actseqno, String returnValue, String execResult,
        String userTime, String userCost) throws TransitionException;

}
