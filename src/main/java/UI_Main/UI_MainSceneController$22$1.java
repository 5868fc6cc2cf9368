package UI_Main;

import application.test_controller;

class UI_MainSceneController$22$1
  implements Runnable
{
  final UI_MainSceneController$22 parent;
  
  UI_MainSceneController$22$1(UI_MainSceneController$22 parent)
  {
    this.parent = parent;
  }
  
  /**
   * Reads the current pass count when it runs, not the value that triggered the listener.
   */
  public void run()
  {
    parent.controller.lb_passPoints.setText(test_controller.passPoints.getValue().toString());
  }
}
