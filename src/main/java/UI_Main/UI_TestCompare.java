/*
 * Builds the test-comparison window from FXML and hands its stage to the controller. The window is
 * fixed-size and application-modal. The constructor does not show it; showModal opens it and
 * blocks the caller until it is closed. If loading throws IOException, a warning is logged.
 */
package UI_Main;

import Properties.AppGlobals;
import Properties.AppVersion;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;

import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Modal window for comparing tests
 *
 */
public class UI_TestCompare extends Window{


	FXMLLoader fxmlLoader;
	Stage stage = new Stage();

	/**
	 * Default constructor
	 */
	public UI_TestCompare() {

		Parent root = null;

		final URL url = getClass().getResource("/fxml/UI_TestCompare.fxml");

		try 
		{
			fxmlLoader = new FXMLLoader();
			fxmlLoader.setLocation(url);
			fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
			root = fxmlLoader.load(url.openStream());

			final Scene scene = new Scene(root);
			stage.setScene(scene);

			stage.setMinHeight(400);
			stage.setMinWidth(900);
			stage.setResizable(false);
			stage.getIcons().addAll(AppGlobals.applicationIcons); 
			stage.setTitle("Quarch Compliance Suite "+AppVersion.getQualifiedAppVersion());


			stage.initOwner(null);
			
			final UI_TestCompareController controller = (UI_TestCompareController) fxmlLoader.getController();
			controller.initialise(stage);
			// Modality can only be set before the stage is first shown, so the controller's
			// initialise must not show the stage.
			stage.initModality(Modality.APPLICATION_MODAL);

		} catch (IOException ex) {
			QuarchLogger.logMessage(Level.WARNING,"Failed to start stage of uiMainScene "+ex.toString()+ex.getMessage());
		}
		
		
	}

	/**
	 * showAndWait throws on a stage that is already showing, so the guard makes a second call
	 * while open do nothing.
	 */
	public void showModal() {
		if(stage.showingProperty().get() == false) {
			stage.showAndWait();
		}
		
	}
}
