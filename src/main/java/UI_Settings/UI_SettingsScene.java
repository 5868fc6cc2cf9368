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

/**
 * Opens up the settings scene that includes settings like licensing.
 *
 */
public class UI_SettingsScene extends Window {

	/**
	 * Kept after loading so that showModal can reach the controller.
	 */
	FXMLLoader fxmlLoader;
	Stage stage = new Stage(); 
	
	public UI_SettingsScene(){
		Parent root = null; 
		URL url = this.getClass().getResource("/fxml/UI_SettingsScene.fxml");
		
	    try {
	    	fxmlLoader = new FXMLLoader();
		    fxmlLoader.setLocation(url);
		    fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
		    // Loading from the location set above creates the controller and closes the stream.
		    root = fxmlLoader.load();
		    
	    Scene scene = new Scene(root);
	    stage.setScene(scene);
		stage.setMinHeight(600);
		stage.setMinWidth(800);
		stage.setResizable(false);
		
		stage.getIcons().addAll(AppGlobals.applicationIcons);
		stage.setTitle("Settings");
		
		// Owned by the main window, so the window-modality below blocks it.
		stage.initOwner(AppGlobals.uiStage);

		((UI_SettingsSceneController)fxmlLoader.getController()).initialise(stage);
		// Modality can only be set before the stage is first shown, which is why it is set here in
		// the constructor.
		stage.initModality(Modality.WINDOW_MODAL);
				
			} catch (IOException e) {
				e.printStackTrace();
				QuarchLogger.logMessage(Level.WARNING, "Failed to start the selection screen");
			}
	}
	
	/**
	 * Allows the program to open into a selected tab.
	 * @param launchTab name of the tab to show
	 */
	public void showModal(String launchTab){
		//Only the known tabs are accepted
		if(!launchTab.contains("appearence") 
				&& !launchTab.contains("general")
				&& !launchTab.contains("licensing")
				&& !launchTab.contains("support"))
		{
			QuarchLogger.logMessage(Level.WARNING, "Passed invalid launchTab ");
			return;
		}
		
		((UI_SettingsSceneController)fxmlLoader.getController()).changeTab(launchTab);

		// showAndWait throws IllegalStateException on a stage that is already showing, so an open
		// window only has its tab switched.
		if(!stage.showingProperty().get()){
			stage.showAndWait();
		}
	}
}
