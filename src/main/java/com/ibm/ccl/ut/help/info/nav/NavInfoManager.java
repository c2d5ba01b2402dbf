package com.ibm.ccl.ut.help.info.nav;

import com.ibm.ccl.ut.filter.CriteriaMap;
import com.ibm.ccl.ut.help.info.ElementInfo;
import com.ibm.ccl.ut.help.info.IElementInfoManager;
import com.ibm.ccl.ut.help.info.UAElementHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.help.ICriteria;
import org.eclipse.help.IUAElement;

/**
 * Gives an element its own criteria (level 0), cached by href.
 */
public class NavInfoManager implements IElementInfoManager {

	/**
	 * Maps href to a Hashtable of criteria name to values.
	 */
	private static Hashtable cache = new Hashtable();

	public static void clearCache() {
		cache.clear();
	}

	public ElementInfo transform(ElementInfo info) {
		info.putAll(getCriteria(info.getElement()), 0);
		return info;
	}

	/**
	 * Returns the element's own criteria, name to values, split as CriteriaMap splits them.
	 */
	public static Hashtable getCriteria(IUAElement element) {
		String href = UAElementHelper.getHref(element);
		Hashtable criteria = href == null ? null : (Hashtable) cache.get(href);
		if (criteria == null) {
			criteria = new Hashtable();
			ICriteria[] cs = UAElementHelper.getCriteria(element);
			for (int i = 0; i < cs.length; i++) {
				String name = cs[i].getName();
				String value = cs[i].getValue();
				if (name != null && value != null && value.length() > 0) {
					List values = (List) criteria.get(name);
					List parts = Arrays.asList(value.split(CriteriaMap.VALUE_SEPARATOR));
					criteria.put(name, CriteriaMap.mergeLists(values == null ? new ArrayList() : values, parts));
				}
			}
			if (href != null) {
				cache.put(href, criteria);
			}
		}
		return criteria;
	}
}
