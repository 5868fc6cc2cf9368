package report_generation;

import java.io.File;

import testComparison.test_object;

public class gen_report_from_result_dir {

    static test_object test1 = null;
    /**
     * Resolved against the working directory.
     */
    static File xml = new File("src/test/resources/Power vs performance_free_standard");

    /**
     * Only loads a test_object from this fixed directory.
     */
    public static void main(String args[]) throws Exception {
        test1 = new test_object(xml);
    }



    private void load_test_to_current_test(){



    }

}
