/*
 * Holds one service definition as a fixed set of references: the constructor stores every argument
 * as given, with no checks for null or empty values, and each getter hands back that same field.
 * ServiceDefinitionDAO builds instances in load and reads every getter back in save. A field added
 * here therefore needs matching changes on both sides of the DAO to survive a round trip.
 */
package com.seldevia.bps;

import com.seldevia.bps.schema.SchemaConfig;

import java.util.Map;

/**
 * What an automatic activity, an inbound listener or a mail template runs: the design and runtime
 * modules, the configuration parameters with their types, the message copy rules, the tree
 * nodes the user added to the input and output messages, and the message schemas.
 * ServiceDefinitionDAO reads and writes it as XML. The getters return the held maps and arrays,
 * not copies.
 */
public class ServiceDefinition {
    private final String name;
    private final String runtimeModuleName;
    private final String designModuleName;
    /**
     * Maps a config parameter name to its value. configTypes uses the same names as keys for each
     * parameter's type, and the DAO looks a type up by the parameter's name when writing.
     */
    private final Map<String, String> configParams;
    private final Map<String, String> configTypes;
    /**
     * There are three rule sets, kept apart by message: input, output and correlation. Each is
     * written and read under its own element name.
     */
    private final MappingRule[] inputMsgCopyRules;
    private final MappingRule[] outputMsgCopyRules;
    private final MappingRule[] correlationMsgCopyRules;
    /**
     * Paths of the tree nodes added to the input and output message trees, kept as plain strings
     * in file order.
     */
    private final String[] userDefinedInputTreeNodes;
    private final String[] userDefinedOutputTreeNodes;
    private final SchemaConfig[] inputSchemas;
    private final SchemaConfig[] outputSchemas;

    /**
     * Arrays and maps built by the DAO on load are never null, though the name and module names
     * may be. A caller building one directly may pass null for any array or map, and save then
     * leaves that part out.
     */
    public ServiceDefinition(String name, String runtimeModuleName, String designModuleName,
            Map<String, String> configParams, Map<String, String> configTypes,
            MappingRule[] inputMsgCopyRules, MappingRule[] outputMsgCopyRules, MappingRule[] correlationMsgCopyRules,
            String[] userDefinedInputTreeNodes, String[] userDefinedOutputTreeNodes,
            SchemaConfig[] inputSchemas, SchemaConfig[] outputSchemas) {
        this.name = name;
        this.runtimeModuleName = runtimeModuleName;
        this.designModuleName = designModuleName;
        this.configParams = configParams;
        this.configTypes = configTypes;
        this.inputMsgCopyRules = inputMsgCopyRules;
        this.outputMsgCopyRules = outputMsgCopyRules;
        this.correlationMsgCopyRules = correlationMsgCopyRules;
        this.userDefinedInputTreeNodes = userDefinedInputTreeNodes;
        this.userDefinedOutputTreeNodes = userDefinedOutputTreeNodes;
        this.inputSchemas = inputSchemas;
        this.outputSchemas = outputSchemas;
    }

    public String getName() {
        return name;
    }

    public String getRuntimeModuleName() {
        return runtimeModuleName;
    }

    public String getDesignModuleName() {
        return designModuleName;
    }

    public Map<String, String> getConfigParams() {
        return configParams;
    }

    public Map<String, String> getConfigTypes() {
        return configTypes;
    }

    public MappingRule[] getInputMsgCopyRules() {
        return inputMsgCopyRules;
    }

    public MappingRule[] getOutputMsgCopyRules() {
        return outputMsgCopyRules;
    }

    public MappingRule[] getCorrelationMsgCopyRules() {
        return correlationMsgCopyRules;
    }

    public String[] getUserDefinedInputTreeNodes() {
        return userDefinedInputTreeNodes;
    }

    public String[] getUserDefinedOutputTreeNodes() {
        return userDefinedOutputTreeNodes;
    }

    public SchemaConfig[] getInputSchemas() {
        return inputSchemas;
    }

    public SchemaConfig[] getOutputSchemas() {
        return outputSchemas;
    }

    @Override
    public String toString() {
        // Only the name and module names appear, so two definitions that differ only in rules or
        // parameters print alike.
        return "ServiceDefinition(" + name + ", runtime " + runtimeModuleName + ", design " + designModuleName + ")";
    }
}
