/*
 * Decides whether an element is clear of one criteria value by looking up the element's href in
 * CriteriaMap under three relations: direct, descendant and ancestor.
 */
package com.ibm.ccl.ut.filter.query;

import com.ibm.ccl.ut.filter.CriteriaMap;
import com.ibm.ccl.ut.help.info.UAElementHelper;

import java.util.List;

import org.eclipse.help.IUAElement;

public class CriteriaDeselectedQuery implements IQuery {

	private String name;
	private String value;
	
	public CriteriaDeselectedQuery(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public boolean execute(IUAElement element) {
		
		String href = UAElementHelper.getHref(element);
		
		if (href == null) {
			return false;
		}
		
		// criteria set directly on the element
		List selfCriteria = CriteriaMap.get(href, name, CriteriaMap.DIRECT);
		if (selfCriteria != null && selfCriteria.contains(value)) {
			return false;
		}
		
		// criteria collected from the element's descendants
		List descendantCriteria = CriteriaMap.get(href, name, CriteriaMap.DESCENDANT);
		// A match on the element itself or anywhere below it rejects the element.
		if (descendantCriteria != null && descendantCriteria.contains(value)) {
			return false;
		}
		
		// criteria inherited from the element's ancestors
		List ancestorCriteria = CriteriaMap.get(href, name, CriteriaMap.ANCESTOR);
		// An ancestor list that exists but lacks the value rejects the element. A missing ancestor
		// list imposes nothing, so an element with an href and no lists at all passes.
		if (ancestorCriteria != null && !ancestorCriteria.contains(value)) {
			return false;
		}
		return true;
	}
	
	public String toString() {
		return name + '=' + value;
	}

}
