/*
 * Copies the current error-point count from test_controller into its label on the FX thread,
 * reading the value when this runs rather than when it was posted.
 */
package UI_Main;

import application.test_controller;

class UI_MainSceneErrorPointsLabelUpdate
  implements Runnable
{
  final UI_MainSceneErrorPointsListener parent;
  
  UI_MainSceneErrorPointsLabelUpdate(UI_MainSceneErrorPointsListener parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.lb_errorPoints.setText(test_controller.errorPoints.getValue().toString());
  }
}
