package com.ibm.ccl.ut.help.productprovider;

/**
 * An operation that the help product runs once when it starts.
 */
public interface IOperation {

	public void exec();

}
