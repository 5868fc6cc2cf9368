package UI_Main;

class UI_MainSceneController$26$2
  implements Runnable
{
  final UI_MainSceneController$26 parent;
  
  UI_MainSceneController$26$2(UI_MainSceneController$26 parent)
  {
    this.parent = parent;
  }
  
  /**
   * Re-enables the new-connection button once the pause after shutdown has ended.
   */
  public void run()
  {
    parent.controller.btn_NewConnection.setDisable(false);
  }
}
