/*
 * Copies the current pass-point count from test_controller into its label on the FX thread,
 * reading it when this runs.
 */
package UI_Main;

import application.test_controller;

class UI_MainScenePassPointsLabelUpdate
  implements Runnable
{
  final UI_MainScenePassPointsListener parent;
  
  UI_MainScenePassPointsLabelUpdate(UI_MainScenePassPointsListener parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.lb_passPoints.setText(test_controller.passPoints.getValue().toString());
  }
}
