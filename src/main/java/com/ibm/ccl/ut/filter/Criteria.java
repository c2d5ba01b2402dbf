/*
 * Holds a named filter criterion: a list of values and a type code.
 */
package com.ibm.ccl.ut.filter;

import java.util.List;

public class Criteria {
	public static final int DIRECT = 1;
	public static final int ANCESTOR = 2;
	public static final int DESCENDANT = 3;
	private String name;
	private List values;
	/**
	 * Meant as DIRECT, ANCESTOR or DESCENDANT, but the constructor stores any int unchecked.
	 */
	private int type;
	
	public Criteria(String name, List values, int type) {
		this.name = name;
		this.values = values;
		this.type = type;
	}
}
