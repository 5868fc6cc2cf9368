package UI_Main;

class UI_MainSceneController$28$1
  implements Runnable
{
  final UI_MainSceneController$28 parent;
  
  UI_MainSceneController$28$1(UI_MainSceneController$28 parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    // Greys out the new-connection button while the disconnect is in progress.
    parent.controller.btn_NewConnection.setDisable(true);
  }
}
