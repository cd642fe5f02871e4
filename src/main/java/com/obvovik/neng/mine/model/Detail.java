/*
 * Models one wallet statement entry and builds it from a JSON object in parseJson. Amounts are
 * stored as ready-to-show strings with two decimals and a unit suffix, and missing fields get
 * fixed fallback texts. Only the setters change fields, and the getters return the stored strings
 * unchanged.
 */
package com.obvovik.neng.mine.model;

import com.obvovik.neng.utils.TimeUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包--明细画面
 *
 */
public class Detail {

	private String type;// 记录类型

	private String Money;// 金额

	private String detailPrice;// 咨询单价

	private String detailDuration;// 咨询时长

	private String detailYzCoin;// 咨询费用

	private String detailServeCharge;// 服务费用

	private String cashExplain;// 提现说明

	private String cashStatus;// 审核状态

	private String cashTime;// 提现时间

	/**
	 * JSONObject --> Detail，金额以分为单位，转换为元
	 */
	public static Detail parseJson(JSONObject object) throws JSONException {

		Detail detail = new Detail();
		// The pattern "0.00" keeps exactly two decimals and at least one integer digit.
		DecimalFormat   df=new DecimalFormat("0.00");
		// Fields are filled only when "type" is present; without it the returned Detail has every
		// field null.
		if (!object.isNull("type")) {

			detail.setType(String.valueOf(object.getInt("type")));
			if (object.isNull("money")) {
				detail.setMoney("0.00");
			} else {
				// Worked example: money "1250" parses to 1250, divides by 100f to 12.5 and formats
				// as "12.50"; a non-integer string throws NumberFormatException out of this
				// method.
				detail.setMoney(df.format(Integer.parseInt(object
						.getString("money")) / 100f));
			}
			if (object.isNull("consultMoney")) {
				// The fallbacks for price, consult fee and service charge keep the same shape as a
				// formatted value, number plus unit.
				detail.setDetailPrice("0.00元/分钟");
			} else {
				detail.setDetailPrice(df.format(Integer.parseInt(object
						.getString("consultMoney")) / 100f)
						+ "元/分钟");
			}
			if (object.isNull("consultTime")) {
				detail.setDetailDuration("暂未公开");
			} else {
				detail.setDetailDuration(object
						.getString("consultTime") + "分钟");
			}
			if (object.isNull("consultCharge")) {
				detail.setDetailYzCoin("0.00元");
			} else {
				detail.setDetailYzCoin(df.format(Integer.parseInt(object
						.getString("consultCharge")) / 100f)
						+ "元");
			}
			if (object.isNull("serviceCharge")) {
				// The missing-value text carries a leading minus sign, while a present
				// serviceCharge is formatted without one.
				detail.setDetailServeCharge("-0.00元");
			} else {
				detail.setDetailServeCharge(df.format(Integer.parseInt(object
						.getString("serviceCharge")) / 100f)
						+ "元");
			}
			if (object.isNull("withdrawDesc")) {
				detail.setCashExplain("支付宝提现");
			} else {
				detail.setCashExplain(object
						.getString("withdrawDesc"));
			}
			if (object.isNull("status")) {
				detail.setCashStatus("");
			} else {
				// Status is read with getInt and stored as its decimal string; a missing status
				// becomes an empty string rather than null.
				detail.setCashStatus(String.valueOf(object
						.getInt("status")));
			}
			if (object.isNull("withdrawTime")) {
				detail.setCashTime("暂未公开");
			} else {
				// withdrawTime is read as a string, parsed to a long and handed to TimeUtils with
				// the pattern yyyy-MM-dd.
				detail.setCashTime(TimeUtils.formatTime(Long.parseLong(object
						.getString("withdrawTime")),
						"yyyy-MM-dd"));
			}
		}

		return detail;
	}

	/* --------------------------------------------- setter --------------------------------------------------------------- */

	public void setType(String type) {
		this.type = type;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public void setDetailPrice(String detailPrice) {
		this.detailPrice = detailPrice;
	}

	public void setDetailDuration(String detailDuration) {
		this.detailDuration = detailDuration;
	}

	public void setDetailYzCoin(String detailYzCoin) {
		this.detailYzCoin = detailYzCoin;
	}

	public void setDetailServeCharge(String detailServeCharge) {
		this.detailServeCharge = detailServeCharge;
	}

	public void setCashExplain(String cashExplain) {
		this.cashExplain = cashExplain;
	}

	public void setCashStatus(String cashStatus) {
		this.cashStatus = cashStatus;
	}

	public void setCashTime(String cashTime) {
		this.cashTime = cashTime;
	}

	/* --------------------------------------------- getter --------------------------------------------------------------- */

	public String getType() {
		return type;
	}

	public String getMoney() {
		return Money;
	}

	public String getDetailPrice() {
		return detailPrice;
	}

	public String getDetailDuration() {
		return detailDuration;
	}

	public String getDetailYzCoin() {
		return detailYzCoin;
	}

	public String getDetailServeCharge() {
		return detailServeCharge;
	}

	public String getCashExplain() {
		return cashExplain;
	}

	public String getCashStatus() {
		return cashStatus;
	}

	public String getCashTime() {
		return cashTime;
	}
}
