package UI_Main;

import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.util.Callback;

class UI_MainSceneController$5
  implements Callback<TableView<customListCellElementTest>, TableRow<customListCellElementTest>>
{
  final UI_MainSceneController controller;
  
  UI_MainSceneController$5(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  /**
   * Every row the table creates gets the double-click handler, so it applies to whichever test the
   * row shows.
   */
  public TableRow<customListCellElementTest> call(TableView<customListCellElementTest> param)
  {
    TableRow<customListCellElementTest> row = new TableRow();
    row.setOnMousePressed(new UI_MainSceneController$5$1(this));
    return row;
  }
}
