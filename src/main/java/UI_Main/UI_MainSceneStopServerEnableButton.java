/*
 * Re-enables the new-connection button on the FX thread once the server shutdown pause is over.
 */
package UI_Main;

class UI_MainSceneStopServerEnableButton
  implements Runnable
{
  final UI_MainSceneStopServerTask parent;
  
  UI_MainSceneStopServerEnableButton(UI_MainSceneStopServerTask parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.btn_NewConnection.setDisable(false);
  }
}
