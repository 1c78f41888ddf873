/*
 * Serializable page state: a list of element configs, created empty, plus an int position.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;
import java.util.ArrayList;

import qzyd.speed.nethelper.https.response.ElementConf;

public class HandleDealPage implements Serializable {
    public ArrayList<ElementConf> itemList = new ArrayList<ElementConf>();
    public int position;
}
