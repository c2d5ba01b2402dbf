package com.ibm.ccl.ua.filtering.services.utils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the filters contributed to the filters extension point.
 */
public class FilterExtensionHandler {

	public static final String EXTENSION_POINT = "com.ibm.ccl.ua.filtering.services.filters";

	/**
	 * One Filter for each contributed filter element, in contribution order, its value read in
	 * the locale nl.
	 */
	public static ArrayList<Filter> getFilters(String nl) {
		ArrayList<Filter> filters = new ArrayList<Filter>();
		addFilters(Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT), nl, filters);
		return filters;
	}

	private static void addFilters(IConfigurationElement[] elements, String nl, ArrayList<Filter> filters) {
		for (int i = 0; i < elements.length; i++) {
			if ("filter".equals(elements[i].getName())) {
				Filter filter = new Filter(elements[i].getAttribute("value", nl));
				addFilters(elements[i].getChildren(), nl, filter.getChildren());
				filters.add(filter);
			}
		}
	}
}
