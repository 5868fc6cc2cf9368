/*
 * Rebuilds the mDNS cells through the controller on the FX thread after a service is removed.
 */
package UI_Main;

class UI_MainSceneMdnsRemovedRefresh
  implements Runnable
{
  final UI_MainSceneMdnsListListener parent;
  
  UI_MainSceneMdnsRemovedRefresh(UI_MainSceneMdnsListListener parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    parent.controller.add_mdns_cell();
  }
}
