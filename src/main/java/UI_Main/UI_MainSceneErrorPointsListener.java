/*
 * Reacts to changes of an error-point count by posting a label refresh to the FX thread, so the
 * count may change on any thread; the old and new values are not used.
 */
package UI_Main;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class UI_MainSceneErrorPointsListener
  implements ChangeListener<Number>
{
  final UI_MainSceneController controller;
  
  UI_MainSceneErrorPointsListener(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue)
  {
    Platform.runLater(new UI_MainSceneErrorPointsLabelUpdate(this));
  }
}
