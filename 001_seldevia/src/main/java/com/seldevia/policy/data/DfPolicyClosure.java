/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.seldevia.policy.data;

class DfPolicyClosure {}
