package com.ibm.ccl.ut.help.info;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.help.ICriteria;
import org.eclipse.help.IHelpResource;
import org.eclipse.help.IUAElement;
import org.eclipse.help.internal.UAElement;

/**
 * Reads hrefs, criteria and parents of the help system's elements.
 */
public class UAElementHelper {

	/**
	 * The href of a topic or table of contents, else null.
	 */
	public static String getHref(IUAElement element) {
		if (element instanceof IHelpResource) {
			return ((IHelpResource) element).getHref();
		}
		return null;
	}

	/**
	 * The element's criteria children; an empty array when there are none.
	 */
	public static ICriteria[] getCriteria(IUAElement element) {
		List<ICriteria> criteria = new ArrayList<ICriteria>();
		IUAElement[] children = element.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof ICriteria) {
				criteria.add((ICriteria) children[i]);
			}
		}
		return criteria.toArray(new ICriteria[criteria.size()]);
	}

	/**
	 * The element's parent in the help system's model, null at the top.
	 */
	public static IUAElement getParent(IUAElement element) {
		if (element instanceof UAElement) {
			return ((UAElement) element).getParentElement();
		}
		return null;
	}
}
