/*
 * Holds the function part of a request as plain strings: a call, a value, a directory, and a test
 * name and number.
 */
package melsario;

public class RequestFunction {
    /**
     * Every field starts as an empty string, so getters return "" rather than null until a setter
     * runs; setters store whatever they are given, null included.
     */
    private String function_call = "";
    private String function_value = "";
    private String function_dir = "";
    private String test_name = "";
    private String test_number = "";

    public String getFunction_value() {
        return function_value;
    }

    public void setFunction_value(String function_value) {
        this.function_value = function_value;
    }

    public String getFunction_call() {
        return function_call;
    }

    public void setFunction_call(String function_call) {
        this.function_call = function_call;
    }

    public String getFunction_dir() {
        return function_dir;
    }

    public void setFunction_dir(String function_dir) {
        this.function_dir = function_dir;
    }


    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getTest_number() {
        return test_number;
    }

    public void setTest_number(String test_number) {
        this.test_number = test_number;
    }

}
