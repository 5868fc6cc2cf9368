package UI_Main;

class UI_MainSceneController$28$2
  implements Runnable
{
  final UI_MainSceneController$28 parent;
  
  UI_MainSceneController$28$2(UI_MainSceneController$28 parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    // Re-enables the new-connection button once the one-second wait has ended.
    parent.controller.btn_NewConnection.setDisable(false);
  }
}
