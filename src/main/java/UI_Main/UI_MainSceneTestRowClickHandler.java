/*
 * Handles mouse presses on a test table row. A primary double-click initialises tests when the
 * controller is in INIT mode, or starts the test in START mode; any other mode ignores it.
 */
package UI_Main;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

class UI_MainSceneTestRowClickHandler
  implements EventHandler<MouseEvent>
{
  final UI_MainSceneTestRowFactory parent;
  
  UI_MainSceneTestRowClickHandler(UI_MainSceneTestRowFactory parent)
  {
    this.parent = parent;
  }
  
  public void handle(MouseEvent event)
  {
    if ((event.getButton().equals(MouseButton.PRIMARY)) && (event.getClickCount() == 2)) {
      if (parent.controller.state == enum_test_start.INIT)
      {
        parent.controller.initTests();
      }
      else if (parent.controller.state == enum_test_start.START)
      {
        parent.controller.startTest(enum_test_start.START);
      }
    }
  }
}
