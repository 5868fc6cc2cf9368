/*
 * Shows information and warning alerts through static helpers. Each helper first turns off
 * implicit exit for the whole application, so the JavaFX runtime keeps running after its last
 * window closes. It then runs a Task on the calling thread, and the Task only posts the alert to
 * the JavaFX thread, so the caller returns without waiting for the user.
 */
package UI_Main;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

public class display_alerts {

	public static void displayAlertMessages(final String message, final String title, final String header){
		Platform.setImplicitExit( false ); 

		Task<Void> task = new Task<Void>() {
		    @Override 
		    protected Void call() throws Exception {
		        Platform.runLater(new Runnable() {
		            @Override
		            public void run() {
		            	Alert alert = new Alert(Alert.AlertType.INFORMATION);
		            	alert.setTitle(title);
		            	alert.setHeaderText(header);
		            	alert.setContentText(message);
		            	// showAndWait blocks inside this runnable until the user closes the alert,
		            	// while other JavaFX events keep being processed.
		            	alert.showAndWait();
		            }
		        });
		        return null;
		    }
		};
		// run() executes call() on the current thread; no new thread is started.
		task.run();

	}
	
	public static void displayAlertMessages(final String message){
		Platform.setImplicitExit( false ); 

		Task<Void> task = new Task<Void>() {
		    @Override 
		    protected Void call() throws Exception {
		        Platform.runLater(new Runnable() {
		            @Override
		            public void run() {
		            	// No title or header is set, so the alert uses the platform defaults for
		            	// an information alert.
		            	Alert alert = new Alert(Alert.AlertType.INFORMATION, message, ButtonType.OK);
		            	alert.showAndWait();
		            }
		        });
		        return null;
		    }
		};
		task.run();
	}

	public static void displayAlertWarning(final String message, final String title, final String header){
		Platform.setImplicitExit( false ); 

		Task<Void> task = new Task<Void>() {
		    @Override 
		    protected Void call() throws Exception {
		        Platform.runLater(new Runnable() {
		            @Override
		            public void run() {
		            	Alert alert = new Alert(Alert.AlertType.WARNING);
		            	alert.setTitle(title);
		            	alert.setHeaderText(header);
		            	alert.setContentText(message);
		            	alert.showAndWait();
		            }
		        });
		        return null;
		    }
		};
		task.run();
	}
}
