package com.seldevia.bpm.rtutil;

//expand param expressions for workflow process
public interface IWorkflowParamResolutionScheme extends IParamResolutionScheme{
}
