/*
 * Base type for an activity's performer settings, carrying the performer type, the resolver used
 * to find performers and whether the work is manual. Every other accessor here throws
 * MethodNotImplementedError, so callers may only use those on a subclass that overrides them.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.exceptions.MethodNotImplementedError;
import com.seldevia.bpm.engine.model.PerformerType;
import com.seldevia.bpm.engine.runtime.resolver.performer.PerformerResolver;

public abstract class ActivityPerformer
{
   protected boolean isManual;

   protected PerformerType performerType;

   protected PerformerResolver performerResolver;

   /**
    * Values are stored exactly as given, with no null checks.
    */
   public ActivityPerformer(PerformerType performerType, PerformerResolver performerResolver, boolean isManual)
   {
      super();
      this.performerType = performerType;
      this.performerResolver = performerResolver;
      this.isManual = isManual;
   }

   public PerformerType getPerformerType()
   {
      return performerType;
   }

   public PerformerResolver getPerformerResolver()
   {
      return performerResolver;
   }

   public boolean isManual()
   {
      return isManual;
   }

   /**
    * Throws unless overridden; the same holds for each accessor below, so a caller holding only
    * the base type must know the concrete performer supports the setting it asks for.
    */
   public String getAutomaticMethodName()
   {
      throw new MethodNotImplementedError("ActivityPerformer.getAutomaticMethodName()");
   }

   public boolean isSaveResults()
   {
      throw new MethodNotImplementedError("ActivityPerformer.isSaveResults()");
   }
   
   public int getMethodTimeoutPeriod()
   {
      throw new MethodNotImplementedError("ActivityPerformer.getMethodTimeoutPeriod()");
   }
   
   public boolean isRetryOnFailure()
   {
      throw new MethodNotImplementedError("ActivityPerformer.isRetryOnFailure()");
   }
   
   public int getRetryIntervalInMinutes()
   {
      throw new MethodNotImplementedError("ActivityPerformer.getRetryIntervalInMinutes()");
   }

   public int getMaximumRetries()
   {
      throw new MethodNotImplementedError("ActivityPerformer.getMaximumRetries()");
   }

   public ActivityFailureActions getActivityFailureAction()
   {
      throw new MethodNotImplementedError("ActivityPerformer.getActivityFailureAction()");
   }
   
   public boolean isDelegateWork()
   {
      throw new MethodNotImplementedError("ActivityPerformer.isDelegateWork()");
   }
   
   public AssigneeType assignToIfDelegationFails()
   {
      throw new MethodNotImplementedError("ActivityPerformer.assignToIfDelegationFails()");
   }

   public boolean isHaveSomeElseRepeatTask()
   {
      throw new MethodNotImplementedError("ActivityPerformer.isHaveSomeElseRepeatTask()");
   }

   public boolean isPerformersSignOffRequired()
   {
      throw new MethodNotImplementedError("ActivityPerformer.isPerformersSignOffRequired()");
   }

}
