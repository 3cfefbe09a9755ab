package tasks;

import com.welvorix.lib.bluetooth.alarm.BtAlarmImpl;

/** An alarm registered with the lock client; it stays active while its steps succeed. */
public class AlarmTask {
    public boolean active = true;
    public BtAlarmImpl alarm;
}
