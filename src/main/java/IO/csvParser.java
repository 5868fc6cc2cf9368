/*
 * Declares a class in package IO that has no fields or methods.
 */
package IO;

public class csvParser {
}
