/*
 * Help scope that hands topic filtering to one query held in a static field shared by every
 * instance, so setQuery changes the result for all instances at once. Tables of contents are
 * always in scope and index entries never are.
 */
package com.ibm.ccl.ut.filter.scopes;

import com.ibm.ccl.ut.filter.query.IQuery;
import com.ibm.ccl.ut.filter.query.TrueQuery;

import java.util.Locale;

import org.eclipse.help.IIndexEntry;
import org.eclipse.help.IToc;
import org.eclipse.help.ITopic;
import org.eclipse.help.base.AbstractHelpScope;

public class QueryScope extends AbstractHelpScope {

	/**
	 * Defaults to TrueQuery, so every topic is in scope until setQuery is called.
	 */
	private static IQuery query = new TrueQuery();

	public static void setQuery(IQuery _query) {
		query = _query;
	}
	
	public QueryScope() {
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
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.help.base.AbstractHelpScope#inScope(org.eclipse.help.ITopic)
	 */
	public boolean inScope(ITopic topic) {
		return query.execute(topic);
		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.help.IHelpScope#getName(java.util.Locale)
	 */
	public String getName(Locale locale) {
		return null;
	}

}
