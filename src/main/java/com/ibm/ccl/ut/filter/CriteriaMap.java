package com.ibm.ccl.ut.filter;

import com.ibm.ccl.ut.help.info.UAElementHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.ICriteria;
import org.eclipse.help.IToc;
import org.eclipse.help.IUAElement;

/**
 * This is a utility class which maps href values to
 * filter criteria
 */
public class CriteriaMap {

	public static final int DIRECT = 1;
	public static final int ANCESTOR = 2;
	public static final int DESCENDANT = 3;

	public static final String VALUE_SEPARATOR = ","; //$NON-NLS-1$

	/**
	 * Maps href to a Hashtable keyed by relation type (as Integer), which maps criteria name to a
	 * List of values with no duplicates.
	 */
	public static Hashtable hrefTable = new Hashtable();

	public static List getAllMappedHrefs() {
		index();
		List results = new ArrayList();

		Enumeration hrefs = hrefTable.keys();
		while (hrefs.hasMoreElements()) {
			results.add(hrefs.nextElement());
		}

		return results;
	}

	/**
	 * Returns a list of criteria names for the given href and relation type.
	 * 
	 * @param href -
	 *		href that identifies the object to lookup
	 * @param type -
	 *		type of relation
	 */
	public static List get(String href, int type) {
		if (href == null) {
			return null;
		}

		index();

		Hashtable relations = (Hashtable) hrefTable.get(href);
		if (relations == null) {
			return null;
		}

		Hashtable relation = (Hashtable) relations.get(new Integer(type));
		if (relation == null) {
			return null;
		}

		List results = new ArrayList();
		Enumeration criteria = relation.keys();
		while (criteria.hasMoreElements()) {
			results.add(criteria.nextElement());
		}

		return results;
	}

	/**
	 * Returns a list of criteria values for the given href, criteria name
	 *	and relation type.
	 * 
	 * @param href -
	 *		href that identifies the object to lookup
	 * @param name -
	 * 		name of the criteria to lookup, or "*" for the values of all criteria
	 * @param type -
	 *		type of relation
	 * @return -
	 *		list of criteria values, or null if nothing is mapped.
	 */
	public static List get(String href, String name, int type) {
		if (href == null || name == null) { return null; }

		index();

		Hashtable relations = (Hashtable) hrefTable.get(href);
		if (relations == null) {
			return null;
		}

		Hashtable relation = (Hashtable) relations.get(new Integer(type));
		if (relation == null) {
			return null;
		}
		if (!name.equals("*")) { //$NON-NLS-1$
			// This is the List held in the table, so changes to it change the mapping.
			return (List) relation.get(name);
		} else {
			List results = new ArrayList();
			Enumeration values = relation.elements();
			while (values.hasMoreElements()) {
				// Gives the union over all criteria names. The order follows Hashtable
				// enumeration.
				results = mergeLists(results, (List) values.nextElement());
			}
			return results;
		}
	}

	/**
	 * 
	 * @param href -
	 *		href that identifies the object to lookup
	 * @param name - name of the criteria being defined
	 * @param values - list of criteria values
	 * @param type -
	 *		type of relation
	 */
	public static void put(String href, String name, List values, int type) {
		if (href == null || name == null) { return; }

		Hashtable relations = (Hashtable) hrefTable.get(href);
		if (relations == null) {
			relations = new Hashtable();
			hrefTable.put(href, relations);
		}

		Hashtable relation = (Hashtable) relations.get(new Integer(type));
		if (relation == null) {
			relation = new Hashtable();
			relations.put(new Integer(type), relation);
		}

		List existingValues = (List) relation.get(name);
		if (existingValues == null) {
			existingValues = new ArrayList();
		}

		// Values accumulate across calls for the same href, type and name, and nothing is ever
		// removed.
		relation.put(name, mergeLists(existingValues, values));
	}

	public static List mergeLists(List list1, List list2) {
		List newList = new ArrayList();
		for (int i = 0; i < list1.size(); i++) {
			newList.add(list1.get(i));
		}
		for (int i = 0; i < list2.size(); i++) {
			if (!newList.contains(list2.get(i))) {
				newList.add(list2.get(i));
			}
		}
		return newList;
	}

	/*
	 * Blocks until the index thread has built the hrefTable
	 */
	public static void index() {
		IndexThread indexer = IndexThread.getInstance();
		while (!indexer.isFinished()) {
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
		}
	}

	private static class IndexThread extends Thread {

		private static IndexThread thread = null;

		private volatile boolean finished = false;

		public static synchronized IndexThread getInstance() {
			if (thread == null) {
				thread = new IndexThread();
				thread.start();
			}
			return thread;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			IToc[] tocs = HelpSystem.getTocs();
			for (int i = 0; i < tocs.length; i++) {
				index(tocs[i]);
			}
			// Set only after every TOC has been walked, so waiting callers never see a partly
			// built table.
			finished = true;
		}

		public boolean isFinished() {
			return finished;
		}

		/**
		 * Recursively creates an index of filter criteria
		 * for the given element and its children.
		 */
		private void index(IUAElement elem) {
			// An element with no href maps no criteria of its own, but its children are still
			// indexed.
			ICriteria[] cs = new ICriteria[0];
			if (UAElementHelper.getHref(elem) != null) {
				// initialize key and value
				cs = UAElementHelper.getCriteria(elem);
			}
			for (int i = 0; i < cs.length; ++i) {
				ICriteria c = cs[i];
				String values = c.getValue();
				if (values != null && values.length() > 0) {
					// Values are not trimmed, and String.split drops trailing empty parts. For
					// example, "a, b," gives ["a", " b"].
					String[] parts = values.split(CriteriaMap.VALUE_SEPARATOR);
					List list = new ArrayList();
					for (int j = 0; j < parts.length; j++) {
						list.add(parts[j]);
					}
					put(UAElementHelper.getHref(elem), c.getName(), list,
							CriteriaMap.DIRECT);

					// Every ancestor with an href gets these values as ANCESTOR. Ancestors without
					// an href are passed over, but the walk continues above them.
					mapParents(elem, c.getName(), list);

					IUAElement[] children = elem.getChildren();
					for (int j = 0; j < children.length; j++) {
						mapChildren(children[j], c.getName(), list);
					}
				}
			}

			IUAElement[] children = elem.getChildren();
			for (int i = 0; i < children.length; i++) {
				index(children[i]);
			}
		}

		public static void mapParents(IUAElement elem, String name, List list) {
			IUAElement parent = UAElementHelper.getParent(elem);
			if (parent == null) {
				return;
			}
			String href = UAElementHelper.getHref(parent);
			if (href != null) {
				put(href, name, list, CriteriaMap.ANCESTOR);
			}
			mapParents(parent, name, list);
		}

		public static void mapChildren(IUAElement elem, String name, List list) {
			put(UAElementHelper.getHref(elem), name, list,
					CriteriaMap.DESCENDANT);

			IUAElement[] children = elem.getChildren();
			for (int i = 0; i < children.length; i++) {
				mapChildren(children[i], name, list);
			}
		}
	}
}
