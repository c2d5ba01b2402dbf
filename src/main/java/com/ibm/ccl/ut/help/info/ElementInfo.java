package com.ibm.ccl.ut.help.info;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.help.IUAElement;

/**
 * The criteria values of one help element by criteria name and level: 0 the element itself, 1 its
 * descendants, -1 its ancestors.
 */
public class ElementInfo {

	private IUAElement element;
	private Hashtable values = new Hashtable();

	public ElementInfo(IUAElement element) {
		this.element = element;
	}

	public IUAElement getElement() {
		return element;
	}

	/**
	 * Returns the values of the name at the level, or null where there are none.
	 */
	public List get(String name, int level) {
		return (List) values.get(level + ":" + name);
	}

	/**
	 * Sets the values of each criteria name of the table, name to List, at the level.
	 */
	public void putAll(Hashtable criteria, int level) {
		Enumeration names = criteria.keys();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			values.put(level + ":" + name, criteria.get(name));
		}
	}
}
