package UI_Main;

import Wrappers.LogObject_Base;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;

class UI_MainSceneLogListListener
  implements ListChangeListener<LogObject_Base>
{
  final UI_MainSceneController controller;
  
  UI_MainSceneLogListListener(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  /**
   * Every change of the batch is handled. The Change is only valid during this call, so the items
   * it added are copied before they are handed to the FX thread.
   */
  public void onChanged(ListChangeListener.Change<? extends LogObject_Base> c)
  {
    while (c.next()) {
      Platform.runLater(new UI_MainSceneLogListAddToTree(this, new ArrayList<LogObject_Base>(c.getAddedSubList())));
    }
  }
}
