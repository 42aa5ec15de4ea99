/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.seldevia.bof;

class WebServiceConfigClosure
{
}
