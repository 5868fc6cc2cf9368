package UI_Main;

class UI_MainSceneController$17$2
  implements Runnable
{
  final UI_MainSceneController$17 parent;
  
  UI_MainSceneController$17$2(UI_MainSceneController$17 parent)
  {
    this.parent = parent;
  }
  
  /**
   * Runs on the FX thread after a service was removed, doing the same refresh as on add.
   */
  public void run()
  {
    parent.controller.add_mdns_cell();
  }
}
