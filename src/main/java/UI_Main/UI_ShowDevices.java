/*
 * Builds the found-devices window from FXML, sets its size limits, icons and title, and passes the
 * stage to the controller's initialise. That call starts the device scan and installs the real
 * close handler, and then the window is shown without blocking. If loading throws IOException, a
 * warning is logged and no window appears.
 */
package UI_Main;

import Properties.AppGlobals;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * Window listing the devices found by the device scan
 *
 */
public class UI_ShowDevices extends Window{


	FXMLLoader fxmlLoader;
	Stage stage = new Stage();

	/**
	 * Default constructor
	 */
	public UI_ShowDevices() {

		Parent root_iConfigure = null;

		final URL url_iConfigure = getClass().getResource("/fxml/UI_ShowDevices.fxml");

		try 
		{
			fxmlLoader = new FXMLLoader();
			fxmlLoader.setLocation(url_iConfigure);
			fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
			// The location is set as well as the stream, so relative references inside the FXML
			// resolve against the FXML file's URL.
			root_iConfigure = fxmlLoader.load(url_iConfigure.openStream());

			final Scene scene = new Scene(root_iConfigure);
			stage.setScene(scene);

			stage.setMinHeight(500);
			stage.setMinWidth(700);
			stage.getIcons().addAll(AppGlobals.applicationIcons); 
			stage.setTitle("Found devices");


			stage.initOwner(null);
			// This empty handler is replaced when the controller's initialise calls
			// setOnCloseRequest on the same stage.
			stage.setOnCloseRequest(new EventHandler<WindowEvent>() {

				@Override
				public void handle(WindowEvent event) {
				}
			});
			
			// The controller type comes from the FXML file; the cast fails if the file names a
			// different class.
			final UI_ShowDeviceController controller_iConfigure = (UI_ShowDeviceController) fxmlLoader.getController();
			controller_iConfigure.initialise(stage);
			
			stage.show();

		} catch (IOException ex) {
			QuarchLogger.logMessage(Level.WARNING,"Failed to start stage of uiMainScene "+ex.toString()+ex.getMessage());
		}
		
		
	}

	
}
