package com.zenrelix.workflow.engine.model.flowengine;

/**
 * Plain stand-in for the workflow engine's flow model, which is not part of this module. This
 * module only passes it along.
 */
public class FlowModel {
}
