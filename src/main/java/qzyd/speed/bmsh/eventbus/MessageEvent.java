/*
 * Event-bus message that carries only a type string, set when it is built.
 */
package qzyd.speed.bmsh.eventbus;

public class MessageEvent
{
    public String type;

    public MessageEvent(String type)
    {
        this.type = type;
    }
}
