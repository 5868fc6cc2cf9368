/*
 * Builds the module and drive selection window from fxml and shows it on demand through showModal,
 * which blocks until the stage closes. The constructor sets the scene, sizes, icons and title,
 * then calls the controller's updateHeader and initialise in that order. Closing the window asks
 * for confirmation: OK posts an abort response to InputProcessorSingleton, clears the active
 * selection, stops the current tests and starts the Python alive thread, while Cancel keeps the
 * window open. Module or drive arguments are then handed to the controller's handleArgs.
 */
package RenroTro;

import IO.InputProcessorSingleton;

import Properties.AppGlobals;
import Properties.ArgumentGlobals;

import torririo.ClientMain;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class UI_ModuleDriveChoice extends Window {

    /**
     * holds arguments given by the user
     */
    ArgumentGlobals arguments = ArgumentGlobals.getInstance();

    FXMLLoader fxmlLoader;
    /**
     * Created with the object, before the constructor body runs, so the fxml setup below and
     * showModal both work on this one stage.
     */
    Stage stage = new Stage();
    
    /**
     * Initialises and loads the ModuleDriveChoice fxml file
     */
    public UI_ModuleDriveChoice() {

        Parent root = null;
        URL url = getClass().getResource("/fxml/UI_ModuleDriveChoiceScene.fxml");
        try {
            fxmlLoader = new FXMLLoader();
            // Loading reads this url and closes its stream; relative references in the fxml resolve
            // against it.
            fxmlLoader.setLocation(url);
            fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
            root = fxmlLoader.load();

            Scene scene = new Scene(root);

            stage.setScene(scene);
            stage.setMinHeight(500);
            stage.setMinWidth(800);
            stage.getIcons().addAll(AppGlobals.applicationIcons);
            stage.setTitle("Module Selection");

            // A null owner leaves the selection window as a top-level stage not tied to any other
            // window.
            stage.initOwner(null);

            // The controller only exists once load has run; updateHeader is called on it before
            // initialise receives the stage.
            UI_ModuleDriveChoiceController selectedController = fxmlLoader.getController();
            selectedController.updateHeader();
            ((UI_ModuleDriveChoiceController)fxmlLoader.getController()).initialise(stage);

            stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
                @Override
                public void handle(WindowEvent event) {
                //Ask the user before aborting the running tests
                Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "This will stop current test execution. \nContinue?", ButtonType.OK, ButtonType.CANCEL);
                // showAndWait blocks the close request until the user answers, so the choice below
                // is known before the window is allowed to close.
                alert.showAndWait();
                    if (alert.getResult() == ButtonType.OK) {
                        InputProcessorSingleton.getInstance().itemSelection="choiceResponse::choice-abort";
                        InputProcessorSingleton.selectionActive = null;
                        InputProcessorSingleton.getInstance().userStopCurrentTests(true, false);
                        ClientMain.startPythonAliveThread();
                    } else {
                        // Consuming the request on Cancel keeps the window open and leaves the
                        // tests running.
                        event.consume();
                    }

                }
            });

        } catch (IOException e1) {
            e1.printStackTrace();
            QuarchLogger.logMessage(Level.WARNING, "Failed to start the selection screen");
        }
        if(arguments.getModuleName() != "" || arguments.getDrivePath() != "")
            ((UI_ModuleDriveChoiceController)fxmlLoader.getController()).handleArgs();

    }

    /**
     * Shows the selection modal
     * @param showOutputSelection is not used
     */
    public void showModal(boolean showOutputSelection)
    {
        try {
            // Blocks until the stage is hidden; an exception from showAndWait, such as calling it
            // off the FX application thread, is printed rather than passed to the caller.
            stage.showAndWait();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
