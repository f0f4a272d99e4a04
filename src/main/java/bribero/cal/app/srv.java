/*
 * Declares an empty class with no fields or methods.
 */
package bribero.cal.app;

public class srv {
}
