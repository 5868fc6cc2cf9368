/*
 * Prepares the selected test off the FX thread. With a live connection it checks that a test is
 * selected, switches the controller to BACKGROUND_SETTING and clears the current test's variables.
 * It then records the first enabled test row as test_initiated and sends the init request. If the
 * test reports working, it shows the results tab and marks the test PREPARED. Otherwise, or when
 * there is no connection, it returns to INIT mode.
 */
package UI_Main;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;
import IO.test_cover;

import Properties.AppGlobals;

import torririo.ClientMain;
import torririo.ClientRequest;

import javafx.application.Platform;

class UI_MainSceneInitTask
  implements Runnable
{
  final UI_MainSceneController controller;
  
  UI_MainSceneInitTask(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  public void run()
  {
    enum_test_start modeStart = enum_test_start.INIT;
    if ((AppGlobals.client_handler != null) && (ClientMain.validConnection))
    {
      // Returns with the mode unchanged when no test is selected.
      if (!controller.checkForSelectedTest(modeStart)) {
        return;
      }
      controller.set_test_mode(enum_test_start.BACKGROUND_SETTING);
      
      InputProcessorSingleton.current_test.current_test_cVariables.clear();
      // Only the first row whose isOn is true is recorded; if none is on, test_initiated keeps its
      // previous value.
      for (customListCellElementTest customElement : controller.TV_Tests.getItems()) {
        if (customElement.isOn())
        {
          UI_MainSceneController.test_initiated = customElement;
          break;
        }
      }
      if (InputProcessorSingleton.getInstance().getPythonConnStatus() != pythonConnectionStatus.Connected) {
        InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Connected);
      }
      ClientRequest.init_test();
      if (!test_cover.test_working)
      {
        controller.set_test_mode(enum_test_start.INIT);
      }
      else
      {
        Platform.runLater(() -> controller.swapTabs("ResultsTab"));
        Platform.runLater(new UI_MainSceneInitPrepared(this));
      }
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
