/*
 * Copies the current warning-point count from test_controller into its label on the FX thread,
 * reading the value when this runs rather than when it was posted.
 */
package UI_Main;

import application.test_controller;

class UI_MainSceneWarningPointsLabelUpdate
  implements Runnable
{
  final UI_MainSceneWarningPointsListener parent;
  
  UI_MainSceneWarningPointsLabelUpdate(UI_MainSceneWarningPointsListener parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.lb_warningPoints.setText(test_controller.warningPoints.getValue().toString());
  }
}
