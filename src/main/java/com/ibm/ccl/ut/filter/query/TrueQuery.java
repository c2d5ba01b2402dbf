/*
 * Query that accepts every element unconditionally without inspecting it.
 */
package com.ibm.ccl.ut.filter.query;

import org.eclipse.help.IUAElement;

public class TrueQuery implements IQuery {

	public boolean execute(IUAElement element) {
		return true;
	}

}
