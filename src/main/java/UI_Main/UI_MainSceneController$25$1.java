package UI_Main;

import application.test_controller;

class UI_MainSceneController$25$1
  implements Runnable
{
  final UI_MainSceneController$25 parent;
  
  UI_MainSceneController$25$1(UI_MainSceneController$25 parent)
  {
    this.parent = parent;
  }
  
  /**
   * Reads the current warning count when it runs, not the value that triggered the listener.
   */
  public void run()
  {
    parent.controller.lb_warningPoints.setText(test_controller.warningPoints.getValue().toString());
  }
}
