/*
 * Holds a UserFlowOperationOut result together with a list of UserProduct items.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class BaseUserFolwResponse {
    public UserFlowOperationOut operation_out;
    public ArrayList<UserProduct> items;
}
