package UI_Main;

class UI_MainSceneController$29$3
  implements Runnable
{
  final UI_MainSceneController$29 parent;
  
  UI_MainSceneController$29$3(UI_MainSceneController$29 parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    // Shows localhost as the server name after the address field was filled automatically.
    parent.controller.LB_ServerName.setText(UI_MainSceneController.servernameText + "localhost");
  }
}
