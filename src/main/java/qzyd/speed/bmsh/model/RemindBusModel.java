/*
 * Empty class with no fields or methods. It supplies only a type name.
 */
package qzyd.speed.bmsh.model;

public class RemindBusModel
	{
	}
