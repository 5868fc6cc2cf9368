/*
 * Opens the custom-variables window. The constructor loads the FXML scene, sets up a fixed-size
 * stage owned by the main UI stage, gives the controller the variable list and then initialises
 * it. showModal blocks until the window closes, while is_running reports that it is open.
 */
package FenraVio;

import IO.xmlCustomVariables;

import Properties.AppGlobals;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;

import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class UI_CustomVariablesScene extends Window
{
    /**
     * This flag is public, and the controller also clears it when Save closes the window.
     */
    public boolean is_running = false;
    FXMLLoader fxmlLoader;
    Stage stage = new Stage();

    public UI_CustomVariablesScene(List<xmlCustomVariables> input_list) {

        Parent root = null;
        URL url = this.getClass().getResource("/fxml/UI_CustomVariablesScene.fxml");
        try {

            fxmlLoader = new FXMLLoader();
            fxmlLoader.setLocation(url);
            fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
            root = fxmlLoader.load();
            Scene scene = new Scene(root);
            stage.setScene(scene);
            stage.setMinHeight(500);
            stage.setMinWidth(700);
            stage.setResizable(false);
            stage.getIcons().addAll(AppGlobals.applicationIcons);
            stage.setTitle("Custom Variables");
            // The next two calls must keep their order, because initialise builds the rows from
            // the list that populate_custom_vars_list has just stored.
            stage.initOwner(AppGlobals.uiStage);


            ((UI_CustomVariablesSceneController) fxmlLoader.getController()).populate_custom_vars_list(input_list);
            ((UI_CustomVariablesSceneController) fxmlLoader.getController()).initialise(stage);
            // Modality has to be set before the stage is first shown. WINDOW_MODAL blocks input
            // only to the owner window.
            stage.initModality(Modality.WINDOW_MODAL);

        } catch (IOException e) {
            // On a load failure, the stage is left without a scene and a warning is logged.
            e.printStackTrace();
            QuarchLogger.logMessage(Level.WARNING, "Failed to start the selection screen");
        }
    }

    public boolean get_is_running() { return is_running;    }

    /**
     * showAndWait returns only when the stage closes, for example after Save, and is_running is
     * reset after that.
     */
    public void showModal()
    {
        try{
            is_running = true;
            stage.showAndWait();
            is_running = false;
        }catch (Exception e){e.printStackTrace();}
    }
}
