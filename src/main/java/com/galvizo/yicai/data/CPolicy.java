/*
 * Turns the "data" object of a JSON response into model objects. getBlockList maps each "bjts"
 * entry to a ReportInfo holding TextTriple details from its "goods" array. getStat maps "stat" to
 * a PriceValue. getPanels maps each "panels" entry to a NamedList of QuoteInfo items, each tagged
 * with PolicyStock entries from "goods". Each getter reads getJson() again on every call and
 * returns null when the node it needs is absent.
 */
package com.galvizo.yicai.data;

import com.galvizo.http.data.json.CJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CPolicy extends CJsonObject {

	public CPolicy(String json) {
		super(json);
	}

	@Override
	public final void reset() { }

	/**
	 * Returns null when there is no "data" key or when its value is not a JSON object.
	 */
	private JSONObject getDataObject() {
		JSONObject jo = getJson();
		
		if (jo != null && jo.has("data")) {
			return jo.optJSONObject("data");
		}
		
		return null;
	}
	
	public final List getBlockList() {
		JSONObject jo = getDataObject();
		
		if (jo != null && jo.has("bjts")) {
			JSONArray ja = jo.optJSONArray("bjts");
			
			if (ja != null) {
				List result = new ArrayList();
				
				for (int i = 0; i < ja.length(); i++) {
					// jo is reused for each entry, so after this point it no longer refers to the
					// data object.
					jo = ja.optJSONObject(i);
					
					ReportInfo item = new ReportInfo();
					// JSON keys fill fields with unrelated names: "contenturl" goes to subtitle,
					// "style" to link, and "maxcw" to level as an int, where optInt gives 0 if the
					// value is missing or not numeric.
					item.title = jo.optString("bkname") ;
					item.subtitle = jo.optString("contenturl");
					item.level = jo.optInt("maxcw");
					item.link = jo.optString("style");
					
					JSONArray goods = jo.optJSONArray("goods");
					
					if (goods != null) {
						List detailList = new ArrayList();
						
						for (int j = 0; j < goods.length(); j++) {
							jo = goods.optJSONObject(j);
							
							// Goods entries that are not objects are skipped instead of being
							// added as empty details.
							if (jo != null) {
								TextTriple detail = new TextTriple();
								detail.label = jo.optString("feature");
								detail.name = jo.optString("SecuName");
								detail.code = jo.optString("SecuCode");
								
								detailList.add(detail);
							}
						}
						
						// items stays unset when the entry has no "goods" array.
						item.items = detailList;
					}
					
					result.add(item);
				}

				return result;
			}
		}
		
		return null;
	}
	
	public final PriceValue getStat() {
		JSONObject jo = getDataObject();
		
		if (jo != null) {
			jo = jo.optJSONObject("stat");
			
			if (jo != null) {
				PriceValue result = new PriceValue();
				// optDouble gives NaN for a missing or non-numeric key, so callers may see NaN in
				// raw or weight.
				result.raw = jo.optDouble("riskratevalue");
				result.weight = jo.optDouble("SuccessRate");
				result.label = jo.optString("updatetime");
				
				return result;
			}
		}
		
		return null;		
	}

	// 返回到子面板数据
	public final List getPanels() {
		JSONObject jo = getDataObject();
		
		if (jo != null) {
			JSONArray ja = jo.optJSONArray("panels");
			
			if (ja != null) {
				List result = new ArrayList();
				
				for (int i = 0; i < ja.length(); i++) {
					// A panel without a "data" array is still added, with only its name set and
					// items left unset.
					NamedList panelInfo = new NamedList();
					jo = ja.optJSONObject(i);
					panelInfo.name = jo.optString("caption");
					JSONArray dataArray = jo.optJSONArray("data");
					
					if (dataArray != null) {	
						panelInfo.items = new ArrayList();
						
						for (int j = 0; j < dataArray.length(); j++) {
							QuoteInfo item = new QuoteInfo();
							jo = dataArray.optJSONObject(j);
							item.value = jo.optString("bkname");
							item.contentUrl = jo.optString("contenturl");
							// Every quote field is read as a string, including numeric-looking
							// ones such as "maxcw" and "avgHighZF"; missing keys become empty
							// strings.
							item.priceText = jo.optString("maxcw");
							item.openText = jo.optString("status");
							item.highText = jo.optString("date");
							item.changeRateRaw = jo.optString("avgHighZF");
							item.changePctRaw = jo.optString("avgLowZF");
							item.lowText = jo.optString("bkStyle");
							JSONArray goods = jo.optJSONArray("goods");

							if (goods != null) {
								item.tags = new ArrayList();
								
								for (int k = 0; k < goods.length(); k++) {
									PolicyStock detail = new PolicyStock();
									jo = goods.optJSONObject(k);
									detail.code = jo.optString("SecuCode");
									detail.name = jo.optString("SecuName");
									
									item.tags.add(detail);
								}
							}
							
							panelInfo.items.add(item);
						}
					}
					
					result.add(panelInfo);
				}
				
				return result;
			}
		}
		
		return null;
	}
}
