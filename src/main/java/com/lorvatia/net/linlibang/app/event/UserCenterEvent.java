/*
 * Carries a user-center change notification as an event. It holds an action string, either one of
 * the shared constants or one supplied by the caller, plus either a single tag or a list of string
 * arguments. Every constructor also sets the inherited actionFlag.
 */
package com.lorvatia.net.linlibang.app.event;

/**
 * <p>
 * Project:linlibang_android
 * </p>
 * <p/>
 * <p>
 * User Center Event
 * </p>
 */
public class UserCenterEvent extends BaseEvent {

    public static String AVATAR_CHANGE                               = "AVATAR_CHANGE";                                 // 头像更改
    public static String NAME_CHANGE                                 = "NAME_CHANGE";                                   // 姓名更改
    public static String HOBBY_CHANGE                                = "HOBBY_CHANGE";                                  // 爱好更改
    public static String PROPERTY_IDENTIFYFAMIMEMBER                 = "PROPERTY_IDENTIFYFAMIMEMBER";
    public static String PROPERTY_REMOVEFAMIMEMBER                   = "PROPERTY_REMOVEFAMIMEMBER";

    /**
     * Set only by the two tag constructors and left null when the varargs constructor is used;
     * arguments is null in the opposite case.
     */
    public String     tag;
    public String[]   arguments;
    public String     action;

    /**
     * Delegates with an empty tag. Java picks the exact String tag overload over the varargs one
     * for this call, so arguments stays null.
     */
    public UserCenterEvent(boolean actionFlag, String action) {
        this(actionFlag, action, "");
    }

    public UserCenterEvent(boolean actionFlag, String action, String tag) {
        this.actionFlag = actionFlag;
        this.tag = tag;
        this.action = action;
    }

    /**
     * Chosen only for two or more extra strings or an explicit String[]. For example, (true,
     * NAME_CHANGE, "a", "b") lands here with arguments of length 2, while a single extra string
     * goes to the tag constructor.
     */
    public UserCenterEvent(boolean actionFlag, String action, String... arguments) {
        this.actionFlag = actionFlag;
        this.arguments = arguments;
        this.action = action;
    }

    @Override
    public boolean isAction() {
        // Always returns false, whatever actionFlag was passed.
        return false;
    }

}
