/*
 * Property identity event: an action with a tag, an arbitrary object or string arguments. isAction
 * always returns false, even though every constructor stores actionFlag.
 */
package com.lorvatia.net.linlibang.app.event;

public class PropertyIdentifyEvent extends BaseEvent {

	public static String REMOVE_RENTMEMER = "REMOVE_RENTMEMER";// 删除租客

	public static String MODIFY_RENTMEMER = "MODIFY_RENTMEMER";// 修改租客

	public static String ADD_RENTMEMER = "ADD_RENTMEMER";// 添加租客

	public static String REMOVE_FAMILYMEMBER = "REMOVE_FAMILYMEMBER";// 删除家人

	public static String MODIFY_FAMILYMEMBER = "MODIFY_FAMILYMEMBER";// 修改家人

	public static String ADD_FAMILYMEMBER = "ADD_FAMILYMEMBER";// 添加家人

	public static String RELIEVE_RENT_RELATION = "RELIEVE_RENT_RELATION";// 解除租住关系

	public static String REFUSE_RENTAPPLY = "REFUSE_RENTAPPLY";// 拒绝租住申请

	public static String AGREE_RENTAPPLY = "AGREE_RENTAPPLY";// 同意租住申请


	public String action;
	public String tag;
	public Object object;
	public String[] arguments;

	public PropertyIdentifyEvent(boolean actionFlag, String action) {
		// "" is a String, so this resolves to the (flag, action, tag) constructor rather than the
		// Object or varargs one. tag becomes "" and arguments stays null.
		this(actionFlag, action, "");
	}

	public PropertyIdentifyEvent(boolean actionFlag, String action, String tag) {
		super();
		this.actionFlag = actionFlag;
		this.tag = tag;
		this.action = action;
	}

	/**
	 * A String argument without an Object cast goes to the more specific String overload instead
	 * of this one.
	 */
	public PropertyIdentifyEvent(boolean actionFlag, String action, Object object) {
		super();
		this.actionFlag = actionFlag;
		this.action = action;
		this.object = object;
	}

	public PropertyIdentifyEvent(boolean actionFlag, String action, String... arguments) {
		super();
		this.actionFlag = actionFlag;
		this.arguments = arguments;
		this.action = action;
	}

	@Override
	public boolean isAction() {
		return false;
	}

}
