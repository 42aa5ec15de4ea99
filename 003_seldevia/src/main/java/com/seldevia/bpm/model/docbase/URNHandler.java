/*
 * Builds and parses colon-separated URN strings of the form urn:modelType:documentumType, with an
 * optional object part. The nested Builder holds the six parts. Its string constructor splits an
 * existing URN into those fields, and build() joins them back in the same order, using at most one
 * object form. parseURN is a shorthand for the parsing constructor.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

/**
 * Container for Builder and parseURN; it has no state of its own.
 */
public class URNHandler {

    public static class Builder {

        /**
         * Parts of the URN, any of which may be null. build() requires the first two and emits at
         * most one of the object forms held by the other four.
         */
        String modelType;
        String documentumType;
        String objectName;
        String objectId;
        String chronicleId;
        String versionLabel;

        public Builder() {

        }

        /**
         * Rejects null or empty input, text not starting with "urn:" and input with fewer than
         * three colon-separated fragments. String.split drops trailing empty fragments, so
         * "urn:a:b:" parses like "urn:a:b". Fragments 1 and 2 become the model type and the
         * Documentum type. A fourth fragment that is not an object id is stored as objectName, so
         * "urn:a:b:name" yields objectName "name".
         */
        public Builder(String urn) {

            if (StringUtils.isEmpty(urn)) {
                throw new IllegalArgumentException("URN is empty / null: " + urn);
            }
            final String[] urnFragments = urn.split(":");
            if (!urn.startsWith("urn:") || urnFragments.length < 3) {
                throw new IllegalArgumentException("Invalid URN specified: " + urn);
            }
            setModelType(urnFragments[1]);
            setDocumentumType(urnFragments[2]);

            // the object part is optional
            if (urnFragments.length > 3) {
                // An object id followed by exactly one more fragment is read as a chronicle id
                // plus version label, and an object id alone is read as an object id. With six or
                // more fragments after an object id no object field is set, and after a non-id
                // fourth fragment the remaining fragments are ignored.
                if (DfId.isObjectId(urnFragments[3])) {
                    if (urnFragments.length == 5) {
                        this.setChronicleId(urnFragments[3]);
                        this.setVersionLabel(urnFragments[4]);
                    } else if (urnFragments.length == 4) {
                        this.setObjectId(urnFragments[3]);
                    }
                } else {
                    this.setObjectName(urnFragments[3]);
                }
            }
        }

        public Builder setModelType(String modelType) {
            this.modelType = modelType;
            return this;
        }

        public Builder setDocumentumType(String documentumType) {
            this.documentumType = documentumType;
            return this;
        }

        public Builder setObjectName(String objectName) {
            this.objectName = objectName;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        /**
         * Stores the id's string form; a null IDfId throws NullPointerException.
         */
        public Builder setObjectId(IDfId objectId) {
            this.objectId = objectId.getId();
            return this;
        }

        public Builder setChronicleId(String chronicleId) {
            this.chronicleId = chronicleId;
            return this;
        }

        public Builder setVersionLabel(String versionLabel) {
            this.versionLabel = versionLabel;
            return this;
        }

        public String getModelType() {
            return modelType;
        }

        public String getDocumentumType() {
            return documentumType;
        }

        public String getObjectName() {
            return objectName;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getChronicleId() {
            return chronicleId;
        }

        public String getVersionLabel() {
            return versionLabel;
        }

        /**
         * Requires modelType and documentumType and otherwise throws IllegalArgumentException
         * carrying the builder's toString. For the object part the first non-empty form wins:
         * objectName, then objectId, then chronicleId with versionLabel, and the last pair is
         * appended only when both are set. Example: model type a, Documentum type b, with both
         * objectName n and an objectId set, gives "urn:a:b:n". If neither objectName nor objectId
         * is set and only a chronicle id is present, the result is just "urn:a:b".
         */
        public String build() {
            //urn:modelType:documentumType : <objectName | objectId | [versionSeriesId:versionLabel]>
            final StringBuilder urn = new StringBuilder();
            urn.append("urn");
            if (StringUtils.isEmpty(modelType)) {
                throw new IllegalArgumentException("Model Type is required: " + this.toString());
            }
            urn.append(":").append(modelType);   //required

            if (StringUtils.isEmpty(documentumType)) {
                throw new IllegalArgumentException("Documentum Type is required: " + this.toString());
            }
            urn.append(":").append(documentumType);    //required

            if (!StringUtils.isEmpty(objectName)) {
                urn.append(":").append(objectName);
            } else if (!StringUtils.isEmpty(objectId)) {
                urn.append(":").append(objectId);
            } else if (!StringUtils.isEmpty(chronicleId) && !StringUtils.isEmpty(versionLabel)) {
                urn.append(":").append(chronicleId).append(":").append(versionLabel);
            }

            return urn.toString();
        }

        /**
         * Compares all six fields with null-safe equality; hashCode combines the same six fields,
         * so equal builders hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Builder builder = (Builder) o;

            if (chronicleId != null ? !chronicleId.equals(builder.chronicleId) : builder.chronicleId != null)
                return false;
            if (documentumType != null ? !documentumType.equals(builder.documentumType) : builder.documentumType != null)
                return false;
            if (modelType != null ? !modelType.equals(builder.modelType) : builder.modelType != null) return false;
            if (objectId != null ? !objectId.equals(builder.objectId) : builder.objectId != null) return false;
            if (objectName != null ? !objectName.equals(builder.objectName) : builder.objectName != null)
                return false;
            if (versionLabel != null ? !versionLabel.equals(builder.versionLabel) : builder.versionLabel != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = modelType != null ? modelType.hashCode() : 0;
            result = 31 * result + (documentumType != null ? documentumType.hashCode() : 0);
            result = 31 * result + (objectName != null ? objectName.hashCode() : 0);
            result = 31 * result + (objectId != null ? objectId.hashCode() : 0);
            result = 31 * result + (chronicleId != null ? chronicleId.hashCode() : 0);
            result = 31 * result + (versionLabel != null ? versionLabel.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "modelType='" + modelType + '\'' +
                    ", documentumType='" + documentumType + '\'' +
                    ", objectName='" + objectName + '\'' +
                    ", objectId='" + objectId + '\'' +
                    ", chronicleId='" + chronicleId + '\'' +
                    ", versionLabel='" + versionLabel + '\'' +
                    '}';
        }
    }

    /**
     * Same as new Builder(urn), including its IllegalArgumentException on empty or malformed
     * input.
     */
    public static Builder parseURN(String urn) {
        return new Builder(urn);
    }
}
