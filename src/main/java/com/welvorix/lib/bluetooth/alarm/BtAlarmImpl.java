package com.welvorix.lib.bluetooth.alarm;

/** An alarm driven through the steps of a lock connection; each step says whether it goes on. */
public class BtAlarmImpl {
    public enum AlarmStep {
        INIT, READY, ALARM, REST, UNINIT
    }

    public AlarmStep step = AlarmStep.UNINIT;

    public boolean init() {
        return move(AlarmStep.UNINIT, AlarmStep.INIT);
    }

    public boolean ready() {
        return move(AlarmStep.INIT, AlarmStep.READY) || move(AlarmStep.REST, AlarmStep.READY);
    }

    public boolean alarm() {
        return move(AlarmStep.READY, AlarmStep.ALARM);
    }

    public boolean rest() {
        return move(AlarmStep.ALARM, AlarmStep.REST);
    }

    public boolean uninit() {
        step = AlarmStep.UNINIT;
        return false;
    }

    private boolean move(AlarmStep from, AlarmStep to) {
        if (step != from) {
            return false;
        }
        step = to;
        return true;
    }
}
