package UI_Main;

class UI_MainSceneController$26$1
  implements Runnable
{
  final UI_MainSceneController$26 parent;
  
  UI_MainSceneController$26$1(UI_MainSceneController$26 parent)
  {
    this.parent = parent;
  }
  
  /**
   * Greys out the new-connection button while the disconnect is in progress.
   */
  public void run()
  {
    parent.controller.btn_NewConnection.setDisable(true);
  }
}
