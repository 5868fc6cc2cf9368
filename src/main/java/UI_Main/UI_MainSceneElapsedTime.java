package UI_Main;

/**
 * Holds the controller whose timer label UI_MainSceneElapsedTimeLabelUpdate updates.
 */
class UI_MainSceneElapsedTime
{
  final UI_MainSceneController controller;
  
  UI_MainSceneElapsedTime(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
}
