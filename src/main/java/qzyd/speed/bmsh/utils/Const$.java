/*
 * Empty class with no fields or methods.
 */
package qzyd.speed.bmsh.utils;

public class Const$ {
}
