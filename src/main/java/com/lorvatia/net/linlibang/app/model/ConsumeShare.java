/*
 * Four string fields with no logic; each stays null until assigned.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * 邦豆点击信息
 */

public class ConsumeShare extends  Base{

    public String  switch_status;
    public String      url;
    public String      num;
    public String         is_avtivity_time;
}
