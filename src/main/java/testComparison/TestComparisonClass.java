/*
 * Builds the side-by-side comparisons for two loaded test runs in the constructor. Test results
 * are paired first, then statistics. Each pair is matched by list position and becomes one
 * comparison_log_object.
 */
package testComparison;

import Wrappers.LogResultStatistic;
import Wrappers.LogTestResult;

import java.util.ArrayList;
import java.util.List;

public class TestComparisonClass {

    private List<comparison_log_object> log_compares = new ArrayList<>();

    private test_object test1;
    private test_object test2;


    public TestComparisonClass(test_object t_obj1, test_object t_obj2){
        initiate_compare(t_obj1,t_obj2);
    }


    private void initiate_compare(test_object t_obj1,test_object t_obj2) {

        setTest1(t_obj1);
        setTest2(t_obj2);


        // Pairs by index, not by unique ID, so t_obj2 needs at least as many entries as t_obj1 or
        // get(i) throws IndexOutOfBoundsException; test_compare_pre_checks requires the sizes to
        // match.
        for(int i = 0; i < t_obj1.getLogResults().size() ; i++){
            addLog_comparison_object(new comparison_log_object(t_obj1.getLogResults().get(i),t_obj2.getLogResults().get(i)));
        }

        // This loop runs after the results loop, so a statistic with no group inherits the group
        // of the last comparison built, which may be a test result.
        for(int i = 0; i < t_obj1.getLogStatistics().size() ; i++){
            addLog_comparison_object(new comparison_log_object(t_obj1.getLogStatistics().get(i),t_obj2.getLogStatistics().get(i)));
        }


    }



    public List<comparison_log_object> getLog_compares() {
        return log_compares;
    }

    public void setLog_compares(List<comparison_log_object> log_compares) {
        this.log_compares = log_compares;
    }

    public void addLog_comparison_object(comparison_log_object log_to_insert){

        log_compares.add(log_to_insert);

    }


    public test_object getTest1() {
        return test1;
    }

    public void setTest1(test_object test1) {
        this.test1 = test1;
    }

    public test_object getTest2() {
        return test2;
    }

    public void setTest2(test_object test2) {
        this.test2 = test2;
    }
}
