package com.ibm.ccl.ut.help.info.entry;

import com.ibm.ccl.ut.filter.CriteriaMap;
import com.ibm.ccl.ut.help.info.nav.NavInfoManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IToc;
import org.eclipse.help.ITopic;

/**
 * The tree of entries over the tables of contents, one for each topic with an href.
 */
public class NavTree {

	private static NavTree instance;

	/**
	 * Maps href to Entry.
	 */
	private Hashtable entries = new Hashtable();

	private NavTree() {
		IToc[] tocs = HelpSystem.getTocs();
		for (int i = 0; i < tocs.length; i++) {
			add(tocs[i].getTopics(), null);
		}
	}

	/**
	 * A topic without href adds no entry; its subtopics go under the nearest entry above it.
	 */
	private void add(ITopic[] topics, Entry parent) {
		for (int i = 0; i < topics.length; i++) {
			Entry entry = parent;
			String href = topics[i].getHref();
			if (href != null) {
				List values = new ArrayList();
				Enumeration lists = NavInfoManager.getCriteria(topics[i]).elements();
				while (lists.hasMoreElements()) {
					values = CriteriaMap.mergeLists(values, (List) lists.nextElement());
				}
				entry = new Entry(parent, values);
				entries.put(href, entry);
			}
			add(topics[i].getSubtopics(), entry);
		}
	}

	public static synchronized NavTree getInstance() {
		if (instance == null) {
			instance = new NavTree();
		}
		return instance;
	}

	public static synchronized void clearCache() {
		instance = null;
	}

	/**
	 * Returns the entry of the topic's href, or null.
	 */
	public static Entry getEntry(ITopic topic) {
		String href = topic.getHref();
		return href == null ? null : (Entry) getInstance().entries.get(href);
	}
}
