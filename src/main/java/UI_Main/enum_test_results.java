/*
 * Result states held by customTreeItem, which starts at NOT_A_TEST.
 */
package UI_Main;

public enum enum_test_results {

	PASSED,
	FAILED,
	RUNNING,
	ERROR,
	NOT_A_TEST
	
}
