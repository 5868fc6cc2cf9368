package UI_Main;

class UI_MainSceneController$17$1
  implements Runnable
{
  final UI_MainSceneController$17 parent;
  
  UI_MainSceneController$17$1(UI_MainSceneController$17 parent)
  {
    this.parent = parent;
  }
  
  /**
   * Runs on the FX thread and refreshes the mDNS cell after a service was added.
   */
  public void run()
  {
    parent.controller.add_mdns_cell();
  }
}
