/*
 * Builds each row of the test table as a plain TableRow fitted with a mouse-press handler, so
 * double-clicking any row triggers the init or start action for the controller's current mode.
 */
package UI_Main;

import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.util.Callback;

class UI_MainSceneTestRowFactory
  implements Callback<TableView<customListCellElementTest>, TableRow<customListCellElementTest>>
{
  final UI_MainSceneController controller;
  
  UI_MainSceneTestRowFactory(UI_MainSceneController controller)
  {
    this.controller = controller;
  }
  
  public TableRow<customListCellElementTest> call(TableView<customListCellElementTest> param)
  {
    TableRow<customListCellElementTest> row = new TableRow();
    row.setOnMousePressed(new UI_MainSceneTestRowClickHandler(this));
    return row;
  }
}
