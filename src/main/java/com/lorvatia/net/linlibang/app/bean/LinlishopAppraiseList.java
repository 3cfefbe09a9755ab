package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * The goods of an order that await my comment (NewMall/GetNoCommentGoods).
 */
public class LinlishopAppraiseList extends RowList<LinlishopAppraiseList.LinlishopAppraise> {
	public static LinlishopAppraiseList parse(String json) throws AppException {
		return parse(json, LinlishopAppraiseList.class);
	}

	public static class LinlishopAppraise extends Result {
		private String order_goods_id;
		private String name;
		private String icon;
		private String can_comment;
		private String can_not_comment_reason;

		public String getOrder_goods_id() {
			return order_goods_id;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public String getCan_comment() {
			return can_comment;
		}

		public String getCan_not_comment_reason() {
			return can_not_comment_reason;
		}
	}
}
