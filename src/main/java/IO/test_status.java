/*
 * Lists the outcomes and states a test can be in; test_cover starts at DEFAULT.
 */
package IO;

public enum test_status 
{
	PASS,
	FAIL, 
	STOPPED_USER,
	DC_TIMEOUT,
	DC_NO_REPLY,
	INITIATED,
	DEFAULT
}
