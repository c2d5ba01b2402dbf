package com.ibm.ccl.ut.filter.query;

import com.ibm.ccl.ut.help.info.UAElementHelper;

import java.util.Arrays;

import org.eclipse.help.IUAElement;

/**
 * Matches when any sub-query matches, evaluated in array order and stopping at the first match.
 */
public class OrQuery implements IQuery {

	private IQuery[] queries;

	public OrQuery(IQuery[] queries) {
		this.queries = queries;
	}

	/**
	 * An element with no href is rejected before any sub-query runs.
	 */
	public boolean execute(IUAElement element) {
		if (UAElementHelper.getHref(element) == null) {
			return false;
		}

		for (int i = 0; i < queries.length; i++) {
			if (queries[i].execute(element)) {
				return true;
			}
		}

		return false;
	}

	public String toString() {
		return "Or: " + Arrays.asList(queries);
	}
}
