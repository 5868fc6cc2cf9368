package UI_Main;

/**
 * Nine constants; their ordinals follow the order DOCUMENT through SHUTDOWN.
 */
public enum enum_test_start {

	DOCUMENT,
	INIT,
	START,
	CUSTOM_VARS,
	RUNNING,
	GEN_REPORT,
	BACKGROUND_SETTING,
	COMPLETE,
	SHUTDOWN;
	
}
