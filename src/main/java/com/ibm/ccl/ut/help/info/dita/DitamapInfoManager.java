/*
 * Builds three levels of criteria for a help element: its own from NavInfoManager, the union over
 * all descendants, and the union over every ancestor up the parent chain. It then copies them into
 * the ElementInfo. Results go into one static table keyed by href, shared by all instances and
 * reused until clearCache empties it. Elements without an href are rebuilt on each call and never
 * stored.
 */
package com.ibm.ccl.ut.help.info.dita;

import com.ibm.ccl.ut.filter.CriteriaMap;
import com.ibm.ccl.ut.help.info.ElementInfo;
import com.ibm.ccl.ut.help.info.IElementInfoManager;
import com.ibm.ccl.ut.help.info.UAElementHelper;
import com.ibm.ccl.ut.help.info.nav.NavInfoManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.help.IUAElement;

/**
 * Gives an element the criteria of its own (level 0), of all its descendants (1) and of all its
 * ancestors (-1), cached by href.
 */
public class DitamapInfoManager implements IElementInfoManager {

	public static DitamapInfoManager instance = new DitamapInfoManager();

	/**
	 * Maps href to the three levels, each a Hashtable of criteria name to values.
	 */
	private static Hashtable cache = new Hashtable();

	public DitamapInfoManager() {
	}

	public static void clearCache() {
		cache.clear();
	}

	public ElementInfo transform(ElementInfo info) {
		IUAElement element = info.getElement();
		String href = UAElementHelper.getHref(element);
		// Without an href there is no cache key, so the lookup is skipped.
		Hashtable[] levels = href == null ? null : (Hashtable[]) cache.get(href);
		if (levels == null) {
			// levels[0] is the very Hashtable that NavInfoManager caches for the element, not a
			// copy. The order own, descendants, ancestors pairs with the level numbers 0, 1, -1
			// used below.
			levels = new Hashtable[] { NavInfoManager.getCriteria(element), new Hashtable(), new Hashtable() };
			addDescendants(element, levels[1]);
			// Climbs until getParent gives null, folding the values of every ancestor into one
			// table.
			for (IUAElement parent = UAElementHelper.getParent(element); parent != null; parent = UAElementHelper.getParent(parent)) {
				merge(levels[2], NavInfoManager.getCriteria(parent));
			}
			if (href != null) {
				cache.put(href, levels);
			}
		}
		// level[i] belongs to levels[i]: the ancestors, held in levels[2], are stored at level -1.
		int[] level = { 0, 1, -1 };
		for (int i = 0; i < levels.length; i++) {
			info.putAll(levels[i], level[i]);
		}
		return info;
	}

	private static void addDescendants(IUAElement element, Hashtable values) {
		IUAElement[] children = element.getChildren();
		for (int i = 0; i < children.length; i++) {
			merge(values, NavInfoManager.getCriteria(children[i]));
			addDescendants(children[i], values);
		}
	}

	private static void merge(Hashtable into, Hashtable from) {
		Enumeration names = from.keys();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			List values = (List) into.get(name);
			// The list already held for the name, or a new empty one, goes first to mergeLists,
			// and the result replaces it.
			into.put(name, CriteriaMap.mergeLists(values == null ? new ArrayList() : values, (List) from.get(name)));
		}
	}
}
