package com.seldevia.bps.schema;

/**
 * A message schema of a service definition: the repository object that holds it and the module
 * that translates it. Instances are changed only through a builder.
 */
public class SchemaConfig {
    private final String objectID;
    private final String translator;

    public SchemaConfig(String objectID, String translator) {
        this.objectID = objectID;
        this.translator = translator;
    }

    public String getObjectID() {
        return objectID;
    }

    public String getTranslator() {
        return translator;
    }

    /**
     * Returns a builder that starts from the values of this config.
     */
    public Builder getBuilder() {
        // The builder holds its own copies of both values. Changing it leaves this config as it
        // is, and build returns a new instance.
        return new Builder(objectID, translator);
    }

    public static class Builder {
        private String objectID;
        private String translator;

        /**
         * Private, so a builder is only had through getBuilder, starting from an existing config.
         */
        private Builder(String objectID, String translator) {
            this.objectID = objectID;
            this.translator = translator;
        }

        /**
         * Only the object id can be changed. The translator is carried over as it was.
         */
        public Builder setObjectID(String objectID) {
            this.objectID = objectID;
            return this;
        }

        public SchemaConfig build() {
            return new SchemaConfig(objectID, translator);
        }
    }
}
