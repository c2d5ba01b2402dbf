package com.ibm.ccl.ut.help.info;

/**
 * Fills an ElementInfo with the criteria values that a scope checks.
 */
public interface IElementInfoManager {

	public ElementInfo transform(ElementInfo info);

}
