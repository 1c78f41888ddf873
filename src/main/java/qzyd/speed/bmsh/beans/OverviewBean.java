/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package qzyd.speed.bmsh.beans;

public class OverviewBean {
}
