/*
 * Copies the current fail-point count from test_controller into its label on the FX thread,
 * reading it when this runs.
 */
package UI_Main;

import application.test_controller;

class UI_MainSceneFailPointsLabelUpdate
  implements Runnable
{
  final UI_MainSceneFailPointsListener parent;
  
  UI_MainSceneFailPointsLabelUpdate(UI_MainSceneFailPointsListener parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.lb_failedPoints.setText(test_controller.failPoints.getValue().toString());
  }
}
