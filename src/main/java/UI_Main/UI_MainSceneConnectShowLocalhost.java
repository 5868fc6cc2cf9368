/*
 * On the FX thread, sets the server-name label to its prefix text followed by localhost.
 */
package UI_Main;

class UI_MainSceneConnectShowLocalhost
  implements Runnable
{
  final UI_MainSceneConnectTask parent;
  
  UI_MainSceneConnectShowLocalhost(UI_MainSceneConnectTask parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.LB_ServerName.setText(UI_MainSceneController.servernameText + "localhost");
  }
}
