/*
 * Holds the running state of one test: its header description, report, report groups, point
 * counters, pass/fail/warning/error tallies and status. The result folder and the test_working
 * flag are static, so every instance and caller shares one value of each, and generate_test_dir
 * replaces the shared folder. add_report_group keeps report groups unique by case-insensitive
 * name, merging the items of a repeated group into the one already held.
 */
package IO;

import melsario.RequestReport;

import java.util.ArrayList;
import java.util.List;

import report_generation.report_group;

import test_output.ResultFolderStructure;

public class test_cover
{
	/**
	 * Static, so creating a new test_cover does not reset it; it stays null until
	 * generate_test_dir runs.
	 */
	public static ResultFolderStructure current_test_dir = null; // Result folder structure for the current test output
	public static boolean test_working = true;
	private int number_of_test_points = 0; // Number of test points to be executed
	private int current_test_point_number = 0; // Number of current test point
	private String test_date = ""; 
	private RequestReport test_report = new RequestReport();
	private List<report_group> report_groups = new ArrayList<report_group>();
	private String run_time = ""; 
	private xmlHeaderTemplate test_description = new xmlHeaderTemplate(); // header information describing the test
	/**
	 * Each new instance starts at DEFAULT until setStatus is called.
	 */
	private test_status status = test_status.DEFAULT;
	private int tests_passed = 0; // number of tests passed
	private int tests_failed = 0; // number of tests failed
	private int test_warnings = 0;
	private int test_errors = 0;
	
	public List<xmlCustomVariables> current_test_cVariables = new ArrayList<xmlCustomVariables>();
	
	/***
	 * creates a new result folder structure and stores it in current_test_dir 
	 */
	public void generate_test_dir()
	{
		current_test_dir = new ResultFolderStructure();
	}

	
	public RequestReport getTest_report()
	{
		return test_report;
	}
	public void setTest_report(RequestReport test_report)
	{
		this.test_report = test_report;
	}
	public String getRun_time()
	{
		return run_time;
	}
	public void setRun_time(String run_time)
	{
		this.run_time = run_time;
	}
	public xmlHeaderTemplate getTest_description()
	{
		return test_description;
	}
	public void setTest_description(xmlHeaderTemplate test_description)
	{
		this.test_description = test_description;
	}
	
	/***
	 * @return status of current test
	 */
	public test_status getStatus()
	{
		return status;
	}
	public void setStatus(test_status status)
	{
		this.status = status;
	}
	public String getTest_date()
	{
		return test_date;
	}
	public void setTest_date(String test_date)
	{
		this.test_date = test_date;
	}
	public int getTests_failed()
	{
		return tests_failed;
	}
	public void setTests_failed(int tests_failed)
	{
		this.tests_failed = tests_failed;
	}
	public int getTests_passed()
	{
		return tests_passed;
	}
	public void setTests_passed(int tests_passed)
	{
		this.tests_passed = tests_passed;
	}
	public int getNumber_of_test_points()
	{
		return number_of_test_points;
	}
	public void setNumber_of_test_points(int number_of_test_points)
	{
		this.number_of_test_points = number_of_test_points;
	}
	public int getCurrent_test_point_number()
	{
		return current_test_point_number;
	}
	public void setCurrent_test_point_number(int current_test_point_number)
	{
		this.current_test_point_number = current_test_point_number;
	}
	
	public void increment_current_test_point_num()
	{
		current_test_point_number++;
	}
	
	
	public int getTest_warnings()
	{
		return test_warnings;
	}


	public void setTest_warnings(int test_warnings)
	{
		this.test_warnings = test_warnings;
	}


	public int getTest_errors()
	{
		return test_errors;
	}


	public void setTest_errors(int test_errors)
	{
		this.test_errors = test_errors;
	}


	/**
	 * Returns the held list itself, so anything added through it skips the name merging in
	 * add_report_group.
	 */
	public List<report_group> getReport_groups() 
	{
		return report_groups;
	}


	/**
	 * Example: with a held group "Power" holding items [a], adding a group named "power" holding
	 * [b] leaves one group "Power" holding [a, b]; adding "Thermal" appends that object as a new
	 * group.
	 */
	public void add_report_group(report_group report_group_obj) 
	{
		report_group found_group = null;
		for(report_group item : this.getReport_groups())
		{
			// The scan does not stop at a match, so if the list already holds several groups with
			// the same name, the last one receives the items.
			if(item.group.equalsIgnoreCase(report_group_obj.group))
			{
				found_group = item;
			}
		}
		
		if(found_group == null)
		{
			report_groups.add(report_group_obj);
		}
		else
		{
			// Items are appended without removing duplicates, and the passed object itself is not
			// kept.
			found_group.item_to_execute.addAll(report_group_obj.item_to_execute);
		}
	}
	
	
}
