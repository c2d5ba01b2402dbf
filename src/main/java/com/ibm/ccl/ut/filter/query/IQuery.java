package com.ibm.ccl.ut.filter.query;

import org.eclipse.help.IUAElement;

/**
 * A filter over help elements.
 */
public interface IQuery {

	public boolean execute(IUAElement element);

}
