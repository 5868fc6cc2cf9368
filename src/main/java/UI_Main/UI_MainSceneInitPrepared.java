/*
 * On the FX thread, sets the test-status label to PREPARED and wakes threads waiting on the
 * controller's lock, with the label set while the lock is held.
 */
package UI_Main;

class UI_MainSceneInitPrepared
  implements Runnable
{
  final UI_MainSceneInitTask parent;
  
  UI_MainSceneInitPrepared(UI_MainSceneInitTask parent)
  {
    this.parent = parent;
  }
  
  public void run()
  {
    synchronized (UI_MainSceneController.lock)
    {
      try
      {
        parent.controller.lb_test_status.setText("PREPARED");
        
        UI_MainSceneController.lock.notifyAll();
      }
      catch (Exception e)
      {
        System.out.println(e);
      }
    }
  }
}
