package UI_Main;

import application.test_controller;

class UI_MainSceneController$24$1
  implements Runnable
{
  final UI_MainSceneController$24 parent;
  
  UI_MainSceneController$24$1(UI_MainSceneController$24 parent)
  {
    this.parent = parent;
  }
  
  /**
   * Reads the current error count when it runs, not the value that triggered the listener.
   */
  public void run()
  {
    parent.controller.lb_errorPoints.setText(test_controller.errorPoints.getValue().toString());
  }
}
