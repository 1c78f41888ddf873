/*
 * Generic holder exposing a single payload of type T as data.
 */
package qzyd.speed.bmsh.network;

public class ContentEntity<T> {

    public  T data;
}
