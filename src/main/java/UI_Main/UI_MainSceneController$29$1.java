package UI_Main;

class UI_MainSceneController$29$1
  implements Runnable
{
  final UI_MainSceneController$29 parent;
  
  UI_MainSceneController$29$1(UI_MainSceneController$29 parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    // Disables the new-connection button while a connection attempt runs.
    parent.controller.btn_NewConnection.setDisable(true);
  }
}
