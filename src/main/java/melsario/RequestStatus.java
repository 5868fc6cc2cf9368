/*
 * Reports the progress of a running task as strings: a completion value, a test point count,
 * points to add and a subprocess timer, each starting empty.
 */
package melsario;

import jakarta.xml.bind.annotation.XmlElement;

public class RequestStatus {
    private String completionValue = "";
    private String num_of_test_points = "";
    private String add_test_points = "";
    private String subprocess_timer = "";

    public String getCompletionValue() {
        return completionValue;
    }

    public void setCompletionValue(String completionValue) {
        this.completionValue = completionValue;
    }

    @XmlElement(name = "num_of_test_points")
    public String getNum_of_test_points() {
        return num_of_test_points;
    }

    public void setNum_of_test_points(String value) {
        this.num_of_test_points = value;
    }

    /**
     * The explicit name keeps the element as add_test_points, whatever name the lower-case getter
     * would otherwise yield.
     */
    @XmlElement(name = "add_test_points")
    public String getadd_test_points() {
        return add_test_points;
    }

    public void setadd_test_points(String value) {
        this.add_test_points = value;
    }

    public String getSubprocess_timer() {
        return subprocess_timer;
    }

    public void setSubprocess_timer(String subprocess_timer) {
        this.subprocess_timer = subprocess_timer;
    }

}
