/*
 * Connects to the QCS server from a background thread, using the address typed in the combo box or
 * this machine's own address when the field is empty. UI changes are posted with
 * Platform.runLater, and the connection status is set on the shared InputProcessorSingleton. The
 * task blocks by polling the client handler's is_finished flag. Only then does it hand the outcome
 * to UI_MainSceneConnectResult, so the result dialog never appears before the attempt ends.
 */
package UI_Main;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import Properties.AppGlobals;

import application.server_controllers;

import com.quarch.qc.logging.QuarchLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;

import javafx.application.Platform;

class UI_MainSceneConnectTask
  implements Runnable
{
  final UI_MainSceneController controller;
  
  UI_MainSceneConnectTask(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  /**
   * Disables the button, marks the status Connecting, resolves the address, connects, waits here
   * until the attempt has finished, then posts the result handling to the FX thread.
   */
  public void run()
  {
    Platform.runLater(new UI_MainSceneConnectDisableButton(this));
    InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Connecting);
    String ipAddress = "";
    ipAddress = controller.CB_IPAddress.getEditor().getText() == null ? "" : controller.CB_IPAddress.getEditor().getText();
    if ((ipAddress == null) || (ipAddress.isEmpty())) {
      ipAddress = get_localhost_ip(ipAddress);
    }
    QuarchLogger.logMessage(Level.CONFIG, "Attempting connection on ipAddress: " + ipAddress);
    server_controllers.tls_client_connect(ipAddress);
    // Wait until the connection attempt has finished
    while (!AppGlobals.client_handler.is_finished) {
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    Platform.runLater(new UI_MainSceneConnectResult(this));
  }
  
  private String get_localhost_ip(String ipAddress)
  {
    try
    {
      ipAddress = InetAddress.getLocalHost().toString();
      int splitIndex = ipAddress.indexOf("/");
      
      ipAddress = ipAddress.substring(splitIndex + 1, ipAddress.length());
      String shownAddress = ipAddress;
      // The copy is effectively final so the lambda can capture it; the field then shows the
      // resolved address.
      Platform.runLater(() -> controller.CB_IPAddress.getEditor().setText(shownAddress));
      Platform.runLater(new UI_MainSceneConnectShowLocalhost(this));
    }
    catch (UnknownHostException e)
    {
      // On failure the argument is returned unchanged.
      e.printStackTrace();
    }
    return ipAddress;
  }
}
