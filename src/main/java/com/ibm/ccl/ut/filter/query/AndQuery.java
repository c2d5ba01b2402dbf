/*
 * Combines queries by logical AND, checking them in array order and stopping at the first one that
 * rejects the element.
 */
package com.ibm.ccl.ut.filter.query;

import com.ibm.ccl.ut.help.info.UAElementHelper;

import java.util.Arrays;

import org.eclipse.help.IUAElement;

public class AndQuery implements IQuery {

	private IQuery[] queries;

	public AndQuery(IQuery[] queries) {
		this.queries = queries;
	}

	public boolean execute(IUAElement element) {
		String href = UAElementHelper.getHref(element);

		// An element without an href fails before any query runs; with an empty array, any element
		// with an href passes.
		if (href == null) {
			return false;
		}
		
		for (int i = 0; i < queries.length; i++) {
			if (!queries[i].execute(element)) {
				return false;
			}			
		}
		
		return true;
	}

	public String toString() {
		return "And: " + Arrays.asList(queries);
	}
}
