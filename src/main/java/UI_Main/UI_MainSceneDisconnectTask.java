/*
 * Disconnects from the server off the FX thread. It disables the new-connection button, sends the
 * disconnect request and marks the shared status Disconnected. After pausing a second it
 * re-enables the button and returns the controller to INIT mode. Finally it wakes threads waiting
 * on the controller's lock.
 */
package UI_Main;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import torririo.ClientRequest;

import com.quarch.qc.logging.QuarchLogger;

import java.util.logging.Level;

import javafx.application.Platform;

class UI_MainSceneDisconnectTask
  implements Runnable
{
  final UI_MainSceneController controller;
  
  UI_MainSceneDisconnectTask(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  public void run()
  {
    Platform.runLater(new UI_MainSceneDisconnectDisableButton(this));
    ClientRequest.disconnect();
    InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Disconnected);
    try
    {
      Thread.sleep(1000L);
      // Cleared only when the sleep completes; an interrupt leaves test_initiated as it was.
      UI_MainSceneController.test_initiated = null;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      QuarchLogger.logMessage(Level.WARNING, "Interrupted exception occured during thread sleep inside disconnect");
    }
    Platform.runLater(new UI_MainSceneDisconnectEnableButton(this));
    controller.set_test_mode(enum_test_start.INIT);
    synchronized (UI_MainSceneController.lock)
    {
      UI_MainSceneController.lock.notifyAll();
    }
  }
}
