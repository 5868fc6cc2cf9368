/*
 * Loads the main window from fxml into the given primary stage, with a stylesheet, minimum size,
 * icons and a title carrying the qualified app version. A close handler aborts any pending
 * selection and stops tests before calling setShutdown. The controller is initialised with the
 * stage before the stage is shown, and handleArgs runs only after show.
 */
package UI_Main;

import IO.InputProcessorSingleton;

import Properties.AppGlobals;
import Properties.AppVersion;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Scene;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class UI_MainScene extends Window {

    FXMLLoader fxmlLoader;
    UI_MainSceneController uiMainSceneController;

    public UI_MainScene(Stage primaryStage) {
        URL url = getClass().getResource("/fxml/UI_MainScene.fxml");

        try {
            fxmlLoader = new FXMLLoader();
            fxmlLoader.setLocation(url);
            fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
            // The scene is read from a stream opened on the url; the location set above still
            // serves as the base for relative references in the fxml.
            GridPane root = fxmlLoader.load(url.openStream());


            Scene scene = new Scene(root);
            primaryStage.setMinHeight(750);
            primaryStage.setMinWidth(900);
            scene.getStylesheets().add(UI_MainScene.class.getResource("/stylesheets/quarchStyle.css").toExternalForm());
            primaryStage.getIcons().addAll(AppGlobals.applicationIcons);
            primaryStage.setTitle("Quarch Compliance Suite " + AppVersion.getQualifiedAppVersion());
            primaryStage.setScene(scene);

            //Make to close entire app upon closing this window
            primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>()
            {
                // This handler never consumes the event, so closing goes ahead; when a selection
                // is waiting, the abort response is posted and tests are stopped before shutdown.
                @Override
                public void handle(WindowEvent event)
                {
                    //If selection active clear it
                    if( InputProcessorSingleton.getInstance().selectionActive!=null)
                    {
                        InputProcessorSingleton.getInstance().itemSelection="choiceResponse::choice-abort";
                        InputProcessorSingleton.getInstance().selectionActive = null;
                        InputProcessorSingleton.getInstance().userStopCurrentTests(false, true);
                    }
                    InputProcessorSingleton.getInstance().setShutdown();
                    QuarchLogger.logMessage(Level.FINE,"User closed window");
                }
            });

            UI_MainSceneController controller = fxmlLoader.getController();

            controller.initialise(primaryStage);

            primaryStage.show();
            controller.handleArgs();

        } catch (IOException e1) {
            // On failure the stage is never shown; the log line joins the exception's string and
            // its message.
            QuarchLogger.logMessage(Level.WARNING, "Failed to start stage of uiMainScene " + e1.toString() + e1.getMessage());
        }
    }
}
