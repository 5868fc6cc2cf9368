/*
 * Shuts down the server off the FX thread. With a valid connection it sends the shutdown request,
 * marks the status Disconnected and clears test_initiated. It then disables the new-connection
 * button for about a second, re-enables it and returns the controller to INIT mode. Without a
 * valid connection it only sets Disconnected, resets to INIT and shows an alert.
 */
package UI_Main;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import Properties.AppGlobals;

import torririo.ClientRequest;

import com.quarch.qc.logging.QuarchLogger;

import java.util.logging.Level;

import javafx.application.Platform;

class UI_MainSceneStopServerTask
  implements Runnable
{
  final UI_MainSceneController controller;
  
  UI_MainSceneStopServerTask(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  public void run()
  {
    if (AppGlobals.client_handler.validConnection)
    {
      ClientRequest.shutdown();
      InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Disconnected);
      UI_MainSceneController.test_initiated = null;
      Platform.runLater(new UI_MainSceneStopServerDisableButton(this));
      try
      {
        // The button stays disabled for this pause; an interrupt is logged and the remaining steps
        // still run.
        Thread.sleep(1000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
        QuarchLogger.logMessage(Level.WARNING, "Interrupted exception occured during thread sleep inside disconnect");
      }
      Platform.runLater(new UI_MainSceneStopServerEnableButton(this));
      controller.set_test_mode(enum_test_start.INIT);
    }
    else
    {
      InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Disconnected);
      controller.set_test_mode(enum_test_start.INIT);
      Platform.runLater(() -> {
        display_alerts.displayAlertMessages("Server connection not valid");
      });
    }
  }
}
