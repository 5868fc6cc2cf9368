package RenroTro;

import IO.InputProcessorSingleton;
import IO.connectionTargetType;

import Properties.AppGlobals;
import Properties.ArgumentGlobals;

import UI_Settings.customTestSelectionWrapper;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

public class UI_ModuleDriveChoiceController {
	@FXML private Label warning_description;
	ArgumentGlobals argument = ArgumentGlobals.getInstance();
	@FXML private Button btn_select;
	@FXML private TitledPane TP_itemSelect;
	@FXML private Pane pane_output_mode;
	@FXML private Pane pane_description;
	@FXML private Button btn_Rescan;
	@FXML private Button btn_addIP;
	@FXML private Button btn_help;
	@FXML private TableView<customTestSelectionWrapper> Table_Modules;
	@FXML TableColumn<customTestSelectionWrapper, CheckBox> Column_Select_Item;
	@FXML TableColumn<customTestSelectionWrapper, String> Column_ConnType;
	@FXML TableColumn<customTestSelectionWrapper, String> Column_QTL;
	@FXML TableColumn<customTestSelectionWrapper, String> Column_Desc;
	@FXML TableColumn<customTestSelectionWrapper, String> Column_IP;
	@FXML Label lb_requiredMsg;
	@FXML private Label label_description;
	@FXML private Label lb_syscmd;
	@FXML private TextField TF_IPAddressLookup;
	@FXML private ChoiceBox<String> cb_drivetype;
	@FXML private VBox VB_OutputMode;
	@FXML private RadioButton RB_3v3;
	@FXML private RadioButton RB_5v;

	Stage stage;
	/**
	 * Static, so the last system command survives across controller instances. It filters drive
	 * rows and lets the drop-down skip reloads when the value has not changed.
	 */
	private static String lastSelected;

	/**
	 * This initialise method constructs the page layout and configures the Jfx objects
	 * @param stage	- Main window element to store stage data.
	 */
	@FXML
	public void initialise(Stage stage) {
		// The stage is kept because test start and rescan close it.
		this.stage = stage;
		TP_itemSelect.setMinHeight(550);
		TP_itemSelect.setMinWidth(850);
		// Fills the drop-down and the table before the visibility defaults below.
		initListeners();
		VB_OutputMode.setVisible(false);
		lb_requiredMsg.setVisible(false);
		Column_Select_Item.setVisible(false);
		pane_output_mode.setVisible(false);

		//configure the help button image
		ImageView icon_help = new ImageView(new Image(this.getClass().getResource("/help.png").toExternalForm()));
		icon_help.setFitHeight(30);
		icon_help.setPreserveRatio(true);
		icon_help.setMouseTransparent(true);
		icon_help.setFocusTraversable(true);
		btn_help.setGraphic(icon_help);
		btn_help.setMinWidth(50);
		btn_help.setMaxWidth(50);
	}

	/**
	 * This method is used to handle the startup arguments that have been passed through the command line.
	 * Depending on the connection target specified by the user, this method will programmatically select
	 * items and start the required tests. If there are no args sent through, the method returns without any
	 * action.
	 */
	public void handleArgs() {
		//get the argument connection information from the singleton
		String chosenTarget = "";
		String conType = "";
		//if the connection is targeting by drive:
		if (InputProcessorSingleton.getInstance().conType.equals(connectionTargetType.DRIVE)) {
			//get the drive path from user arguments
			if (argument.getDrivePath().isEmpty()) {
				// Without a drive path there is nothing to match, so no item is selected and no
				// test starts.
				return;
			}
			else {
				chosenTarget = argument.getDrivePath();
				conType = "Drive Path";
			}

		}
		//if the connection is specifying by a module name:
		else{
			//get the module name from user arguments
			chosenTarget = argument.getModuleName();
			conType = "Module Name";
		}
		//if the user has requested LSPCI as preference in their args, it is set if possible:
		if (argument.getPrefSysCmd().equalsIgnoreCase("LSPCI")) {
			// The drop-down choice is applied before the match loop because it reloads the table,
			// and the loop must search the reloaded rows.
			setChoiceIfValid("LSPCI");
		}
		//if the user has requested WMIC as preference in their args, it is set if possible:
		if (argument. getPrefSysCmd().equalsIgnoreCase("WMIC")) {
			setChoiceIfValid("WMIC");
		}
		//iterate through the objects in the table:
		for (customTestSelectionWrapper item : Table_Modules.getItems()) {
			String target = "";
			if (conType.equals("Module Name")) {
				//get the module name of the object
				target = item.getSelectionItemDetails().getQtlNum();
			}
			else {
				//get the drive path of the object
				target = item.getSelectionItemDetails().getDrive_Path();
			}
			//if the object matches the user-defined target, the object is selected, and the loop terminated.
			if (target.contains(chosenTarget)) {
				// Turning this item on fires its listener, which turns every other row off. The
				// break keeps the first substring match, so a target of "AB" also selects a row
				// holding "AB1".
				item.setOn(true);
				break;
			}
		}
		//once the program has completed any other pending processes, we can begin the test:
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				while(!stage.isShowing()) {
					//wait until the stage is shown
				}
				startTest();
				// Closes the window even when startTest found no selected item.
				stage.close();
			}
		});
	}

	/**
	 * This method will check if the given choice is in the drive type select box and sets it as selected item if it is
	 * @param choice	- this is the value that we want to set in the select box (e.g. LSPCI or WMIC)
	 */
	private void setChoiceIfValid(String choice) {
		if (cb_drivetype.getItems().contains(choice)) {
			List<customTestSelectionWrapper> testCells = new ArrayList<>();
			cb_drivetype.setValue(choice);
			// add_objects_to_cells appends to the table, so the old rows are cleared first to
			// avoid duplicates.
			Table_Modules.getItems().clear();
			// Must be set before add_objects_to_cells, which filters drive rows by lastSelected.
			lastSelected = cb_drivetype.getValue();
			add_objects_to_cells(testCells);
		}
	}

	/**
	 * Here we set the table data
	 */
	private void initListeners() {
		
		//Set listener for select button
		btn_select.setOnMouseClicked(evt -> {
			startTest();
		});
		
		//Rescan Button
		btn_addIP.setOnMouseClicked(evt -> {
			// Both buttons do the same rescan; any address in the text box is included.
			rescanItems();
		});
		btn_Rescan.setOnMouseClicked(evt -> {
			rescanItems();
		});

		//open the help page when the help button is pressed:
		btn_help.setOnMouseClicked(evt -> {
			UI_selectionHelp helppage = new UI_selectionHelp(stage);
			helppage.showModal();
		});
		
		//create a collection for the cells
		List<customTestSelectionWrapper> testCells = new ArrayList<customTestSelectionWrapper>();
		
		//Check conType Connection requested before fetching data
		for (customTestSelectionWrapper testInfo : InputProcessorSingleton.getInstance().selectionList) {
			// The drop-down is only filled in drive mode. The first distinct system command
			// becomes both the shown value and lastSelected, so the first table load shows only
			// that command's drives.
			if (InputProcessorSingleton.getInstance().conType.equals(connectionTargetType.DRIVE)) {
				//if drive type is not in the drop down box, add it. Otherwise ignore it
				if (!cb_drivetype.getItems().contains(testInfo.getSelectionItemDetails().getSystem_cmd())) {
					cb_drivetype.getItems().add(testInfo.getSelectionItemDetails().getSystem_cmd());

					if(cb_drivetype.getValue() == null) {
						cb_drivetype.setValue(testInfo.getSelectionItemDetails().getSystem_cmd());
						lastSelected = testInfo.getSelectionItemDetails().getSystem_cmd();
					}
				}
			} 
		}
		// In module modes nothing is filtered, so every item is added.
		add_objects_to_cells(testCells);



		// Only one row can be selected at a time.
		Table_Modules.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
//-------------------------------------------------------------------------------------------------------------------------
// CALLBACKS FOR TABLE UI
//-------------------------------------------------------------------------------------------------------------------------


		//build checkbox in table to allow selection
		Callback<TableColumn<customTestSelectionWrapper, CheckBox>, TableCell<customTestSelectionWrapper, CheckBox>> selectBtn = 
				new Callback<TableColumn<customTestSelectionWrapper, CheckBox>, TableCell<customTestSelectionWrapper, CheckBox>>()  {
			
			//callback to determine whether checkbox should be set to selected or not
			@Override
			public TableCell<customTestSelectionWrapper, CheckBox> call(
					final TableColumn<customTestSelectionWrapper, CheckBox> param)
			{
				TableCell<customTestSelectionWrapper, CheckBox> cell = new TableCell<customTestSelectionWrapper, CheckBox>() {
					private final CheckBox CB = new CheckBox();

					{
						// Writes the checkbox state into the item, whose listener then turns the
						// other rows off.
						CB.setOnAction(event -> {
							//get the item of this row
							customTestSelectionWrapper data = getTableView().getItems().get(getIndex());
							//update the item's selection state from the checkbox
							data.setOn(CB.selectedProperty().get());
							event.consume();
						});
					}

					// if the item is not empty load Checkbox.
					@Override
					public void updateItem(CheckBox item, boolean empty) {
						super.updateItem(item, empty);
						// Cells are reused, so empty ones must drop the checkbox graphic.
						if (empty) {
							setGraphic(null);
						} else {
							customTestSelectionWrapper data = getTableView().getItems().get(getIndex());
							
									//if checked then set selected true                                             
							if (data.isOn()) {
								CB.setSelected(true);
							} else {
								CB.setSelected(false);
							}				
							setGraphic(CB);
						}
					}
				};
				return cell;
			}
		};
		
		//Set CallbackList to row factory
		Table_Modules.setRowFactory(new Callback<TableView<customTestSelectionWrapper>, TableRow<customTestSelectionWrapper>>() {
			@Override
			public TableRow<customTestSelectionWrapper> call(TableView<customTestSelectionWrapper> param) {
				
				TableRow<customTestSelectionWrapper> row = new TableRow<customTestSelectionWrapper>() {
					
					@Override
					protected void updateItem(customTestSelectionWrapper item, boolean empty) {
						super.updateItem(item, empty);
						// Rows are reused, so one that showed a locked module is enabled again first.
						setDisable(false);
						// Column value factories are reset from each rendered row, so the item
						// type of a row decides what every column shows. The select column stays
						// hidden.
						if (item != null) {
							//Add checkbox - Still VISIBLE=false
							Column_Select_Item.setCellFactory(selectBtn);
							//check if row shows module or drive
							if (item.getSelectionItemDetails().getItemType().toLowerCase().contains("module")) {
								//update columns with data
								Column_ConnType.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getConnType()));
								Column_QTL.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getQtlNum()));
								//	If locked, replace description text
								if (item.getSelectionItemDetails().getQtlNum().equalsIgnoreCase("LOCKED MODULE")) {
									setDisable(true);							
									item.getSelectionItemDetails().setName("Device is already in use");
									Column_Desc.setVisible(true);
								}
								Column_IP.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getIpAddress()));									
							}
							else if (item.getSelectionItemDetails().getItemType().equalsIgnoreCase("drive")) {
								//Set names for table columns for drive detection mode
								//set conn type column
								Column_ConnType.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getConnType().toUpperCase()));
								//set description for drive path					
								Column_Desc.setText("Drive Path");
								Column_Desc.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getDrive_Path()));
								//set name column
								Column_IP.setText("Name");
								Column_IP.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getName()));

								//set standard column to now contain system command & rename column									
								Column_QTL.setText("System Cmd");
								Column_QTL.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getSelectionItemDetails().getSystem_cmd()));
								

							}
						} else {
							// Resets the style for empty rows, since rows are reused while
							// scrolling.
							setStyle("");//return to original style				
						}
					}
				};
//--------------------------------------------------------------------------------------------------------------------------
//EVENTS FOR TABLE USAGE
//--------------------------------------------------------------------------------------------------------------------------
				//Mouse listener: selects the row, and starts the test on a double click
				row.setOnMousePressed(new EventHandler<MouseEvent>() {
					@Override
					public void handle(MouseEvent mouseEvent) {
						//only react to the primary mouse button
						if ( mouseEvent.getButton().equals(MouseButton.PRIMARY)) {
							//get the selected item
							customTestSelectionWrapper item = row.getItem();
							//double check that the item is not empty.
							if (item != null) {
								//set the selection to "on" 
								item.setOn(true);
								//start test if the mouse has been clicked 2 times in succession 
								if (mouseEvent.getClickCount() == 2 ) {
									//start the target test using this method
									startTest();
								}
							}
						}
					}
				});
				return row;
			}
		});

		//Bind Changes in Checkbox to Update State Of Table
		InputProcessorSingleton.getInstance().updateCheckboxes.addListener((obs, oldIndex, newIndex) -> {
			// Refresh runs on the FX thread whatever thread changed the counter.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					//refresh the table contents
					Table_Modules.refresh();
				}
			});
		});


//-------------------------------------------------------------------------------------------------------------------------	
//LISTENER FOR OUTPUT MODE SELECTION
//-------------------------------------------------------------------------------------------------------------------------	
		//Listener for radio buttons so that only one of them is selected at a time
		RB_3v3.setOnMouseClicked(evt -> {
			// The two radio buttons are kept mutually exclusive by hand, and only through mouse
			// clicks.
			if (RB_5v.isSelected()) {
				RB_5v.setSelected(false);
			}		
		});
		RB_5v.setOnMouseClicked(evt -> {
			if (RB_3v3.isSelected()) {
				RB_3v3.setSelected(false);
			}		
		});


//-------------------------------------------------------------------------------------------------------------------------
//DYNAMIC LOOKUP OF CHOICE DRIVE TYPE
//-------------------------------------------------------------------------------------------------------------------------
		cb_drivetype.setOnAction(event -> {	
			// Skips the reload when the same command is picked again.
			if(cb_drivetype.getValue().equals(lastSelected))
				return;
			//clear the cell list so that new data can be added (Leftover data causes problems)
			testCells.clear();
			//clear the table content			
			Table_Modules.getItems().clear();
			lastSelected = cb_drivetype.getValue();
			add_objects_to_cells(testCells);
			
			// Every system command other than LSPCI shows the warning about lane width and link
			// speed.
			warning_description.setVisible(!lastSelected.equalsIgnoreCase("LSPCI"));
		});
	}
	
	/**
	 * This method sequentially adds "cells" to the table while simultaneously ensuring that the class 
	 * properties are correct by applying listeners to the checkbox variable "onProperty".  
	 * @param testCells		- this is the cell collection to which the TestSelections are being added
	 */
	private void add_objects_to_cells(List<customTestSelectionWrapper> testCells) {
		//Loop through singleton object to pull the available test cases
		for (customTestSelectionWrapper testInfo : InputProcessorSingleton.getInstance().selectionList) {
			// In drive mode only items whose system command equals lastSelected are shown, so
			// lastSelected must be set before this method runs.
			if (InputProcessorSingleton.getInstance().conType.equals(connectionTargetType.DRIVE) 
					&& !testInfo.getSelectionItemDetails().getSystem_cmd().equals(lastSelected)) {
				continue;
			}
			//Whenever selection of test is changed, run the below code
			testInfo.onProperty().addListener((o, oldV, newV)-> {
				//if the item has been selected
				if (newV) {
					//Loop for every test case in cell
					for (customTestSelectionWrapper cb : Table_Modules.getItems()) {
						//if cell in table != selected item, unselect
						if (cb != testInfo) cb.setOn(false);
					}
					// A module whose output mode is "disabled" asks for 3.3 V or 5 V.
					requireOutputMode(testInfo.getSelectionItemDetails().getOutputMode().equalsIgnoreCase("disabled"));
					//Increment counter to trigger table refresh
					InputProcessorSingleton.getInstance().updateCheckboxes.set(
							InputProcessorSingleton.getInstance().updateCheckboxes.get() + 1);
				}
			});
			//Add test to temp list
			testCells.add(testInfo);
		}
		//add the temp list to our table list
		testCells.forEach(Item -> Table_Modules.getItems().add(Item));
	}
	
	/**
	 * This method will perform a rescan of available devices
	 */
	private void rescanItems() {
		//String to store ip to be added to list
		String ipAdditionalString = "";
		
		//If IP Address is provided in text box, add it
		if (!TF_IPAddressLookup.getText().isEmpty()) {
			ipAdditionalString = "=="+TF_IPAddressLookup.getText();
		}
		//Update selection input
		InputProcessorSingleton.getInstance().itemSelection = "choiceResponse::rescan"+ipAdditionalString;
		//Close selection window
		stage.close();
		//wipe Module/Drive selection
		InputProcessorSingleton.getInstance();
		// Clears the active selection in the shared processor state after the window closes.
		InputProcessorSingleton.selectionActive = null;
		//Clear the table
		Table_Modules.getItems().clear();
	}

	/**
	 * This method updates the header information based on the current mode in InputProcessorSingleton
	 */
	public void updateHeader() {
		//Set the title
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				//update the header and title for screen according to the correct data in Singleton
				TP_itemSelect.setText("");
				TP_itemSelect.setText(InputProcessorSingleton.getInstance().moduleSelectionHeader);
				//Set Column 3 to Originally hidden
				Column_Desc.setVisible(false);
				//update information displayed based on the current mode:
				switch (InputProcessorSingleton.getInstance().conType) {
				//		Update details for drive detection
				case DRIVE:
					btn_addIP.setVisible(false);
					Column_Desc.setVisible(true);
					stage.setTitle("Drive Selection");
					label_description.setText("Please pick the drive attatched to selected Northwind Module");
					// The warning text depends on the lb_syscmd label text. Its visibility is set
					// by the drop-down handler.
					if (!lb_syscmd.getText().equalsIgnoreCase("LSPCI")) {
						warning_description.setText("Warning! lane width and link speed are not supported for this system command. Please select LSPCI if desired for this test.");
					}
					lb_syscmd.setVisible(true);
					cb_drivetype.setVisible(true);
					break;
				//		Update details for QPS Module 
				case QPSMODULE:
					btn_addIP.setVisible(false);
					Column_Desc.setVisible(false);
					Column_QTL.setVisible(true);
					stage.setTitle("Module Selection");
					label_description.setText("Please pick the Northwind module attached to DUT");
					cb_drivetype.setVisible(false);
					lb_syscmd.setVisible(false);
					break;
				//		Update details for Python Module
				case PYTHONMODULE:
					btn_addIP.setVisible(true);
					Column_Desc.setVisible(false);
					Column_QTL.setVisible(true);
					stage.setTitle("Module Selection");
					label_description.setText("Please pick the Northwind module attached to DUT. If you are using \r\n"
							+ "a Northwind controller, select the module attatched to the controller.");
					cb_drivetype.setVisible(false);
					lb_syscmd.setVisible(false);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * This method is used to set the status of the output mode panel.
	 * 
	 * @param requiredOutputMode	- boolean value to determine if panel should be visible or not
	 */
	public void requireOutputMode(boolean requiredOutputMode) {
		//Make the window visible or invisible depending on boolean passed
		VB_OutputMode.setVisible(requiredOutputMode);
	}

	/*
	 * Select button method for starting a test
	 */
	public void startTest()
	{
		//Bool to check if state is valid (Triggered when user presses start)
		boolean hasATestSelected = false;


		//search for the item that was selected:
		for (customTestSelectionWrapper customElement : Table_Modules.getItems()) {
			//if user has selected an item, start test
			if (customElement.isOn()) {
				String sendConnection = "";
				//Set command name for modules list
				if (customElement.getSelectionItemDetails().getItemType().toLowerCase().contains("module")) {
					// Uses the IP address when there is one, otherwise the QTL number, each
					// prefixed by the connection type and ":".
					sendConnection = !customElement.getSelectionItemDetails().getIpAddress().isEmpty() ? customElement.getSelectionItemDetails().getConnType() + ":" + customElement.getSelectionItemDetails().getIpAddress() : customElement.getSelectionItemDetails().getConnType() + ":" + customElement.getSelectionItemDetails().getQtlNum();
					// The output mode is only checked when it is still "disabled", and
					// requiresOutputMode then writes the radio choice into the item, so the append
					// below sees the new value. For example, connection type "USB", QTL "QTL1" and
					// no IP give "USB:QTL1::5V".
					if (customElement.getSelectionItemDetails().getOutputMode().equalsIgnoreCase("disabled") && requiresOutputMode(customElement)) {
						//exit this method as this occurs when output mode is required but not selected
						return;
					}
					//add the selected output mode to the message to be sent
					sendConnection += "::" + customElement.getSelectionItemDetails().getOutputMode();
				}
				//Set command name for drives list
				else if (customElement.getSelectionItemDetails().getItemType().equalsIgnoreCase("drive")) {
					// Drives send only their standard value.
					sendConnection = customElement.getSelectionItemDetails().getStandard();
				}
				
				//set the input response and inform listeners that the start the selected test.
				sendConnection = "choiceResponse::"+sendConnection;
				//Set bool - Input valid
				hasATestSelected = true;
				//If connection is valid, pass through command
				if (AppGlobals.client_handler.validConnection) {
					InputProcessorSingleton.getInstance().itemSelection = sendConnection;
				}
				
				stage.close();
				//Clear Selector data
				InputProcessorSingleton.getInstance();
				InputProcessorSingleton.selectionActive = null;
				//Clear the table
				Table_Modules.getItems().clear();
				// Only the first item that is on is sent. If none is on, this method does nothing.
				return;
			}
		}
	}
	
	/**
	 * This method checks the output mode and determines whether it is required in order to start the test 
	 * that has been selected.
	 * @param customElement	- the selected item whose output mode is set from the radio buttons
	 * @return true if no output mode has been chosen yet, false otherwise
	 */
	private boolean requiresOutputMode(customTestSelectionWrapper customElement) {	
		//check if neither radio button is selected while the 
		//user is attempting to start a session.
		if (!RB_3v3.isSelected() && !RB_5v.isSelected()) {
			//Make text visible briefly to notify users of need to pick one
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							//show the "output mode required" message
							lb_requiredMsg.setVisible(true);
						}
					});
					try {
						// The sleep runs on a separate thread so the FX thread keeps running. The
						// label changes are posted back with runLater.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					//Update GUI
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							lb_requiredMsg.setVisible(false);
						}
					});
				}
			});

			t.start();
			return true;
		}
		//get the output mode from the user   
		String outputMode = ((RB_5v.isSelected()) ? "5V":"3v3");
		//set the output mode of the object
		customElement.getSelectionItemDetails().setOutputMode(outputMode);
		return false;
	}
}
