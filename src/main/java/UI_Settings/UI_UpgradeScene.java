/*
 * Loads the upgrade form layout into its own stage when constructed, hands that stage to the
 * form's controller, and sets the window's size, icons and title. showModal then blocks the caller
 * until the form is closed. A load failure is only logged, which leaves the stage without a scene.
 */
package UI_Settings;

import Properties.AppGlobals;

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

public class UI_UpgradeScene extends Window {

	FXMLLoader fxmlLoader;
	Stage stage = new Stage(); 
	
	public UI_UpgradeScene(){
		Parent root = null; 
		URL url = this.getClass().getResource("/fxml/UI_UpgradeScene.fxml");
		
	    try {
	    	fxmlLoader = new FXMLLoader();
		    fxmlLoader.setLocation(url);
		    fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
		    root = fxmlLoader.load();
		    
	    Scene scene = new Scene(root);
	    stage.setScene(scene);
		stage.setMinHeight(440);
		stage.setMinWidth(658);
		
		stage.getIcons().addAll(AppGlobals.applicationIcons);
		stage.setTitle("Upgrade Form");
				
		// With no owner, JavaFX treats WINDOW_MODAL as if no modality were set, so this form
		// blocks no other window.
		stage.initOwner(null);

		((UI_UpgradeSceneController)fxmlLoader.getController()).initialise(stage);
		// JavaFX rejects initModality once a stage has been shown, so it must stay before any
		// showModal call.
		stage.initModality(Modality.WINDOW_MODAL);
				
			} catch (IOException e) {
				e.printStackTrace();
				QuarchLogger.logMessage(Level.WARNING, "Failed to start the upgrade scene");
			}
	}
	
	/**
	 * Shows the upgrade form and waits until it is closed.
	 */
	public void showModal(){
		stage.showAndWait();
	}
}
