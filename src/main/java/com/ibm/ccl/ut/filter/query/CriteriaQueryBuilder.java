/*
 * Builds composite queries from an array of values, each tested under the name "*".
 * deselectedQuery wraps the deselection tests in an AndQuery, and selectedQuery wraps the
 * selection tests in an OrQuery.
 */
package com.ibm.ccl.ut.filter.query;

public class CriteriaQueryBuilder {
	
	public static IQuery deselectedQuery(String[] vals) {
		// An empty array yields an AndQuery that passes every element with an href.
		CriteriaDeselectedQuery[] queries = new CriteriaDeselectedQuery[vals.length];
		for (int i = 0; i < vals.length; i++) {
			queries[i] = new CriteriaDeselectedQuery("*", vals[i]);
		}
		return new AndQuery(queries);
	}
	
	public static IQuery selectedQuery(String[] vals) {		
		CriteriaSelectedQuery[] queries = new CriteriaSelectedQuery[vals.length];
		for (int i = 0; i < vals.length; i++) {
			queries[i] = new CriteriaSelectedQuery("*", vals[i]);
		}
		return new OrQuery(queries);
	}

	public static IQuery buildQuery(String syntax) {
		return null;
	}

}
