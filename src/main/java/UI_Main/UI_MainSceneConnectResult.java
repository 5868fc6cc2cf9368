package UI_Main;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import Properties.AppGlobals;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;

class UI_MainSceneConnectResult
  implements Runnable
{
  final UI_MainSceneConnectTask parent;
  
  UI_MainSceneConnectResult(UI_MainSceneConnectTask parent)
  {
    this.parent = parent;
  }
  
  /**
   * This is posted once the connection attempt has finished, so validConnection holds its result.
   */
  public void run()
  {
    parent.controller.btn_NewConnection.setDisable(false);
    if (!AppGlobals.client_handler.validConnection) {
      if (parent.controller.CB_IPAddress.getEditor().getText().equalsIgnoreCase("127.0.0.1"))
      {
        ButtonType yesButton = new ButtonType("Yes", ButtonBar.ButtonData.OK_DONE);
        ButtonType noButton = new ButtonType("No", ButtonBar.ButtonData.CANCEL_CLOSE);
        
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, 
          "Could not connect to QCS server on localhost.\r Launch it from client?", new ButtonType[] {yesButton, noButton });
        alert.setTitle("Disconnected");
        Optional<ButtonType> result = alert.showAndWait();
        // Closing the dialog without choosing gives an empty Optional, which orElse treats as No.
        if (result.orElse(noButton) == yesButton) {
          InputProcessorSingleton.getInstance().start_qcs_serverlocalhost();
        }
      }
      else
      {
        Alert alert = new Alert(Alert.AlertType.WARNING);
        alert.setTitle("Disconnected");
        alert.setHeaderText("Invalid connection to QCS server");
        alert.setContentText("Failed to connect to QSC server, have you started the server side?");
        // The alert's window is kept on the controller so the application icons can be added
        // before it is shown.
        parent.controller.stage = ((Stage)alert.getDialogPane().getScene().getWindow());
        parent.controller.stage.getIcons().addAll(AppGlobals.applicationIcons);
        alert.showAndWait();
      }
      // Set only after the dialog closes, because showAndWait blocks until the user answers.
      InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Connection_Required);
    }
    else
    {
      InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Connected);
    }
    // Wakes every thread waiting on lock, since each start-up stage waits for its own
    // condition; notifyAll needs the monitor held.
    synchronized (UI_MainSceneController.lock)
    {
      UI_MainSceneController.lock.notifyAll();
    }
  }
}
