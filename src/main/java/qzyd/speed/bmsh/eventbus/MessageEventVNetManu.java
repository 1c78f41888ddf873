/*
 * Event-bus message that carries two lists of AddressListPhoneNo, a full list and a manually added
 * list, stored as the same list references it was given.
 */
package qzyd.speed.bmsh.eventbus;

import java.util.List;

import qzyd.speed.nethelper.beans.AddressListPhoneNo;

public class MessageEventVNetManu
{
    public List<AddressListPhoneNo> allList;
    public List<AddressListPhoneNo> manuallyAddList;

    public MessageEventVNetManu(List<AddressListPhoneNo> allList, List<AddressListPhoneNo> manuallyAddList)
    {
        this.allList = allList;
        this.manuallyAddList = manuallyAddList;
    }
}
