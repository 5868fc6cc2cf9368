/*
 * Runs as a loop that reads the shared running flag and test start time from the input processor
 * singleton and rewrites the controller's elapsed-time label as MM:SS on the JavaFX thread,
 * posting only when the whole-second value changes; the loop ends once the running flag is
 * cleared.
 */
package UI_Main;

import IO.InputProcessorSingleton;

import java.util.Objects;

import javafx.application.Platform;

class UI_MainSceneTestTimer implements Runnable {

	final UI_MainSceneController controller;

	UI_MainSceneTestTimer(final UI_MainSceneController controller) {
		Objects.requireNonNull(controller);
		this.controller = controller;
	}

	@Override
	public void run() {
		int lastPassSeconds = 0;

		while (InputProcessorSingleton.getInstance().testTimerRunning.get()) {
			// Elapsed time in hundredths of a second: 125,000 ms gives 12,500, so minutes =
			// 12,500/6000 = 2 and seconds = (12,500%6000)/100 = 5, shown as "02:05".
			Long counter = (System.currentTimeMillis() - InputProcessorSingleton.getInstance().testStartTime.get()) / 10;
			int minutes = (int)(counter/6000);
			int seconds = (int)((counter%6000)/100);
			@SuppressWarnings("unused")
			int milliseconds = (int)(counter%100);
			// Only update the label once per elapsed second
			if(lastPassSeconds != seconds) {
				Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                    	controller.lb_elapsedTime.setText(String.valueOf(String.format("%02d", minutes))+":"+String.format("%02d", seconds));
						controller.lb_elapsedTime.setTextFill(AppColours.quarchBlack);						
                    }
                });
			}
			lastPassSeconds = seconds;
		}
	}

}
