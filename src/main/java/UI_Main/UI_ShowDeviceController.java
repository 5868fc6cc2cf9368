/*
 * Fills the found-devices window. initialise sets up both tables, then starts a background Task
 * that sleeps in 500 ms steps until the input processor singleton raises its update flag. On each
 * update the Task rebuilds the drive and module tables from the singleton's device list on the
 * JavaFX thread. Items whose type equals "drive" go to the drive table, types containing "module"
 * go to the module table, and any other type is left out. The close handler clears the static
 * update_listviews flag, which is what ends the Task's loop.
 */
package UI_Main;

import IO.InputProcessorSingleton;

import UI_Settings.customTestSelectionWrapper;

import application.pythonAlivePoll;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class UI_ShowDeviceController {
	
	Stage stage;
	/**
	 * Points at the singleton's device list; it is assigned on the scan thread and then iterated
	 * inside the runLater lambda on the JavaFX thread.
	 */
	private List<customTestSelectionWrapper> oDeviceList;
	
    @FXML
    private TableView<customTestSelectionWrapper> Table_drives;
    @FXML
    private TableColumn<customTestSelectionWrapper, CheckBox> Column_Select_Item;
    @FXML
    private TableColumn<customTestSelectionWrapper, String> Column_ConnType;
    @FXML
    private TableColumn<customTestSelectionWrapper, String> Column_QTL;
    @FXML
    private TableColumn<customTestSelectionWrapper, String> Column_Desc;
    @FXML
    private TableColumn<customTestSelectionWrapper, String> Column_IP;
    @FXML
    private TableView<customTestSelectionWrapper> Table_modules;
    @FXML
    private TableColumn<customTestSelectionWrapper, CheckBox> Column_Select_Item1;
    @FXML
    private TableColumn<customTestSelectionWrapper, String> Column_ConnType1;
    @FXML
    private TableColumn<customTestSelectionWrapper, String> Column_QTL1;
    @FXML
    private TableColumn<customTestSelectionWrapper, String> Column_Desc1;
    @FXML
    private TableColumn<customTestSelectionWrapper, String> Column_IP1;
   
	
	/**
	 * This is static, so it is shared by every window instance. Clearing it ends the scan loop
	 * after its current pass; volatile, so the scan thread sees the close handler's change.
	 */
	private static volatile boolean update_listviews = false;
	/**
	 * Holds the scan thread once create_scan has started it; start_device_scan uses it to choose
	 * between creating a scan and requesting a new one.
	 */
	private Thread module_updater; 

	/**
	 * Must be called after the FXML load, because it uses the injected tables. Row factories are
	 * set before the scan starts so the first items added are already rendered by them.
	 */
	@FXML
	public void initialise(Stage stage) {
		this.stage = stage;


		init_objects();
		start_device_scan();

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {

			@Override
			public void handle(WindowEvent event) {
				update_listviews = false;
			}
		});
		
	}

	/**
	 * The module table shows QTL and hides description; the drive table shows description and
	 * hides QTL.
	 */
	private void init_objects() {
		Column_Desc1.setVisible(false);
		Column_QTL1.setVisible(true);
    	Column_Desc.setVisible(true);
    	Column_QTL.setVisible(false);

    	Table_modules.setRowFactory(new Callback<TableView<customTestSelectionWrapper>, TableRow<customTestSelectionWrapper>> (){
    		@Override
    		public TableRow<customTestSelectionWrapper> call(TableView<customTestSelectionWrapper> param) {
    			final TableRow<customTestSelectionWrapper> row = new TableRow<customTestSelectionWrapper>(){
    				@Override
    				protected void updateItem(customTestSelectionWrapper item, boolean empty) {                                              
    					super.updateItem(item, empty);
    					// A reused row starts enabled; only a locked module disables it below.
    					setDisable(false);
    					if (item != null) {
    						// These cell factories are set on the whole column each time any row
    						// updates, so they apply to every cell in that column, not only this
    						// row.
    						Column_ConnType1.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getConnType()));
    						Column_QTL1.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getQtlNum()));


    						// A module whose QTL number is "LOCKED MODULE" gets a disabled row.
    						// Its details object is renamed in place, so the new name stays on the
    						// item after the row is reused. The description column is also
    						// revealed, and nothing in this class hides it again.
    						if(item.getSelectionItemDetails().getQtlNum().equalsIgnoreCase("LOCKED MODULE")) {
    							setDisable(true);
    							item.getSelectionItemDetails().setName("Device is already in use");
    							Column_Desc1.setVisible(true);;
    						}
    						Column_IP1.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getIpAddress()));
    					}
    				}
    			};
    			return row;
    		}
    	});

    	Table_drives.setRowFactory(new Callback<TableView<customTestSelectionWrapper>, TableRow<customTestSelectionWrapper>> (){
    		@Override
    		public TableRow<customTestSelectionWrapper> call(TableView<customTestSelectionWrapper> param) {
    			final TableRow<customTestSelectionWrapper> row = new TableRow<customTestSelectionWrapper>(){
    				@Override
    				protected void updateItem(customTestSelectionWrapper item, boolean empty) {                                              
    					super.updateItem(item, empty);
    					if (item != null) {
    						// Drive rows show the connection type in upper case, the drive path in
    						// the description column, and the item name under the IP column, which
    						// is relabelled "Name".
    						Column_ConnType.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getConnType().toUpperCase()));
    						
    						Column_Desc.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getDrive_Path()));
    						Column_IP.setText("Name");
    						Column_IP.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getName()));
    					}
    				}
    			};
    			return row;
    		}
    	});

	}

	/**
	 * On the first call from initialise, module_updater is null, so a new scan thread is created.
	 * If a live thread already exists, pythonAlivePoll is asked to scan devices and the loop flag
	 * stays set.
	 */
	private void start_device_scan() {
		if(module_updater == null) {
			create_scan();
		}
		else {
			if(!module_updater.isAlive()) {
				module_updater.start();
				update_listviews = true;
			}
			else {
				pythonAlivePoll.set_scan_devices();
				update_listviews = true;
			}
		}
	}

	private void create_scan() {
		// Set before the thread starts so the loop condition is already true on its first check.
		update_listviews = true;
		Task<Object> scan = new Task<Object>() {
			@Override
			protected Object call() throws Exception {
				while(update_listviews) {
					boolean update = true;
					if(InputProcessorSingleton.getInstance().flag_update_modules_gui == false) {
						Thread.sleep(500);
						continue;
					}
					// Only the list reference is taken here; its contents are read later, when the
					// posted runnable runs.
					oDeviceList = InputProcessorSingleton.getInstance().system_devices;

					// The tables are changed on the JavaFX thread.
					Platform.runLater(() -> {
						// Both tables are emptied before they are refilled, so devices missing
						// from the new list disappear.
						Table_drives.getItems().clear();
						Table_modules.getItems().clear();
						Table_drives.refresh();
						Table_modules.refresh();

						if(oDeviceList.size() > 0) {
							for(customTestSelectionWrapper item : oDeviceList) {
								if(item.getSelectionItemDetails().getItemType().equalsIgnoreCase("drive")) {
									Table_drives.getItems().add(item);
								}
								else if(item.getSelectionItemDetails().getItemType().toLowerCase().contains("module")){
									Table_modules.getItems().add(item);
								}

							}
						}
					});
					// Cleared right after posting, so the next rebuild happens only when the flag
					// is set true again.
					InputProcessorSingleton.getInstance().flag_update_modules_gui = false;
				}

				return null;
			}

		};
		module_updater = new Thread(scan);
		module_updater.start();
	}





}
