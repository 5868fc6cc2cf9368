/*
 * Disables the new-connection button on the FX thread while a disconnect is in progress.
 */
package UI_Main;

class UI_MainSceneDisconnectDisableButton
  implements Runnable
{
  final UI_MainSceneDisconnectTask parent;
  
  UI_MainSceneDisconnectDisableButton(UI_MainSceneDisconnectTask parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.btn_NewConnection.setDisable(true);
  }
}
