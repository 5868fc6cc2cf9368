/*
 * Pairs a log object with a result state for a tree item. The state starts as NOT_A_TEST unless
 * given, and the convert methods set it to RUNNING, PASSED, FAILED or ERROR in any order. The
 * unique ID is read from the log object.
 */
package UI_Main;

import Wrappers.LogObject_Base;

/**
 * Tree view item holding a log object and its test result state
 *
 */
class customTreeItem{

	private enum_test_results treeItemType = enum_test_results.NOT_A_TEST;

	private LogObject_Base logObject = new LogObject_Base();

	public LogObject_Base getLogObject() {
		return logObject;
	}


	public void setLogObject(LogObject_Base logObject) {
		this.logObject = logObject;
	}


	/**
	 * No param constructor
	 */
	public customTreeItem(){

	}

	public customTreeItem(enum_test_results tr) {
		this.treeItemType = tr;
	}


	/**
	 * The state stays NOT_A_TEST here; only the log object is replaced.
	 */
	public customTreeItem(LogObject_Base logObject){
		this.logObject = logObject;
	}

	public enum_test_results getTreeItemType() {
		return treeItemType;
	}


	public void convertToTest() {
		this.treeItemType = enum_test_results.RUNNING;

	}

	public void convertToPass() {
		this.treeItemType = enum_test_results.PASSED;
	}


	public void convertToFail() {
		this.treeItemType = enum_test_results.FAILED;
		
	}

	public void convertToError() {
		this.treeItemType = enum_test_results.ERROR;
		
	}
	
	public String returnUniqueID(){
		
		return logObject.getUniqueID();
		
	}

}
