/*
 * Formats a minutes and seconds pair as mm:ss and writes it to the elapsed-time label on the FX
 * thread.
 */
package UI_Main;

class UI_MainSceneElapsedTimeLabelUpdate
  implements Runnable
{
  final int seconds;
  final int minutes;
  final UI_MainSceneElapsedTime parent;
  
  UI_MainSceneElapsedTimeLabelUpdate(UI_MainSceneElapsedTime parent, int seconds, int minutes)
  {
    this.seconds = seconds;
    this.minutes = minutes;
    this.parent = parent;
  }
  
  public void run()
  {
    // Single-digit values get a leading zero, so 3 min 7 s shows as 03:07; values of 100 or more
    // keep all their digits.
    String secondsString = Integer.toString(seconds).length() < 2 ? "0" + Integer.toString(seconds) : Integer.toString(seconds);
    String minutesString = Integer.toString(minutes).length() < 2 ? "0" + Integer.toString(minutes) : Integer.toString(minutes);
    
    parent.controller.lb_elapsedTime.setText(minutesString + ":" + secondsString);
  }
}
