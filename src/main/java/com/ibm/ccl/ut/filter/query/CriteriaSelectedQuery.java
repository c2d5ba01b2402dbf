/*
 * Decides whether a help element carries a given value under one criteria name by looking up its
 * href in CriteriaMap at three levels in turn. It stops at the first level whose list holds the
 * value.
 */
package com.ibm.ccl.ut.filter.query;

import com.ibm.ccl.ut.filter.CriteriaMap;
import com.ibm.ccl.ut.help.info.UAElementHelper;

import java.util.List;

import org.eclipse.help.IUAElement;

/**
 * Matches when the value is present among the element's own, descendant or ancestor criteria.
 */
public class CriteriaSelectedQuery implements IQuery {

	private String name;
	private String value;

	public CriteriaSelectedQuery(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public boolean execute(IUAElement element) {

		String href = UAElementHelper.getHref(element);

		if (href == null) {
			return false;
		}

		// The order affects only how soon the loop stops; the answer is the same whichever level
		// holds the value.
		int[] types = { CriteriaMap.DIRECT, CriteriaMap.DESCENDANT, CriteriaMap.ANCESTOR };
		for (int i = 0; i < types.length; i++) {
			// A null list means the name has no values at that level, and it counts as no match.
			List criteria = CriteriaMap.get(href, name, types[i]);
			if (criteria != null && criteria.contains(value)) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return name + '=' + value;
	}

}
