/*
 * Re-enables the new-connection button on the FX thread once the disconnect pause is over.
 */
package UI_Main;

class UI_MainSceneDisconnectEnableButton
  implements Runnable
{
  final UI_MainSceneDisconnectTask parent;
  
  UI_MainSceneDisconnectEnableButton(UI_MainSceneDisconnectTask parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.btn_NewConnection.setDisable(false);
  }
}
