package UI_Main;

/**
 * Holds the controller whose timer label UI_MainSceneController$9$1 updates.
 */
class UI_MainSceneController$9
{
  final UI_MainSceneController controller;
  
  UI_MainSceneController$9(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
}
