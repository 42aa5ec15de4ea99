/*
 * Keeps one XPathFactory per thread, created on that thread's first getInstance call. Any attempt
 * to replace it through set throws an IllegalAccessError.
 */
package com.seldevia.bps.utils;

import javax.xml.xpath.XPathFactory;

public class ThreadLocalXPathFactory extends ThreadLocal<XPathFactory> {

	@Override
	protected XPathFactory initialValue() {
		return XPathFactory.newInstance ();
	}
    
    @Override
	public void set(XPathFactory value) {
		throw new IllegalAccessError ("Operation not supported");
	}
    private static ThreadLocalXPathFactory instance = new ThreadLocalXPathFactory ();
    public static XPathFactory  getInstance () {
    	return (instance.get ());
    }
}
