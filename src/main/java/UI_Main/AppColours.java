package UI_Main;

import javafx.scene.paint.Color;

/**
 * Colours shared by the UI.
 */
public class AppColours {
	public static final Color quarchBlack = Color.BLACK;
}
