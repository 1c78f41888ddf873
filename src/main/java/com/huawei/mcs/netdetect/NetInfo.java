/*
 * Turns raw network facts into coarse grades: a network change (type, subtype, id) with a dBm
 * reading yields a signal level, ping figures yield a quality and a jitter level, and signal plus
 * quality together yield a link stability. updateNetwork2 and updateQuality2 are the entry points,
 * and both paths end in calcState2, so stability is recomputed from the latest signal and quality.
 * A caller reads isChanged() or isBasicChanged() and then calls resetChanges() to start the next
 * round. The booleans these methods return are narrower than the change flags: they mark network
 * switches, recoveries, and bad or unmeasured quality.
 */
package com.huawei.mcs.netdetect;

import com.huawei.mcs.netdetect.NetConstants.LinkStability;
import com.huawei.mcs.netdetect.NetConstants.NetworkType;
import com.huawei.mcs.netdetect.NetConstants.Quantity;
import com.huawei.mcs.netdetect.NetConstants.RadioType;
import com.huawei.mcs.netdetect.NetConstants.SignalLevel;
import com.huawei.mcs.netdetect.NetConstants.SignalQuality;
import com.huawei.tep.utils.Logger;

/**
 * Holds the current network classification and ping statistics. The setters raise basicChanged
 * (type, subtype, network id, state) or signalChanged (signal, quality, dither) only when a value
 * actually differs, so isChanged() reports real differences since the last resetChanges().
 */
public class NetInfo {
    
    /**
     * Public so readers can see the grades directly; a write from outside goes past the setters
     * and so raises no change flag.
     */
    public NetworkType netType = NetworkType.Unknow;
    public RadioType netSubType = RadioType.Unknow;
    public LinkStability netState = LinkStability.Unknow;
    public SignalLevel netSignal = SignalLevel.Unknow;
    public SignalQuality netQuality = SignalQuality.Unknow;
    public Quantity ditherLevel = Quantity.Unknow;
    /**
     * Starts at the int default of 0, so a first setNetworkId(0) counts as no change.
     */
    public int networkId;
    
    /**
     * Last ping figures stored by updateQuality2; a pingCount of 0 means no data and makes
     * calcQuality2 grade Unknow whatever the other figures hold.
     */
    protected int pingCount = 0;
    protected int pingLost = 0;
    protected int pingAvg = 0;
    protected int pingMax = 0;
    protected int pingMin = 0;
    /**
     * Only written by setTrafficStats; nothing here grades them and storing them raises no flag.
     */
    protected int trafficRx = 0;
    protected int trafficTx = 0;
    protected int trafficTotal = 0;
    /**
     * -100000 is the no-reading marker: calcSignal2 maps it to SignalLevel.Unknow and writes it
     * back for mobile subtypes it cannot grade.
     */
    protected int signalDbm = -100000;
    
    /**
     * Counts resetChanges calls, i.e. how many change rounds have been consumed.
     */
    protected int changeCount = 0;
    /**
     * Cleared only by resetChanges, so changes from several updates accumulate until a caller
     * consumes them.
     */
    private boolean basicChanged = false;
    private boolean signalChanged = false;
    /**
     * True if either group changed; isBasicChanged lets a caller tell a network or stability
     * change from a signal-only one.
     */
    boolean isChanged() {
        return (basicChanged | signalChanged);
    }
    boolean isBasicChanged() {
        return basicChanged;
    }
    /**
     * Meant to follow a read of isChanged or isBasicChanged; anything changed in between is lost
     * from the flags.
     */
    void resetChanges() {
        changeCount++;
        basicChanged = signalChanged = false;
    }
    /**
     * Each setter returns whether it stored a new value, which updateNetwork2 uses to spot a
     * network switch; the enums are compared with ==, which holds for enum constants.
     */
    private boolean setNetType(NetworkType v) {
        boolean result = false;
        if (v != netType) {
            basicChanged = true;
            netType = v;
            result = true;
        }
        return result;
    }
    private boolean setNetSubType(RadioType v) {
        boolean result = false;
        if (v != netSubType) {
            basicChanged = true;
            netSubType = v;
            result = true;
        }
        return result;
    }
    private boolean setNetworkId(int v) {
        boolean result = false;
        if (v != networkId) {
            basicChanged = true;
            networkId = v;
            result = true;
        }
        return result;
    }
    private boolean setNetState(LinkStability v) {
        boolean result = false;
        if (v != netState) {
            basicChanged = true;
            netState = v;
            result = true;
        }
        return result;
    }
    /**
     * This and the next two setters raise signalChanged instead of basicChanged.
     */
    private boolean setNetSignal(SignalLevel v) {
        boolean result = false;
        if (v != netSignal) {
            signalChanged = true;
            netSignal = v;
            result = true;
        }
        return result;
    }
    private boolean setNetQuality(SignalQuality v) {
        boolean result = false;
        if (v != netQuality) {
            signalChanged = true;
            netQuality = v;
            result = true;
        }
        return result;
    }
    private boolean setDither(Quantity v) {
        boolean result = false;
        if (v != ditherLevel) {
            signalChanged = true;
            ditherLevel = v;
            result = true;
        }
        return result;
    }
    
    /**
     * Stores the three counters as given, with no grading and no change flag.
     */
    protected void setTrafficStats(int rx, int tx, int total) {
        trafficRx = rx;
        trafficTx = tx;
        trafficTotal = total;
    }
    /**
     * Grades the stored ping figures, loss first and then average delay, sets dither, and
     * recomputes stability. Example: pingCount 10, pingLost 0, pingAvg 250 fails the >600 and >300
     * tests and lands on Good because 250 > 100.
     */
    protected boolean calcQuality2() {
        boolean changed = false;
        // Zero pings means no measurement, so nonzero other figures are only logged and both
        // quality and dither become Unknow.
        if (pingCount == 0) { // unknown, no data
            if (pingLost > 0 || pingAvg > 0 || pingMax > 0 || pingMin > 0) {
                Logger.d("NetInfo", "calcQuality(): pingCount conflict, pingLost:" + pingLost + "; pingAvg:" + pingAvg
                        + "; pingMax:" + pingMax + "; pingMin:" + pingMin);
            }
            setNetQuality(SignalQuality.Unknow);
            setDither(Quantity.Unknow);
        } else if (pingLost == 100) { // disconnected
            setNetQuality(SignalQuality.Lost);
            setDither(Quantity.Unknow);
        } else if (pingLost > 40) {
            setNetQuality(SignalQuality.Bad);
            changed = calcDither();
        } else if (pingLost > 20) {
            setNetQuality(SignalQuality.Low);
            changed = calcDither();
        } else if (pingLost > 10) {
            setNetQuality(SignalQuality.Busy3);
            changed = calcDither();
        } else if (pingLost > 0) {
            setNetQuality(SignalQuality.Busy2);
            changed = calcDither();
        } else if (pingAvg > 600) {
            setNetQuality(SignalQuality.Busy1);
            changed = calcDither();
        } else if (pingAvg > (600 / 2)) {
            setNetQuality(SignalQuality.Normal);
            changed = calcDither();
        } else if (pingAvg > (600 / 6)) {
            setNetQuality(SignalQuality.Good);
            changed = calcDither();
        } else {
            setNetQuality(SignalQuality.Fine);
            changed = calcDither();
        }
        // These four grades are reported as changed even when the quality was already the same, so
        // the caller keeps hearing about a bad or unmeasured link on each update.
        if (SignalQuality.Unknow == netQuality 
                || SignalQuality.Lost == netQuality
                || SignalQuality.Bad == netQuality
                || SignalQuality.Low == netQuality) {
            changed = true;
        }
        // Stability depends on the quality just set, so it is recomputed after it.
        changed = calcState2() | changed;
        return changed;
    }
    /**
     * Grades jitter from integer ratios of the ping times: avg/min, max/avg and max/min. Example:
     * min 50, avg 80, max 300 gives 1, 3 and 6, so the first test fails on max/avg and avg/min < 2
     * gives Some; min 20, avg 200, max 300 gives 10, 1 and 15, max is not under 100, so max/avg <
     * 2 gives Many.
     */
    public boolean calcDither() {
        boolean result = false;
        // Requiring all three to be positive also keeps the divisions below away from a zero
        // divisor.
        if (pingMin > 0 && pingAvg > 0 && pingMax > 0) {
            int delta1 = pingAvg / pingMin;
            int delta2 = pingMax / pingAvg;
            int delta3 = pingMax / pingMin;
            if (delta1 < 2 && delta2 < 2 && delta3 < 5) {
                setDither(Quantity.None);
            } else if (delta1 < 2) {
                setDither(Quantity.Some);
            } else if (pingMax < 100) {
                setDither(Quantity.Some);
            } else if (delta2 < 2) {
                setDither(Quantity.Many);
            } else {
                // Remaining case: avg at least twice min, max at least 100 and at least twice avg,
                // e.g. min 20, avg 100, max 400.
                setDither(Quantity.Part);
            }
        } else {
            Logger.d("NetInfo", "netDither(): Conflict ping value, pingMin:" + pingMin
                    + "; pingAvg:" + pingAvg + "; pingMax:" + pingMax);
            setDither(Quantity.Unknow);
        }
        return result;
    }
    /**
     * All five figures are stored before grading because calcQuality2 reads only the fields;
     * updateNetwork2 passes all zeros to clear them.
     */
    protected boolean updateQuality2(int ping, int lost, int avg, int max, int min) {
        Logger.d("NetInfo", "updateQuality(): pingCount:" + ping 
                + "; pingLost:" + lost + "; pingAvg:" + avg + "; pingMin:" + min);
        pingCount = ping; pingLost = lost; pingAvg = avg; pingMax = max; pingMin = min;
        return calcQuality2();
    }
    
     /**
      * Maps a dBm reading to a level with per-type thresholds from NetParam: at or above the
      * normal threshold is Strong, at or above the poor one is Normal, below both is Poor. The
      * reading is stored first so the branches read it from the field; for example, thresholds of
      * -70 and -85 would grade -80 as Normal.
      */
     private boolean calcSignal2(int signalDbm_) {
        boolean changed = false;
        SignalLevel prev = netSignal;
        signalDbm = signalDbm_;
        // The marker value is tested before the thresholds so that "no reading" never grades as
        // Poor.
        if (NetworkType.WIFI == netType) {
            if (-100000 == signalDbm) {
                setNetSignal(SignalLevel.Unknow);
            } else {
                if (NetParam.getNormalSignal(netType, netSubType) <= signalDbm) {
                    setNetSignal(SignalLevel.Strong);
                } else if (NetParam.getPoorSignal(netType, netSubType) <= signalDbm) {
                    setNetSignal(SignalLevel.Normal);
                } else {
                    setNetSignal(SignalLevel.Poor);
                }
            }
        } else if (NetworkType.Mobile == netType) {
            // Thresholds are fetched once for all mobile branches; CDMA, EVDO and the six listed
            // subtypes share the same three-way test and differ only in what NetParam returns for
            // their subtype.
            int poor = NetParam.getPoorSignal(netType, netSubType);
            int normal = NetParam.getNormalSignal(netType, netSubType);
            if (RadioType.CDMA == netSubType) {
                if (-100000 == signalDbm) {
                    setNetSignal(SignalLevel.Unknow);
                } else {
                    if (normal <= signalDbm) {
                        setNetSignal(SignalLevel.Strong);
                    } else if (poor <= signalDbm) {
                        setNetSignal(SignalLevel.Normal);
                    } else {
                        setNetSignal(SignalLevel.Poor);
                    }
                }
            } else if (RadioType.EVDO == netSubType) {
                if (-100000 == signalDbm) {
                    setNetSignal(SignalLevel.Unknow);
                } else {
                    if (normal <= signalDbm) {
                        setNetSignal(SignalLevel.Strong);
                    } else if (poor <= signalDbm) {
                        setNetSignal(SignalLevel.Normal);
                    } else {
                        setNetSignal(SignalLevel.Poor);
                    }
                }
            } else if (RadioType.GPRS == netSubType
                    || RadioType.EDGE == netSubType
                    || RadioType.HSDPA == netSubType
                    || RadioType.HSPA == netSubType
                    || RadioType.HSUPA == netSubType
                    || RadioType.UMTS == netSubType) {
                if (-100000 == signalDbm) {
                    setNetSignal(SignalLevel.Unknow);
                } else {
                    if (signalDbm >= normal) {
                        setNetSignal(SignalLevel.Strong);
                    } else if (signalDbm >= poor) {
                        setNetSignal(SignalLevel.Normal);
                    } else {
                        setNetSignal(SignalLevel.Poor);
                    }
                }
            } else {
                // No grading exists for any other mobile subtype, so the reading is discarded as
                // the marker and the level is Unknow.
                Logger.d("NetInfo", "calcSignal(): NetType:" + PingUtil.networkTypeName(netType) 
                        + "; Conflict in NetSubType:" + netSubType );
                signalDbm = -100000;
                setNetSignal(SignalLevel.Unknow);
            }
        } else {
            // Other network types carry no signal level.
            setNetSignal(SignalLevel.Unknow);
        }
        
        // Consistency check: it only logs contradictions, except that an unlisted network type
        // also forces the level to Unknow.
        if (NetworkType.WIFI == netType || NetworkType.Mobile == netType) {
            if (SignalLevel.None == netSignal) {
                Logger.d("NetInfo", "calcSignal(): NetType:" + PingUtil.networkTypeName(netType) 
                        + "; Conflict in NetSignal:" + netSignal);
            }
        } else if (NetworkType.Bluetooth == netType
                || NetworkType.Ether == netType
                || NetworkType.Virtual == netType
                || NetworkType.Other == netType
                || NetworkType.None == netType) {
            if (SignalLevel.Unknow != netSignal) {
                Logger.d("NetInfo", "calcSignal(): NetType:" + PingUtil.networkTypeName(netType) 
                        + "; Conflict in NetSignal:" + netSignal);
            }
        } else {
            Logger.d("NetInfo", "calcSignal(): Conflict in NetType:" + netType);
            setNetSignal(SignalLevel.Unknow);
        }
        
        // Reported as changed only for a recovery: on WiFi or mobile the level rose from Unknow or
        // Poor to Normal or Strong. A drop returns false here, though the setter still raises
        // signalChanged.
        if ((NetworkType.WIFI == netType || NetworkType.Mobile == netType)
                && (SignalLevel.Unknow == prev || SignalLevel.Poor == prev) 
                && (SignalLevel.Strong == netSignal || SignalLevel.Normal == netSignal)) {
            changed = true;
        }
        // Stability depends on the signal just set, so it is recomputed after it.
        if (calcState2()) {
            changed = true;
        }
        return changed;
    }
    /**
     * Derives link stability from network type, signal level and quality. On WiFi or mobile with
     * an Unknow, Normal or Strong signal, Fine through Busy3 is Stable, Low or Bad is Unstable and
     * Lost is Disconnected; a Poor signal turns every good or busy quality into Unstable.
     */
    protected boolean calcState2() {
        LinkStability prev = netState;
        boolean changed = false;
        if (NetworkType.WIFI == netType || NetworkType.Mobile == netType) {
            if (SignalLevel.Unknow == netSignal) {
                if (SignalQuality.Fine == netQuality
                        || SignalQuality.Good == netQuality 
                        || SignalQuality.Normal == netQuality) {
                    setNetState(LinkStability.Stable);
                } else if (SignalQuality.Busy1 == netQuality 
                        || SignalQuality.Busy2 == netQuality 
                        || SignalQuality.Busy3 == netQuality) {
                    setNetState(LinkStability.Stable);
                } else if (SignalQuality.Low == netQuality 
                        || SignalQuality.Bad == netQuality) {
                    setNetState(LinkStability.Unstable);
                } else if (SignalQuality.Lost == netQuality) {
                    setNetState(LinkStability.Disconnected);
                } else if (SignalQuality.Unknow == netQuality) {
                    Logger.d("NetInfo", "calcState() NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; netQuality:" + netQuality );
                    setNetState(LinkStability.Unknow);
                } else {
                    Logger.d("NetInfo", "calcState() NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; Conflict in netQuality" + netQuality );
                    setNetState(LinkStability.Unknow);
                }
            } else if (SignalLevel.Poor == netSignal) {
                if (SignalQuality.Fine == netQuality
                        || SignalQuality.Good == netQuality 
                        || SignalQuality.Normal == netQuality
                        || SignalQuality.Busy1 == netQuality 
                        || SignalQuality.Busy2 == netQuality 
                        || SignalQuality.Busy3 == netQuality) {
                    // Good ping over a poor signal is logged as a contradiction and still rated
                    // Unstable.
                    Logger.d("NetInfo", "calcState(): conflict in poor signal, netQuality=" + PingUtil.qualityName(netQuality));
                    setNetState(LinkStability.Unstable);
                } else if (SignalQuality.Low == netQuality 
                        || SignalQuality.Bad == netQuality) {
                    setNetState(LinkStability.Unstable);
                } else if (SignalQuality.Lost == netQuality) {
                    setNetState(LinkStability.Disconnected);
                } else if (SignalQuality.Unknow == netQuality) {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; netQuality:" + PingUtil.qualityName(netQuality) );
                    setNetState(LinkStability.Unknow);
                } else {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; Conflict in netQuality" + netQuality );
                    setNetState(LinkStability.Unknow);
                }
            } else if (SignalLevel.Normal == netSignal || SignalLevel.Strong == netSignal) {
                if (SignalQuality.Fine == netQuality
                        || SignalQuality.Good == netQuality 
                        || SignalQuality.Normal == netQuality) {
                    setNetState(LinkStability.Stable);
                } else if (SignalQuality.Busy1 == netQuality 
                        || SignalQuality.Busy2 == netQuality 
                        || SignalQuality.Busy3 == netQuality) {
                    setNetState(LinkStability.Stable);
                } else if (SignalQuality.Low == netQuality 
                        || SignalQuality.Bad == netQuality) {
                    setNetState(LinkStability.Unstable);
                } else if (SignalQuality.Lost == netQuality) {
                    setNetState(LinkStability.Disconnected);
                } else if (SignalQuality.Unknow == netQuality) {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; netQuality:" + netQuality );
                    setNetState(LinkStability.Unknow);
                } else {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; Conflict in netQuality" + netQuality );
                    setNetState(LinkStability.Unknow);
                }
            } else {
                Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                        + "; Conflict in NetSignal:" + netSignal  );
                setNetState(LinkStability.Unknow);
            }
        } else if (NetworkType.Bluetooth == netType 
                || NetworkType.Ether == netType 
                || NetworkType.Virtual == netType 
                || NetworkType.Other == netType) {
            if (SignalLevel.Unknow == netSignal) {
                if (SignalQuality.Fine == netQuality
                        || SignalQuality.Good == netQuality 
                        || SignalQuality.Normal == netQuality) {
                    setNetState(LinkStability.Stable);
                } else if (SignalQuality.Busy1 == netQuality 
                        || SignalQuality.Busy2 == netQuality 
                        || SignalQuality.Busy3 == netQuality) {
                    setNetState(LinkStability.Stable);
                } else if (SignalQuality.Low == netQuality 
                        || SignalQuality.Bad == netQuality) {
                    setNetState(LinkStability.Unstable);
                } else if (SignalQuality.Lost == netQuality) {
                    setNetState(LinkStability.Disconnected);
                } else if (SignalQuality.Unknow == netQuality) {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; netQuality:" + netQuality );
                    setNetState(LinkStability.Unknow);
                } else {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; Conflict in netQuality" + netQuality );
                    setNetState(LinkStability.Unknow);
                }
            } else {
                Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                        + "; Conflict in NetSignal:" + netSignal  );
                setNetState(LinkStability.Unknow);
            }
        } else if (NetworkType.None == netType) {
            // With no network every listed quality gives Disconnected; a good or busy ping result
            // is also logged as a contradiction.
            if (SignalLevel.Unknow == netSignal) {
                if (SignalQuality.Fine == netQuality
                        || SignalQuality.Good == netQuality 
                        || SignalQuality.Normal == netQuality) {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; Conflict in netQuality" + netQuality );
                    setNetState(LinkStability.Disconnected);
                } else if (SignalQuality.Busy1 == netQuality 
                        || SignalQuality.Busy2 == netQuality 
                        || SignalQuality.Busy3 == netQuality
                        || SignalQuality.Low == netQuality
                        || SignalQuality.Bad == netQuality ) {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; Conflict in netQuality" + netQuality );
                    setNetState(LinkStability.Disconnected);
                } else if (SignalQuality.Lost == netQuality
                        || SignalQuality.Unknow == netQuality) {
                    setNetState(LinkStability.Disconnected);
                } else {
                    Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                            + "; NetSignal:" + PingUtil.signalLevelName(netSignal) 
                            + "; Conflict in netQuality" + netQuality );
                    setNetState(LinkStability.Unknow);
                }
            } else {
                Logger.d("NetInfo", "calcState(): NetType:" + PingUtil.networkTypeName(netType) 
                        + "; Conflict in NetSignal:" + netSignal  );
                setNetState(LinkStability.Unknow);
            }
            
        } else {
            // An unlisted network type cannot be graded, so state falls back to Unknow.
            Logger.d("NetInfo", "calcState(): Conflict in NetType:" + netType);
            setNetState(LinkStability.Unknow);
        }
        
        // Only a recovery to Stable from Disconnected or Unstable returns true; other moves, e.g.
        // Stable to Unstable, return false though setNetState still raises basicChanged.
        if ((LinkStability.Disconnected == prev || LinkStability.Unstable == prev) 
                && LinkStability.Stable == netState) {
            changed = true;
        }
        return changed;
    }
    // A change of the basic network clears the ping statistics before the signal is recalculated.
    protected boolean updateNetwork2(NetworkType type, RadioType subType, int networkId, int signalDbm_) {
        boolean changed = false;
        // The non-short-circuit | makes all three setters run, so type, subtype and network id are
        // all stored even when an earlier one already changed.
        if (setNetType(type) | setNetSubType(subType) | setNetworkId(networkId)) {
            // Clearing the ping figures makes quality and dither Unknow until new pings arrive,
            // since the old figures described the previous network.
            updateQuality2(0, 0, 0, 0, 0);
            changed = true;
        }
        // The signal is regraded on every call, because the reading may differ even when the
        // network did not; its result is ORed with the network-switch flag.
        return calcSignal2(signalDbm_) | changed;
    }

}
