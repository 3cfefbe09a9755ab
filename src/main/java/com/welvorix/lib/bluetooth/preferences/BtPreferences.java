/*
 * Holds Bluetooth scan settings that the nested Builder assembles: a weakly held application
 * context, an optional BLE scanner with its BtFilter, a scan timeout and an enabled flag. build
 * creates the scanner and filter only in mode 2, which setAutoMode picks on SDK 18 and above.
 * applyAlarmStep walks the alarms list, calls the BtAlarmImpl method matching the step, and stores
 * its result in the task's active flag.
 */
package com.welvorix.lib.bluetooth.preferences;


import android.content.Context;

import com.welvorix.lib.bluetooth.alarm.BtAlarmImpl;
import com.welvorix.lib.bluetooth.filter.BtFilter;
import com.welvorix.lib.bluetooth.protocol.BtProtocol;
import com.welvorix.lib.bluetooth.protocol.SDProtocol;
import com.welvorix.lib.bluetooth.scan.BLEScanner;
import com.welvorix.lib.bluetooth.scan.ScannerImpl;
import com.welvorix.lib.util.VersionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tasks.AlarmTask;

public class BtPreferences
{
	/**
	 * Held weakly so these preferences do not keep the context alive. getContext returns null once
	 * the context is collected or if it was never set.
	 */
	public WeakReference contextRef = null;
	public ScannerImpl scanner = null;
	public BtFilter filter = null;
	public long scanTimeout = 0L;
	/**
	 * Raw list of AlarmTask; applyAlarmStep casts each element.
	 */
	public ArrayList alarms = new ArrayList();
	public boolean enabled = false;

	/**
	 * Lazily built table from an AlarmStep ordinal to the case number used in applyAlarmStep's
	 * switch. It stays null until first use.
	 */
	public static int[] alarmStepOrdinals;

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final BtFilter getFilter()
	{
		return this.filter;
	}

	public final long getScanTimeout()
	{
		return this.scanTimeout;
	}

	public final Context getContext()
	{
		Context context = null;
		if( this.contextRef != null ) {
			context = (Context)this.contextRef.get();
		}
		return context;
	}

	public final ScannerImpl getScanner()
	{
		return this.scanner;
	}

	public static BtProtocol createProtocol()
	{
		return new SDProtocol();
	}

	/**
	 * Builds the table once and caches it. Each entry sits in its own try, so a missing enum
	 * constant leaves only that slot at 0, which the switch sends to default. Example: READY maps
	 * to 2, so applyAlarmStep calls ready().
	 */
	public static int[] getAlarmStepOrdinals()
	{
		if( alarmStepOrdinals != null ) {
			return alarmStepOrdinals;
		}

		int[] alarmStep = new int[BtAlarmImpl.AlarmStep.values().length];

		try
		{
			alarmStep[BtAlarmImpl.AlarmStep.ALARM.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{

		}

		try
		{
			alarmStep[BtAlarmImpl.AlarmStep.INIT.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{

		}

		try
		{
			alarmStep[BtAlarmImpl.AlarmStep.READY.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{

		}

		try
		{
			alarmStep[BtAlarmImpl.AlarmStep.REST.ordinal()] = 4;
		}
		catch(NoSuchFieldError e)
		{

		}

		try
		{
			alarmStep[BtAlarmImpl.AlarmStep.UNINIT.ordinal()] = 5;
		}
		catch(NoSuchFieldError e)
		{

		}

		alarmStepOrdinals = alarmStep;

		return alarmStep;
	}

	/**
	 * Stops at the first inactive task, so the tasks after it are not stepped.
	 */
	public final void applyAlarmStep(BtAlarmImpl.AlarmStep step)
	{
		for( Iterator iter = alarms.iterator(); ; ) {
			AlarmTask alarmTask;
			boolean ready = false;
			BtAlarmImpl alarmImpl = null;

			if( iter.hasNext() ) {
				alarmTask = (AlarmTask)iter.next();
				alarmImpl = alarmTask.alarm;
			} else {
				break;
			}
			if( !alarmTask.active ) {
				break;
			}

			switch( getAlarmStepOrdinals()[step.ordinal()] )
			{
				case 1:
					ready = alarmImpl.init();
					break;

				case 2:
					ready = alarmImpl.ready();
					break;

				case 3:
					ready = alarmImpl.alarm();
					break;

				case 4:
					ready = alarmImpl.rest();
					break;

				case 5:
					ready = alarmImpl.uninit();
					break;

				default:
					// continue skips the assignment below, so the task keeps its active flag.
					continue;
			}
			// A false result marks the task inactive, and the next call then stops at it.
			alarmTask.active = ready;
		}

	}

	public static void setContext(BtPreferences preferences, Context context)
	{
		// Stores only the application context, whatever kind of Context the caller passed. The
		// context must not be null.
		context = context.getApplicationContext();
		preferences.contextRef = new WeakReference(context);
	}

	public static void setScanTimeout(BtPreferences preferences, long scanTimeout)
	{
		preferences.scanTimeout = scanTimeout;
	}

	public static void setEnabled(BtPreferences preferences, boolean enabled)
	{
		preferences.enabled = enabled;
	}

	/**
	 * Any mode other than 2 leaves filter and scanner null, so callers of getScanner and getFilter
	 * must handle null.
	 */
	public static void configureScanner(BtPreferences preferences, int mode, List filters)
	{
		if( mode != 2 ) {
			return;
		}

		preferences.filter = new BtFilter(filters);
		preferences.scanner = new BLEScanner();
	}

    public static class Builder
    {
        public Context context = null;
        /**
         * Mode 1 by default, which configureScanner ignores; setAutoMode is needed to get a
         * scanner.
         */
        public int mode = 1;
        public List filters = null;
        /**
         * Copied into scanTimeout by build.
         */
        public long timeout = 30000L;
        public boolean enabled = false;

        public Builder(Context context)
        {
            this.context = context.getApplicationContext();
        }

        public final BtPreferences build()
        {
            BtPreferences preferences = new BtPreferences();

            if( context != null ) {
                BtPreferences.setContext(preferences, context);
            }

            BtPreferences.configureScanner(preferences, mode, filters);
            BtPreferences.setScanTimeout(preferences, timeout);
            BtPreferences.setEnabled(preferences, enabled);

            return preferences;
        }

        public final Builder setFilters(List filters)
        {
            this.filters = filters;
            return this;
        }

        public final Builder setAutoMode()
        {
            // Below SDK 18 this gives mode 1 and so no scanner; from 18 up it gives mode 2 and a
            // BLEScanner.
            mode = VersionUtils.isSdkBelow(18) ? 1 : 2;
            return this;
        }

        public final Builder enable()
        {
            enabled = true;
            return this;
        }
    }
}
