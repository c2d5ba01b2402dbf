package com.ibm.ccl.ua.filtering.services.utils;

import java.util.ArrayList;

/**
 * A contributed filter value with its nested filters.
 */
public class Filter {

	private String value;
	private ArrayList<Filter> children = new ArrayList<Filter>();

	public Filter(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public ArrayList<Filter> getChildren() {
		return children;
	}
}
