/*
 * Help scope that filters topics by one criteria name and value. Each topic is wrapped in an
 * ElementInfo and transformed by the supplied manager. The topic's own criteria and those of its
 * descendants and ancestors are then compared with the value. Tables of contents and index entries
 * are always in scope, so only topics are filtered. The value also serves as the scope's display
 * name.
 */
package com.ibm.ccl.ut.filter.scopes;

import com.ibm.ccl.ut.help.info.ElementInfo;
import com.ibm.ccl.ut.help.info.IElementInfoManager;

import java.util.List;
import java.util.Locale;

import org.eclipse.help.IIndexEntry;
import org.eclipse.help.IToc;
import org.eclipse.help.ITopic;
import org.eclipse.help.base.AbstractHelpScope;

public class HelpInfoScope extends AbstractHelpScope {

	protected IElementInfoManager manager;
	protected String name;
	protected String value;
	
	public HelpInfoScope(IElementInfoManager manager, String name, String value) {
		this.manager = manager;
		this.name = name;
		this.value = value;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.help.base.AbstractHelpScope#inScope(org.eclipse.help.IToc)
	 */
	public boolean inScope(IToc toc) {		
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.help.base.AbstractHelpScope#inScope(org.eclipse.help.IIndexEntry)
	 */
	public boolean inScope(IIndexEntry entry) {
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.help.base.AbstractHelpScope#inScope(org.eclipse.help.ITopic)
	 */
	public boolean inScope(ITopic topic) {
		ElementInfo info = new ElementInfo(topic);
		// The info returned by the manager replaces the wrapper, so the lookups below read the
		// transformed criteria.
		info = manager.transform(info);
		// 0 = the topic itself, 1 = its descendants, -1 = its ancestors
		Object selfCriteria = info.get(name, 0);
		Object descCriteria = info.get(name, 1);
		Object ancCriteria = info.get(name, -1);
		
		// A topic with no criteria under the name at any of the three levels is kept in scope.
		if (selfCriteria == null && descCriteria == null && ancCriteria == null) {
			return true;
		} else if (validate(selfCriteria)) {
			return true;
		} else if (validate(descCriteria)) {
			return true;
		} else if (validate(ancCriteria)) {
			return true;
		} 				
		return false;
	}

	/**
	 * Matches a single String equal to the value, or a List containing it; null or any other type
	 * does not match.
	 */
	public boolean validate(Object currentVal) {
		if (currentVal == null) {
			return false;
		} else if (currentVal instanceof String && currentVal.equals(value)) {
			return true;
		} else if (currentVal instanceof List && ((List) currentVal).contains(value)) {
			return true;
		}
		return false;
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.help.IHelpScope#getName(java.util.Locale)
	 */
	public String getName(Locale locale) {
		return value;
	}

}
