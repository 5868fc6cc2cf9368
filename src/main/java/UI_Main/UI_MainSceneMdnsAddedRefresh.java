/*
 * Rebuilds the mDNS cells through the controller on the FX thread after a service is added.
 */
package UI_Main;

class UI_MainSceneMdnsAddedRefresh
  implements Runnable
{
  final UI_MainSceneMdnsListListener parent;
  
  UI_MainSceneMdnsAddedRefresh(UI_MainSceneMdnsListListener parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.add_mdns_cell();
  }
}
