/*
 * Watches the list of mDNS service events and posts a cell rebuild to the FX thread when entries
 * are added or removed.
 */
package UI_Main;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;

import javax.jmdns.ServiceEvent;

class UI_MainSceneMdnsListListener
  implements ListChangeListener<ServiceEvent>
{
  final UI_MainSceneController controller;
  
  UI_MainSceneMdnsListListener(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  public void onChanged(ListChangeListener.Change<? extends ServiceEvent> c)
  {
    // Only the first change of a batch is examined, and an add takes priority over a remove.
    if (c.next()) {
      if (c.wasAdded()) {
        Platform.runLater(new UI_MainSceneMdnsAddedRefresh(this));
      } else if (c.wasRemoved()) {
        Platform.runLater(new UI_MainSceneMdnsRemovedRefresh(this));
      }
    }
  }
}
