/*
 * On the FX thread, adds each log object of a batch under the main tree's root through the
 * controller, then refreshes the tree once so the new items are drawn.
 */
package UI_Main;

import Wrappers.LogObject_Base;

import java.util.List;

class UI_MainSceneLogListAddToTree
  implements Runnable
{
  final List<LogObject_Base> added;
  final UI_MainSceneLogListListener parent;
  
  UI_MainSceneLogListAddToTree(UI_MainSceneLogListListener parent, List<LogObject_Base> added)
  {
    this.added = added;
    this.parent = parent;
  }
  
  public void run()
  {
    added.forEach((logObj) -> parent.controller.checkRootAndAdd(parent.controller.TreeView_Main.getRoot(), logObj));
    
    parent.controller.TreeView_Main.refresh();
  }
}
