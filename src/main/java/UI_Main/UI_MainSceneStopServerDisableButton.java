/*
 * Disables the new-connection button on the FX thread while the server shutdown pause runs.
 */
package UI_Main;

class UI_MainSceneStopServerDisableButton
  implements Runnable
{
  final UI_MainSceneStopServerTask parent;
  
  UI_MainSceneStopServerDisableButton(UI_MainSceneStopServerTask parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.btn_NewConnection.setDisable(true);
  }
}
