/*
 * Disables the new-connection button on the FX thread while the connect task's attempt is in
 * progress.
 */
package UI_Main;

class UI_MainSceneConnectDisableButton
  implements Runnable
{
  final UI_MainSceneConnectTask parent;
  
  UI_MainSceneConnectDisableButton(UI_MainSceneConnectTask parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.btn_NewConnection.setDisable(true);
  }
}
