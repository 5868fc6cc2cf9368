/*
 * Builds the selection help window from fxml and shows it on request, modal to the window passed
 * in; the controller receives the stage before the modality is set.
 */
package RenroTro;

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

public class UI_selectionHelp extends Window {
    FXMLLoader fxmlLoader;
    Stage stage = new Stage();
    
    public UI_selectionHelp(Window owner)
    {
        Parent root = null;
        URL url = getClass().getResource("/fxml/UI_selectionHelp.fxml");
        try {
            fxmlLoader = new FXMLLoader();
            fxmlLoader.setLocation(url);
            fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
            root = fxmlLoader.load();

            Scene scene = new Scene(root);

            stage.setScene(scene);
            stage.setMinHeight(400);
            stage.setMinWidth(600);
            stage.getIcons().addAll(AppGlobals.applicationIcons);
            stage.setTitle("Selection Help");

            // Owner and modality must both be set before the stage is first shown; with
            // WINDOW_MODAL only the owner window is blocked while help is open.
            stage.initOwner(owner);

            ((UI_selectionHelpController)fxmlLoader.getController()).initialise(stage);

            stage.initModality(Modality.WINDOW_MODAL);

        } catch (IOException e1) {
            e1.printStackTrace();
            QuarchLogger.logMessage(Level.WARNING, "Failed to start the selection help screen");
        }

    }

    /**
     * shows selection help modally
     */
    public void showModal()
    {
        // Calling showAndWait on a stage that is already showing throws, so a second request while
        // help is open does nothing.
        if(!stage.showingProperty().get()){
            stage.showAndWait();
        }
    }

}
