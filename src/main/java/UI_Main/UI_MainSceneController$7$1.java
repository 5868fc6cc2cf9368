package UI_Main;

import Wrappers.LogObject_Base;

import javafx.collections.ListChangeListener;

class UI_MainSceneController$7$1
  implements Runnable
{
  final ListChangeListener.Change c;
  final UI_MainSceneController$7 parent;
  
  UI_MainSceneController$7$1(UI_MainSceneController$7 parent, ListChangeListener.Change c)
  {
    this.c = c;
    this.parent = parent;
  }
  
  public void run()
  {
    // Only added items are placed under the tree root; removals in the change are ignored. The
    // view is then refreshed so the new items are drawn.
    c.getAddedSubList().forEach((logObj) -> parent.controller.checkRootAndAdd(parent.controller.TreeView_Main.getRoot(), (LogObject_Base)logObj));
    
    parent.controller.TreeView_Main.refresh();
  }
}
