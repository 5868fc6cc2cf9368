package UI_Main;

import Wrappers.LogResultStatistic;
import Wrappers.LogTestResult;

import com.quarch.qc.logging.QuarchLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import testComparison.TestComparisonClass;
import testComparison.test_compare_pre_checks;
import testComparison.test_object;

import test_output.ResultFolderStructure;

/**
 * The tables and columns are raw types, so the unchecked warnings from addAll and the cell value
 * factories are suppressed.
 */
@SuppressWarnings("unchecked")
public class UI_TestCompareController {

	/*
	 * Test Compare controller
	 * 
	 * 
	 * NB. data structures can be confusing, here is the generic structure
	 * N.B This is for test 1
	 * 
	 * Hash Map     <String as group , v>
	 * Hash map     <String as subgroup, v>
	 *              <List<Logresultstatstics>>
	 *              
	 *              
	 * N.B This is test 2, this is the same structre as above but populated separatly
	 * Hash Map     <String as group , v>
	 * Hash map     <String as subgroup, v>
	 *              <List<Logresultstatstics>>
	 *              
	 * N.B in this structure the entries in the list at each point should correspond to the same entry in test 2 list at the same point
	 * i.e. in the Map for Group "Random Data Write" and String "512K" element 2 in test1 should correspond to element 2 in test2
	 */

	static test_object item;
	static test_object item2;

	@FXML Button btn_select1; 
	@FXML Button btn_select2;
	@FXML private Button btn_compare_tests;
	@FXML private Label lb_fail;

	static private TestComparisonClass t_compare;

	/**
	 * These four maps have the nested shape described above. Keys come only from test 1, and both
	 * tests share the same keys.
	 */
	private HashMap<String, HashMap<String, List<LogTestResult>>> test_1_result_groups = new HashMap<>();
	private HashMap<String, HashMap<String, List<LogResultStatistic>>> test_1_statistic_groups = new HashMap<>();
	private HashMap<String, HashMap<String, List<LogTestResult>>> test_2_result_groups = new HashMap<>();
	private HashMap<String, HashMap<String, List<LogResultStatistic>>> test_2_statistic_groups = new HashMap<>();

	@FXML private Button tests_btn;
	@FXML private Button results_btn;
	@FXML private Button stats_btn;
	@FXML private Button Overview_btn;
	@FXML private Button help_btn;

	@FXML private ScrollPane overview_scrollpane;
	@FXML private ScrollPane select_test_scrollpane;
	@FXML private ScrollPane comparison_scrollpane;
	@FXML private ScrollPane Results_scrollpane;
	@FXML private ScrollPane help_scrollpane;
	@FXML TextArea tv_index1;
	@FXML TextArea tv_index2;


	@FXML private TableView overview_table;

	private String last_selected_stats = "";
	private String last_selected_results = "";

	@FXML private ListView<String> LV_t_group_stats;
	@FXML private ListView<String> LV_t_subgroup_stats;
	@FXML private ListView<String> LV_t_group_results;
	@FXML private ListView<String> LV_t_subgroup_results;

	@FXML private Label LB_testname_results;
	@FXML private TableView check_results_measure;
	@FXML private HBox h_b_doughnut_charts;

	@FXML private Label LB_testname_stats;
	@FXML private TableView stats_results_measure;
	@FXML private HBox h_b_bar_charts;

	Stage stage;

	/**
	 * The select test pane is shown first. Listeners and table columns are set up once here,
	 * before any test is loaded.
	 */
	@FXML
	public void initialise (Stage stage)
	{
		this.stage = stage;
		select_test_scrollpane.toFront();
		assign_listeners();
		initiate_tables();

	}

	/**
	 * Both detail tables get the same three columns: the measurement name, then test 1's value
	 * beside test 2's.
	 */
	private void initiate_tables() {
		//setup stats table

		TableColumn measurement_column = new TableColumn("measurement");
		// PropertyValueFactory capitalises the first letter of the name to find the getter.
		// "measurement" and "Test1" therefore read getMeasurement and getTest1 on table_row.
		measurement_column.setCellValueFactory(new PropertyValueFactory<>("measurement"));

		TableColumn value1_column = new TableColumn("Test1");
		value1_column.setCellValueFactory(new PropertyValueFactory<>("Test1"));

		TableColumn value2_column = new TableColumn("Test2");
		value2_column.setCellValueFactory(new PropertyValueFactory<>("Test2"));

		measurement_column.prefWidthProperty().set(330);

		value1_column.prefWidthProperty().set(165);
		value2_column.prefWidthProperty().set(165);

		stats_results_measure.getColumns().addAll( measurement_column,value1_column,value2_column);
		
		//Setup check results table column
		
		TableColumn measurement_column2 = new TableColumn("measurement");
		measurement_column2.setCellValueFactory(new PropertyValueFactory<>("measurement"));

		TableColumn value1_column2 = new TableColumn("Test1");
		value1_column2.setCellValueFactory(new PropertyValueFactory<>("Test1"));

		TableColumn value2_column2 = new TableColumn("Test2");
		value2_column2.setCellValueFactory(new PropertyValueFactory<>("Test2"));

		measurement_column2.prefWidthProperty().set(330);

		value1_column2.prefWidthProperty().set(165);
		value2_column2.prefWidthProperty().set(165);

		check_results_measure.getColumns().addAll(measurement_column2,value1_column2,value2_column2);



	}

	private void assign_listeners() {

		//set that changes the row colours based on if they are headers (blue) or not (default / white)

		stats_results_measure.setRowFactory(tv -> new TableRow<table_row>() {
			@Override
			protected void updateItem(table_row item, boolean empty) {
				super.updateItem(item, empty);
				if (item != null) {
					// Header rows are set with set_is_header(true) when they are built, and these
					// row factories are the only place that flag is read.
					if (item.get_is_header()) {
						setStyle("-fx-background-color: #33bfe6;");
					}else {
						//'' (back to default color)		
						setStyle("");
					}	
				}else {
					//an empty row is reused too, so it goes back to the default color
					setStyle("");
				}
			}});
		
		//-------------------------------------------------------------------------------
		
		//set that changes the row colours based on if they are headers (blue) or not (default / white)
		
		check_results_measure.setRowFactory(tv -> new TableRow<table_row>() {
			@Override
			protected void updateItem(table_row item, boolean empty) {
				super.updateItem(item, empty);
				if (item != null) {
					if (item.get_is_header()) {
						setStyle("-fx-background-color: #33bfe6;");
					}else {
						//'' (back to default color)		
						setStyle("");
					}	
				}else {
					//an empty row is reused too, so it goes back to the default color
					setStyle("");
				}
			}});
		
		//---------------------------------------------------------------------------

		//NOT COMPLETED
		stats_results_measure.setOnMouseClicked(event -> {
			System.out.println("Clicked stats table");

		});
		
		//NOT COMPLETED
		check_results_measure.setOnMouseClicked(event ->{
			System.out.println("Clicked check point table");

		});
		
		//----------------------------------------------------------------------------
		
		//set that changes the row colours based on if they are headers (blue) or not (default / white)
		
		overview_table.setRowFactory(tv -> new TableRow<table_row>() {
			@Override
			protected void updateItem(table_row item, boolean empty) {
				super.updateItem(item, empty);
				if (item != null) {
					if (item.get_is_header()) {
						setStyle("-fx-background-color: #33bfe6;");
					}else {
						//'' (back to default color)		
						setStyle("");
					}	
				}else {
					//an empty row is reused too, so it goes back to the default color
					setStyle("");
				}
			}});


		//brings up the select test scrollpane (this is the before test chosen information
		tests_btn.setOnMouseClicked(event -> {

			select_test_scrollpane.toFront();
		});

		//brings up the overview test scrollpane
		Overview_btn.setOnMouseClicked(event -> {
			overview_scrollpane.toFront();	

		});
		//brings up the stats comparison scrollpane
		stats_btn.setOnMouseClicked(event -> {
			comparison_scrollpane.toFront();	

		});

		//brings the results comparison scrollpane to the front
		results_btn.setOnMouseClicked(event -> {
			Results_scrollpane.toFront();	

		});

		//brings the help scroll pane to the front
		help_btn.setOnMouseClicked(event -> {
			help_scrollpane.toFront();	

		});

		//select the first test, it is loaded into a test_object on a background thread and its index data is shown in the first textarea
		btn_select1.setOnMouseClicked(event -> {

			QuarchLogger.logMessage(Level.CONFIG, "Select test 1 Button Clicked");

			File file_retrieval = retrieve_dir();

			//retrieve_dir system has setup the actual file selection

			if (file_retrieval == null) {
				//returns if no folder is selected
				return;

			}

			// The button stays disabled while the test loads on the background thread, so a second
			// load cannot start before this one finishes.
			btn_select1.setDisable(true);
			tv_index1.setText("LOADING...");

			Thread t_loading = new Thread()
			{
				public void run() {
					try {

						//run the code that replaces the no text area with the test_object data area

						item = new test_object(file_retrieval);

						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								//show the index data as JSON text
								tv_index1.setText(item.getIndexFileData().toJSONString());
								btn_select1.setDisable(false);
							}
						});

					}catch(Exception E) {

						//the earlier test is dropped, so compare does not use it
						item = null;

						Platform.runLater(new Runnable() {


							@Override
							public void run() {
								//the test failed to load eg. could not find index file
								tv_index1.setText("Could not load test");

								btn_select1.setDisable(false);
							}


						});

					}
				}
			}; t_loading.start();


		});//btn select 1 event handler for click complete

		
		//select the test for what will be the right hand side or test 2
		btn_select2.setOnMouseClicked(event -> { 

			//See above for test 1 for explination  - btn select code

			QuarchLogger.logMessage(Level.CONFIG, "Select test 2 Button Clicked");

			File file_retrieval = retrieve_dir();

			if (file_retrieval == null) {
				return;

			}

			btn_select2.setDisable(true);
			tv_index2.setText("LOADING...");

			Thread t_loading = new Thread()
			{
				public void run() {
					try {

						// Same loading pattern as test 1. The result is held in item2, which the
						// compare button requires to be non-null.
						item2 = new test_object(file_retrieval);

						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								tv_index2.setText(item2.getIndexFileData().toJSONString());
								btn_select2.setDisable(false);
							}
						});

					}catch(Exception E) {

						item2 = null;

						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								tv_index2.setText("Could not load test");

								btn_select2.setDisable(false);
							}


						});

					}
				}
			}; t_loading.start();


		});

		//code below is for compare button is creating the test comparison class and sets up the gui using the test object data from each test item object

		btn_compare_tests.setOnMouseClicked(event -> {
			
			//nothing to compare until both tests have been selected
			
			if (item == null) {

				
				
				return;	
			}
			if (item2 == null) {
				return;	

			}

			//test compare pre checks creates an objects that essentially runs some initial checks to make
			//sure the comparison is compatible

			test_compare_pre_checks pre_checks = new test_compare_pre_checks(item, item2);

			// Every view is cleared before the validity check, so a comparison that fails the pre
			// checks leaves no data from an earlier comparison on screen.
			clear_all_lists_and_tableviews();
			if (!pre_checks.getIsValid()) {
				//the test failed - so show fail reason of pre_checks
				Platform.runLater(new Runnable() {
   
					@Override
					public void run() {
						lb_fail.setText("Failed to compare : " + pre_checks.getFail_reason());
					}});;
					return;
			}

			//add the test object'd data into the nested arrays test_1_result_groups, test_2_result_groups for results based items
			//test_1_statistic_groups,test_2_statistic_groups for statistic based items

			add_tests_to_maps();

			//put the actual information into the gui from the lists above
			add_tests_to_gui();


			//bring the overview panel to the front

			overview_scrollpane.toFront();


		});//compare_button click event complete


		/*code below is for the comparison with stats, this is the stats section of the gui
		* listview 1 selction (LV_t_group) is the group of the statistics
		* listview 2 selction (LV_t_subgroup) is the subgroups of the selected group
		*
		*/

		LV_t_group_stats.setOnMouseClicked(new EventHandler<MouseEvent>(){
	
			@Override
			public void handle(MouseEvent event) {
				
				if (LV_t_group_stats.getSelectionModel().getSelectedItem() == null) {//if nothing is selected abort
					return;
				}
				if(check_if_new_selection()) {
					add_items_to_subgroup_listview();	
				}
				
				set_test_name_labels();
				clear_table();
				
				//fill table with the data
				
				HashMap<String,List<LogResultStatistic>> chart_map = new HashMap<String , List<LogResultStatistic>>();
				HashMap<String,List<LogResultStatistic>> chart_map2 = new HashMap<String , List<LogResultStatistic>>();
				
				// Each subgroup of the selected group gets a header row, followed by one row per
				// statistic. Test 2's value is read at the same index as test 1's, which relies on
				// the positional pairing made in add_tests_to_maps.
				for (String key: test_1_statistic_groups.get(last_selected_stats).keySet()) {
					
					table_row row = new table_row(key,"","");
					
					row.set_is_header(true);
					
					stats_results_measure.getItems().add(row);
					for (int i = 0; i < test_1_statistic_groups.get(last_selected_stats).get(key).size();i++) {

						table_row row2 = new table_row(test_1_statistic_groups.get(last_selected_stats).get(key).get(i).getText(),
								test_1_statistic_groups.get(last_selected_stats).get(key).get(i).value + "" + test_1_statistic_groups.get(last_selected_stats).get(key).get(i).units,
								test_2_statistic_groups.get(last_selected_stats).get(key).get(i).value + "" + test_2_statistic_groups.get(last_selected_stats).get(key).get(i).units);
						stats_results_measure.getItems().add(row2);
						
						//chart population
						
						//if chart_map does not already contain this category create it
						if (!chart_map.keySet().contains(test_1_statistic_groups.get(last_selected_stats).get(key).get(i).getCategory())) {
							chart_map.put(test_1_statistic_groups.get(last_selected_stats).get(key).get(i).getCategory(), new ArrayList<LogResultStatistic>());
						}
						
						//test one chart
						chart_map.get(test_1_statistic_groups.get(last_selected_stats).get(key).get(i).getCategory()).add(test_1_statistic_groups.get(last_selected_stats).get(key).get(i));
						
						//if chart_map2 does not already contain this category create it
						if (!chart_map2.keySet().contains(test_2_statistic_groups.get(last_selected_stats).get(key).get(i).getCategory())) {
							chart_map2.put(test_2_statistic_groups.get(last_selected_stats).get(key).get(i).getCategory(), new ArrayList<LogResultStatistic>());
						}
						//test two chart
						chart_map2.get(test_2_statistic_groups.get(last_selected_stats).get(key).get(i).getCategory()).add(test_2_statistic_groups.get(last_selected_stats).get(key).get(i));
						
					}
				}
				create_charts(chart_map,chart_map2);
			}

			private void clear_table() {
				stats_results_measure.getItems().clear();
				
			}

			private void set_test_name_labels() {
				LB_testname_stats.setText(LV_t_group_stats.getSelectionModel().getSelectedItem().toString());
			}

			private boolean check_if_new_selection() {

				//return if new is chosen or not
				
				if (!last_selected_stats.equals(LV_t_group_stats.getSelectionModel().getSelectedItem())) {

					last_selected_stats = LV_t_group_stats.getSelectionModel().getSelectedItem().toString();
					return true;
				}
				return false;
			}

			private void add_items_to_subgroup_listview() {
				
				//clear the lists
				
				LV_t_subgroup_stats.getItems().clear();

				List<String> groups_list2 = new ArrayList<>(); //setup new list

				//add the sub groups for each group this list will include all of the different types of stats for each type 
				//of measurement where present - there should always be at least one, but if several are present (eg peak read, sustained read, will appear as choices in this list)

				groups_list2.addAll(test_1_statistic_groups.get(last_selected_stats).keySet());// add in all sub groups to the list

				groups_list2.sort(null);//sort them alphabetically

				LV_t_subgroup_stats.getItems().addAll(groups_list2);//add to listview
			}

		});

		LV_t_subgroup_stats.setOnMouseClicked(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				
				if (LV_t_subgroup_stats.getSelectionModel().getSelectedItem() == null) {//nothing selected, abort method
					return;	
				}
				
				set_test_name_labels();
				clear_table();

				//show the tables that are correspond to the group and subgroup


				HashMap<String,List<LogResultStatistic>> chart_map = new HashMap<String , List<LogResultStatistic>>();
				HashMap<String,List<LogResultStatistic>> chart_map2 = new HashMap<String , List<LogResultStatistic>>();

					//if this selction is now matched rows should always exist in same pattern
					
					//for each line in the subgroup add to the table
					for (int i = 0; i < test_1_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).size();i++) {

						table_row row2 = new table_row(test_1_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).getText(),
								test_1_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).value + "" + test_1_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).units,
								test_2_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).value + "" + test_2_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).units);
						stats_results_measure.getItems().add(row2);
						
						//chart population
						
						if (!chart_map.keySet().contains(test_1_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).getCategory())) {
							chart_map.put(test_1_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).getCategory(), new ArrayList<LogResultStatistic>());

						}
						chart_map.get(test_1_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).getCategory()).add(test_1_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i));
						
						if (!chart_map2.keySet().contains(test_2_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).getCategory())) {
							chart_map2.put(test_2_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).getCategory(), new ArrayList<LogResultStatistic>());
						}
						chart_map2.get(test_2_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i).getCategory()).add(test_2_statistic_groups.get(last_selected_stats).get(LV_t_subgroup_stats.getSelectionModel().getSelectedItem()).get(i));
						
					}
					
					//create charts
					
					create_charts(chart_map,chart_map2);
			}

			private void clear_table() {
				stats_results_measure.getItems().clear();
				
			}
			private void set_test_name_labels() {
				LB_testname_stats.setText(LV_t_subgroup_stats.getSelectionModel().getSelectedItem().toString());

			}
			private boolean check_if_new_selection() {

				if (!last_selected_stats.equals(LV_t_group_stats.getSelectionModel().getSelectedItem())) {
					last_selected_stats = LV_t_group_stats.getSelectionModel().getSelectedItem().toString();
					return true;
				}
				return false;
			}

		});

		
/* Below is the section for the checkpoints, i.e. if logs have passed or failed - the section for stats is above this one
 * 
 * 
 */
		
		
		//click listener for the first listview
		//this is primarly to populate the 2nd listview
		
		LV_t_group_results.setOnMouseClicked(new EventHandler<MouseEvent>(){ 

			@Override
			public void handle(MouseEvent event) {

				if (LV_t_group_results.getSelectionModel().getSelectedItem() == null) { //nothing selected, abort
					return;
				}

				set_test_name_labels();


				//Cleares the subgroup result listviews object so it can be populated with the new group data
				
				if (check_if_new_selection()) {
					add_items_to_subgroup_listview();	
				}
				clear_table();

				int pass_t1 = 0;//to populate pei chart
				int fail_t1 = 0;
				int pass_t2 = 0;
				int fail_t2 = 0;

				// Pass and fail totals run across all subgroups of the group, so the doughnuts
				// show the whole group rather than a single subgroup.
				for (String key: test_1_result_groups.get(last_selected_results).keySet()) { //each key is the new selection of subgroup data

					//make sub headers

					table_row row = new table_row(key,"","");

					row.set_is_header(true);

					check_results_measure.getItems().add(row);

					for (LogTestResult l:test_1_result_groups.get(last_selected_results).get(key)) {
						
						//get all passes, then for all the fails
						
						if (l.getTest_result().toLowerCase().contains("t")) {
							
							pass_t1 += 1;
						}else {
							fail_t1 += 1;
						}
					}
					
					//for group 2
					
					for (LogTestResult l:test_2_result_groups.get(last_selected_results).get(key)) {
						if (l.getTest_result().toLowerCase().contains("t")) {
							pass_t2 += 1;
						}else {
							fail_t2 += 1;
						}
					}
					
					//populating the table
					
					for (int i = 0; i < test_1_result_groups.get(LV_t_group_results.getSelectionModel().getSelectedItem()).get(key).size();i++) {

						//add to table new item

						table_row row2 = new table_row(test_1_result_groups.get(last_selected_results).get(key).get(i).getText(),
								test_1_result_groups.get(last_selected_results).get(key).get(i).getTest_result(),
								test_2_result_groups.get(last_selected_results).get(key).get(i).getTest_result());
						check_results_measure.getItems().add(row2);
					}

				}
				//create doughnuts for all subgroups
				create_doughtnuts(fail_t1,pass_t1,fail_t2,pass_t2);

			}

			private void clear_table() {

				//clears the entire table

				check_results_measure.getItems().clear();
			}

			private void set_test_name_labels() {

				LB_testname_results.setText(LV_t_group_results.getSelectionModel().getSelectedItem().toString());

			}

			private boolean check_if_new_selection() {

				//check if we are on a new slection

				if (!last_selected_results.equals(LV_t_group_results.getSelectionModel().getSelectedItem())) {

					//if so set the last selected results as this selection 

					last_selected_results = LV_t_group_results.getSelectionModel().getSelectedItem().toString();
					return true;
				}
				return false;
			}

			private void add_items_to_subgroup_listview() {//new seleciton
				
				//clear the subgroup object

				LV_t_subgroup_results.getItems().clear();

				//setup a new list to populate listview
				
				List<String> groups_list2 = new ArrayList<>();

				groups_list2.addAll(test_1_result_groups.get(last_selected_results).keySet());//add all sub groups for this group

				groups_list2.sort(null); //sort list

				LV_t_subgroup_results.getItems().addAll(groups_list2);//populate.
			}
		});


		//onclick event for subgroup results, is PASS /FAIL  - the sublist of results is required - not the overview
		LV_t_subgroup_results.setOnMouseClicked(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				if (LV_t_subgroup_results.getSelectionModel().getSelectedItem() == null) {
					return;	
				}

				set_test_name_labels();
				//clear display table for checkpoint results
				
				clear_table();

				//setup count of number passes and fails
				
				int pass_t1 = 0;
				int fail_t1 = 0;
				int pass_t2 = 0;
				int fail_t2 = 0;

			

					// Rows come from the subgroup chosen in the second list, under the group last
					// stored in last_selected_results.
					for (int i = 0; i < test_1_result_groups.get(last_selected_results).get(LV_t_subgroup_results.getSelectionModel().getSelectedItem()).size();i++) {

						//add in normal results to the table
						
						table_row row2 = new table_row(test_1_result_groups.get(last_selected_results).get(LV_t_subgroup_results.getSelectionModel().getSelectedItem()).get(i).getText(),
								test_1_result_groups.get(last_selected_results).get(LV_t_subgroup_results.getSelectionModel().getSelectedItem()).get(i).getTest_result(),
								test_2_result_groups.get(last_selected_results).get(LV_t_subgroup_results.getSelectionModel().getSelectedItem()).get(i).getTest_result());
						check_results_measure.getItems().add(row2);
						
						//for the pass counts
						for (LogTestResult l:test_1_result_groups.get(last_selected_results).get(LV_t_subgroup_results.getSelectionModel().getSelectedItem())) {
							if (l.getTest_result().toLowerCase().contains("t")) {
								pass_t1 += 1;
							}else {
								fail_t1 += 1;
							}
						}
						for (LogTestResult l:test_2_result_groups.get(last_selected_results).get(LV_t_subgroup_results.getSelectionModel().getSelectedItem())) {
							if (l.getTest_result().toLowerCase().contains("t")) {
								pass_t2 += 1;
							}else {
								fail_t2 += 1;
							}
						}
					}
				
				//create new doughnut charts
				
				create_doughtnuts(fail_t1,pass_t1,fail_t2,pass_t2);
			}

			private void clear_table() {
				check_results_measure.getItems().clear();
			}
			private void set_test_name_labels() {

				LB_testname_results.setText(LV_t_subgroup_results.getSelectionModel().getSelectedItem().toString());
			}

			private boolean check_if_new_selection() {
				//check if a new selction has been made

				if (!last_selected_results.equals(LV_t_group_results.getSelectionModel().getSelectedItem())) {
					last_selected_results = LV_t_group_results.getSelectionModel().getSelectedItem().toString();
					return true;
				}
				return false;
			}
		});

	}//end of assign listeners
	
	
	//removes all lists or tables from information


	private void clear_all_lists_and_tableviews() {

		lb_fail.setText("");
		//the group lists are emptied, so no group counts as chosen before
		last_selected_stats = "";
		last_selected_results = "";
		overview_table.getItems().clear();
		overview_table.getColumns().clear();

		stats_results_measure.getItems().clear();	
		check_results_measure.getItems().clear();
		
		LV_t_group_results.getItems().clear();	
		LV_t_subgroup_results.getItems().clear();
		
		LV_t_group_stats.getItems().clear();
		LV_t_subgroup_stats.getItems().clear();
		
		h_b_doughnut_charts.getChildren().clear();
		h_b_bar_charts.getChildren().clear();

	
	}

	/**
	 * Only test 1's keys are listed. Test 2 shares them because add_tests_to_maps creates both
	 * sets of keys together.
	 */
	private void add_tests_to_gui() {

		//Populate the listviews
		
		//First listview object for stats
		List<String> groups_list = new ArrayList<>();
		
		// add in all groups to the list
		
		groups_list.addAll(test_1_statistic_groups.keySet());

		//sort them alphabetically
		
		groups_list.sort(null);
		//add to listview
		LV_t_group_stats.getItems().addAll(groups_list);	
		
		//Second listview object for results
		List<String> groups_list2 = new ArrayList<>();
		
		// add in all groups to the list
		
		groups_list2.addAll(test_1_result_groups.keySet());
		
		//sort them alphabetically
		
		groups_list2.sort(null);
		//add to listview
		LV_t_group_results.getItems().addAll(groups_list2);	

		// create the overview table for all points
		
		create_overview_table();
	}

	private void create_overview_table() {
		//add the main columns headers

		TableColumn measurement_column = new TableColumn("measurement");
		measurement_column.setCellValueFactory(new PropertyValueFactory<>("measurement"));

		TableColumn value1_column = new TableColumn("test1");
		value1_column.setCellValueFactory(new PropertyValueFactory<>("test1"));

		TableColumn value2_column = new TableColumn("test2");
		value2_column.setCellValueFactory(new PropertyValueFactory<>("test2"));

		overview_table.getColumns().addAll(measurement_column, value1_column, value2_column);

		//add in all of the data from item 1 and item 2 index file
		
		for (Object key: item.getIndexFileData().keySet()) {
			// The overview rows follow test 1's index keys. If test 2 lacks a key, get returns
			// null and String.valueOf shows it as "null".
			String key_str = String.valueOf(key);

			table_row row = new table_row(key_str,
					String.valueOf(item.getIndexFileData().get(key_str)),
					String.valueOf(item2.getIndexFileData().get(key_str)));

			overview_table.getItems().add(row);

			}

		for (String key :test_1_result_groups.keySet()) {
			for (Map.Entry<String, List<LogTestResult>> value: test_1_result_groups.get(key).entrySet()) {

				String key_str = key + " " + value.getKey();
				
				// Result section headers place the group and subgroup text in both value columns,
				// and the literal "HEADER" in the measurement column.
				table_row row = new table_row("HEADER",key_str,key_str);
				
				row.set_is_header(true);
				
				overview_table.getItems().add(row);
				
				for (int i = 0; i < value.getValue().size(); i++) {

					key_str = value.getValue().get(i).getText();

					

					table_row row2 = new table_row(key_str,
							value.getValue().get(i).getTest_result(),
							test_2_result_groups.get(key).get(value.getKey()).get(i).getTest_result());

					overview_table.getItems().add(row2);

				}

			}

		}

		for (String key :test_1_statistic_groups.keySet()) {
			for (Map.Entry<String, List<LogResultStatistic>> value: test_1_statistic_groups.get(key).entrySet()) {

				String key_str = key + " " + value.getKey();

				table_row row = new table_row(key_str,"","");
				row.set_is_header(true);

				overview_table.getItems().add(row);

				for (int i = 0; i < value.getValue().size(); i++) {

					// Statistic rows show the statistic's text, with each value directly followed
					// by its units. A value of 5 with units MB/s shows as "5MB/s".
					key_str = value.getValue().get(i).getText();

					table_row row2 = new table_row(key_str,
							value.getValue().get(i).value + "" + value.getValue().get(i).units,
							test_2_statistic_groups.get(key).get(value.getKey()).get(i).value + "" +test_2_statistic_groups.get(key).get(value.getKey()).get(i).units);

					overview_table.getItems().add(row2);

				}

			}

		}

		overview_table.refresh();



	}

	private void add_tests_to_maps() {

		
		// All four maps are rebuilt from scratch on every compare, so a second compare never adds
		// to the lists of the first.
		test_1_result_groups.clear();
		test_2_result_groups.clear();
		test_1_statistic_groups.clear();
		test_2_statistic_groups.clear();

		//entries of test 2 are paired with test 1 by their position in the log lists

		int counter = 0;
		//test 1 result populate
		for (LogTestResult item_log: item.getLogResults()) {

			// Test 2's group and subgroup maps are created whenever test 1's are, so test 2 always
			// has exactly the same keys as test 1. The lookups that read test 2 by test 1's keys
			// depend on this.
			if (!test_1_result_groups.containsKey(item_log.getLog_group())) { //if group is not already in the map containing results and groups

				//add all result groups for test 1 result groups
				//then add in all groups for test 2 result groups, should be the same name
				
				test_1_result_groups.put(item_log.getLog_group(), new HashMap<String,List<LogTestResult>>());
				test_2_result_groups.put(item_log.getLog_group(), new HashMap<String,List<LogTestResult>>());

			}

			//add sub group to arrays

			if (!test_1_result_groups.get(item_log.getLog_group()).keySet().contains(item_log.getLog_sub_group())) {

				//if this specific group does not have results with this name add it to both sets of maps 

				test_1_result_groups.get(item_log.getLog_group()).put(item_log.getLog_sub_group(), new ArrayList<LogTestResult>());
				test_2_result_groups.get(item_log.getLog_group()).put(item_log.getLog_sub_group(), new ArrayList<LogTestResult>());

			}

			//add item to the list
			test_1_result_groups.get(item_log.getLog_group()).get(item_log.getLog_sub_group()).add(item_log);
			// Test 2 entries are not grouped by their own group and subgroup. The entry at the
			// same position in test 2's log results is filed under test 1's group and subgroup.
			// Test 2's result list must therefore be at least as long as test 1's, or get(counter)
			// throws IndexOutOfBoundsException.
			test_2_result_groups.get(item_log.getLog_group()).get(item_log.getLog_sub_group()).add(item2.getLogResults().get(counter));
			counter++;
		}
		// The counter is reset because the statistics list is indexed from zero independently of
		// the results list.
		counter = 0;

		//statistics populate, grouped by the log group and log sub group of test 1

		for (LogResultStatistic item_log: item.getLogStatistics()) {
			if (!test_1_statistic_groups.containsKey(item_log.getLog_group())) {

				//add group
				test_1_statistic_groups.put(item_log.getLog_group(), new HashMap<String,List<LogResultStatistic>>());
				test_2_statistic_groups.put(item_log.getLog_group(), new HashMap<String,List<LogResultStatistic>>());
			}

			//add sub group to arrays

			if (!test_1_statistic_groups.get(item_log.getLog_group()).keySet().contains(item_log.getLog_sub_group())) {
				test_1_statistic_groups.get(item_log.getLog_group()).put(item_log.getLog_sub_group(), new ArrayList<LogResultStatistic>());
				test_2_statistic_groups.get(item_log.getLog_group()).put(item_log.getLog_sub_group(), new ArrayList<LogResultStatistic>());
			}

			//add item to the list
			test_1_statistic_groups.get(item_log.getLog_group()).get(item_log.getLog_sub_group()).add(item_log);
			// Statistics are paired by position in the same way as results: the test 2 statistic
			// at index counter lands in test 1's group and subgroup. This keeps element i of each
			// test 2 list matched to element i of the test 1 list, which every table and chart
			// below relies on.
			test_2_statistic_groups.get(item_log.getLog_group()).get(item_log.getLog_sub_group()).add(item2.getLogStatistics().get(counter));
			counter++;
		}

	}


	private File retrieve_dir() {

		//browsing software
		
		
		FileChooser fc = new FileChooser();

		//set the initial dir
		fc.setInitialDirectory(new File(ResultFolderStructure.pathToRecordingsDir.toString() ));

		//Create the title
		fc.setTitle("QCS file chooser");

		File f=fc.showOpenDialog(stage);

		//dialog cancelled, nothing selected
		if (f == null) {
			// A cancelled dialog returns null, and the select handlers stop there without changing
			// anything.
			return null;
		}

		// The user picks any file inside a test folder, and the folder containing it is what
		// test_object is built from.
		File parent_dir = f.getParentFile();


		return parent_dir;
	}

	/**
	 * The counts arrive as ints and widen to float, so the divisions below are floating point, not
	 * integer. With 3 passes and 1 fail the labels read "Pass : 75.0%" and "Fail : 25.0%". With
	 * both counts at 0 the division is 0/0, which gives NaN.
	 */
	private void create_doughtnuts(float fail_t1,
			float pass_t1,
			float fail_t2,
			float pass_t2) {

		String pass_percent = "Pass : " + String.valueOf((pass_t1/(fail_t1+ pass_t1)*100)) + "%";
		String fail_percent = "Fail : " + String.valueOf((fail_t1/(fail_t1+ pass_t1)*100)) + "%";
		String t2fail_percent = "Fail : " + String.valueOf((fail_t2/(fail_t2+ pass_t2)*100)) + "%";
		String t2pass_percent = "Pass : " + String.valueOf((pass_t2/(fail_t2+ pass_t2)*100)) + "%";
		
		ObservableList<PieChart.Data> m_list = FXCollections.observableArrayList(new PieChart.Data(pass_percent, pass_t1),
				new PieChart.Data(fail_percent, fail_t1));
		
		ObservableList<PieChart.Data> m_list2 = FXCollections.observableArrayList(new PieChart.Data(t2pass_percent, pass_t2),
				new PieChart.Data(t2fail_percent, fail_t2));
		
		DoughnutChart chart = new DoughnutChart(m_list);
		chart.setTitle("Drive1 " + String.valueOf(item.getIndexFileData().get("Drive under test")));
		
		DoughnutChart chart2 = new DoughnutChart(m_list2);
		chart2.setTitle("Drive2 " + String.valueOf(item2.getIndexFileData().get("Drive under test")));
		
		// The old doughnuts are removed, so only the charts for the current selection are shown.
		h_b_doughnut_charts.getChildren().clear();
		
		h_b_doughnut_charts.getChildren().add(chart);
		h_b_doughnut_charts.getChildren().add(chart2);
	}

	/**
	 * One bar chart is drawn per statistic category. Each chart has two categories, one per drive,
	 * and the previous charts are removed first.
	 */
	private void create_charts(HashMap<String, List<LogResultStatistic>> chart_map,
			HashMap<String, List<LogResultStatistic>> chart_map2) {

		h_b_bar_charts.getChildren().clear();
		
		//go through each point in either map - taking the same parts should be the same sub sections
		
		for (Map.Entry<String, List<LogResultStatistic>> entry:chart_map.entrySet()) {

			CategoryAxis xAxis = new CategoryAxis();
			
			List<String> x_axis = new ArrayList<String>();
			
			//get drive name
			
			String drive_1_name = (String) item.getIndexFileData().get("Drive under test");
			x_axis.add(drive_1_name);

			// A CategoryAxis needs distinct category names. When both tests name the same drive,
			// "(2)" is appended to the second, so a drive named X shows as X and X(2). The "Drive
			// under test" entry must exist in test 1's index data because equals is called on it.
			String drive_2_name = item.getIndexFileData().get("Drive under test").equals(item2.getIndexFileData().get("Drive under test")) ? item.getIndexFileData().get("Drive under test") + "(2)" : (String) item2.getIndexFileData().get("Drive under test");
			x_axis.add(drive_2_name);

			xAxis.setCategories(FXCollections.observableArrayList(x_axis));
			NumberAxis yAxis = new NumberAxis();
			// The axis takes its units from the first statistic in the category. The list is never
			// empty, because a category is only added to chart_map together with a statistic.
			yAxis.setLabel("Value (" + entry.getValue().get(0).units + ")");
			final BarChart<String, Number> barChart = new BarChart<String, Number>(xAxis, yAxis);

			barChart.setTitle(entry.getKey());

			// Each statistic becomes its own single-bar series at test 1's category. That is why
			// the legend is hidden and the tooltip carries the series name instead.
			for (LogResultStatistic log:entry.getValue()) {
				XYChart.Series<String, Number> series = new XYChart.Series<String, Number>();
				series.setName(log.log_sub_group + " - " + log.getText());
				series.getData().add(new XYChart.Data(drive_1_name, Double.valueOf(log.value)));
				barChart.getData().add(series);
			}

			// This assumes test 2 has every category that test 1 has. If it does not, get returns
			// null and the loop throws NullPointerException.
			for (LogResultStatistic log:chart_map2.get(entry.getKey())) {
				XYChart.Series<String, Number> series2 = new XYChart.Series<String, Number>();
				series2.setName(log.log_sub_group + " " + log.getText());
				series2.getData().add(new XYChart.Data(drive_2_name, Double.valueOf(log.value)));
				barChart.getData().add(series2);
			}

			barChart.setLegendVisible(false);
			h_b_bar_charts.getChildren().add(barChart);
		
			
			// Bar nodes exist only after the series have been added to the chart, so tooltips are
			// installed after both series loops rather than inside them.
			for (XYChart.Series<String, Number> series:barChart.getData()) {
			    for (XYChart.Data<String, Number> data:series.getData()) {
			        Tooltip tooltip = new Tooltip();
			        tooltip.setText(series.getName() + " : " + data.getYValue().toString());
			        Tooltip.install(data.getNode(), tooltip);
			    }
			}
		}

	}
	/**
	 * Row model for all three tables. The public getters are what PropertyValueFactory reads, and
	 * the header flag drives the blue row style.
	 */
	public class table_row {

		//structure for the results rows
		
		private String measurement;
		private String test1;
		private String test2;

		private boolean is_header;
		private boolean is_sub_header;

		public table_row(String measurement, String test1, String test2) {
			//constructor
			this.measurement = measurement;
			this.test1 = test1;
			this.test2 = test2;


		}
		public String getMeasurement() {
			return measurement;
		}
		public String getTest1() {
			return test1;
		}
		public String getTest2() {
			return test2;
		}
		public void set_is_header(boolean flag) {
			this.is_header = flag;
		}
		public boolean get_is_header() {
			return is_header;
		}
		public void set_is_sub_header(boolean flag) {
			this.is_sub_header = flag;
		}
		public boolean get_is_sub_header() {
			return is_sub_header;
		}
	}//end of table row
}
