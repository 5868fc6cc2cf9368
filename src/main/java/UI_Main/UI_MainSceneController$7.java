package UI_Main;

import Wrappers.LogObject_Base;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;

class UI_MainSceneController$7
  implements ListChangeListener<LogObject_Base>
{
  final UI_MainSceneController controller;
  
  UI_MainSceneController$7(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  /**
   * Only the first change of the batch is handled. The Change object itself is handed to the FX
   * thread.
   */
  public void onChanged(ListChangeListener.Change<? extends LogObject_Base> c)
  {
    if (c.next()) {
      Platform.runLater(new UI_MainSceneController$7$1(this, c));
    }
  }
}
