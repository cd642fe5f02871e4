/*
 * Models one industry choice, an id and a name, and builds a list of them from a JSON string whose
 * "results" key holds an array of objects.
 */
package com.obvovik.neng.mine.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 行业
 *
 */
public class Industry {

	private String industryId;// 行业id

	private String industryName;// 行业名称

	public static ArrayList<Industry> parseJson(String jsonstring) {
		ArrayList<Industry> industryList = new ArrayList<Industry>();

		try {
			JSONObject jsonObject = new JSONObject(jsonstring);
			JSONArray array = jsonObject
					.getJSONArray("results");
			for (int i = 0; i < array.length(); i++) {
				Industry industry = new Industry();
				JSONObject object = array.getJSONObject(i);
				// Missing or null keys become empty strings, so neither getter returns null for a
				// parsed entry.
				if (object.isNull("industryId")) {
					industry.setIndustryId("");
				} else {
					industry.setIndustryId(object
							.getString("industryId"));
				}
				if (object.isNull("industryName")) {
					industry.setIndustryName("");
				} else {
					industry.setIndustryName(object
							.getString("industryName"));
				}
				industryList.add(industry);
			}

		} catch (JSONException e) {
			// 解析失败时返回已解析的部分
		}
		// On malformed JSON or a missing "results" array the list comes back empty; a bad later
		// entry leaves the earlier ones in it.
		return industryList;
	}

	/* ----------------------setter--------------------------- */
	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	/* -------------------getter------------------------------ */

	public String getIndustryId() {
		return industryId;
	}

	public String getIndustryName() {
		return industryName;
	}
}
