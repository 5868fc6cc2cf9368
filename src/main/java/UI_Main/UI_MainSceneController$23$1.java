package UI_Main;

import application.test_controller;

class UI_MainSceneController$23$1
  implements Runnable
{
  final UI_MainSceneController$23 parent;
  
  UI_MainSceneController$23$1(UI_MainSceneController$23 parent)
  {
    this.parent = parent;
  }
  
  /**
   * Reads the current fail count when it runs, not the value that triggered the listener.
   */
  public void run()
  {
    parent.controller.lb_failedPoints.setText(test_controller.failPoints.getValue().toString());
  }
}
