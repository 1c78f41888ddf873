/*
 * Builds a two-slot SimStateConfig with platform "unknown", using only the getters inherited from
 * SimManagerBase and the same slot rules as MtkSimHelper.configure.
 */
package com.huawei.sa.sim;

import android.content.Context;

public final class UnknownSimHelper extends SimManagerBase {

  /**
   * Delegates so that callers holding an UnknownSimHelper get the concrete type back from
   * configureUnknown.
   */
  @Override public SimManagerBase configure(Context context) {
    return configureUnknown(context);
  }

  public UnknownSimHelper configureUnknown(Context context) {
    config = new SimStateConfig();
    config.setPlatform("unknown");
    config.setSim1State(getSimState(0));
    config.setSim2State(getSimState(1));
    // This index is kept only when both slots or neither slot is usable; with one card it is
    // forced to that card's slot.
    config.setActiveSimIndex(getActiveSimIndex(context));
    final int stateSim1 = config.getSim1State(), stateSim2 = config.getSim2State();
    // states 0, 1, 7 and 8 count as no usable card
    if (stateSim1 != 0
        && stateSim1 != 1
        && stateSim1 != 7
        && stateSim1 != 8) { //sim1 = SIM_YES
      config.setSim1Slot(0);
      config.setSim1Imsi(getSubscriberId(0));
      config.setSim1DeviceId(getDeviceId(0));
      config.setSim1Operator(getSimOperator(0));
      config.setSim1CardInfo(getSimCardInfo(null, 0));
      if (stateSim2 != 0
          && stateSim2 != 1
          && stateSim2 != 7
          && stateSim2 != 8) { //sim2 = SIM_YES
        config.setSim2Slot(1);
        config.setSim2Imsi(getSubscriberId(1));
        config.setSim2DeviceId(getDeviceId(1));
        config.setSim2Operator(getSimOperator(1));
        config.setSim2CardInfo(getSimCardInfo(null, 1));
      } else { //sim2 = SIM_NO
        config.setActiveSimIndex(0);
      }
    } else if (stateSim2 != 0
        && stateSim2 != 1
        && stateSim2 != 7
        && stateSim2 != 8) { //sim1 = SIM_NO, sim2 = SIM_YES
      // sim2 takes the first position
      config.setSim1State(config.getSim2State());
      config.setSim1Slot(1);
      config.setActiveSimIndex(1);
      config.setSim1Imsi(getSubscriberId(1));
      config.setSim1DeviceId(getDeviceId(1));
      config.setSim1Operator(getSimOperator(1));
      config.setSim1CardInfo(getSimCardInfo(null, 1));
      // For example, states 0 and 3 move the second card into the sim1 fields with slot 1 and
      // active index 1, and sim2's state becomes 1, a value the checks treat as no usable card.
      config.setSim2State(1);
    }
    return this;
  }
}
