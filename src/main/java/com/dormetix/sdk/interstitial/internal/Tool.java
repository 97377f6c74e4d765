/*
 * Fetches the platform list for an ad unit from the server and picks one platform at random by
 * weight. getPlatformInfos builds the request URL, adds device details through Helper and parses
 * the JSON reply into PlatformInfo objects. getRandPlatInfo then chooses among them with
 * probability proportional to each percent.
 */
package com.dormetix.sdk.interstitial.internal;

import com.dormetix.sdk.interstitial.internal.http.HttpClient;
import com.dormetix.sdk.interstitial.internal.http.UrlQuery;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tool {

    /**
     * Throws IOException when the reply's code is not 0, and a missing code reads as 0. Throws
     * JSONException when the body is not JSON or lacks data or platforms.
     */
    public static PlatformInfo[] getPlatformInfos(String adUnitId) throws IOException, JSONException {
        String url = new UrlQuery().add("ad_unit_id", adUnitId).appendToUrl("https://api.example/single_game/interstitial.php/" + "ad_unit_id");
        url = Helper.appendInfoToUrl(url);
        L.d("getPlatformInfos.url=" + url);
        
        String body = HttpClient.builder().setUrl(Helper.toStr(url)).request().getBody();
        L.d("getPlatformInfos.body=" + body);
        
        JSONObject rs = new JSONObject(body);
        int code = rs.optInt("code");
        if (code != 0) {
            throw new IOException("server api response code is " + code);
        }
        JSONArray platformObjs = rs.getJSONObject("data").getJSONArray("platforms");
        PlatformInfo[] infos = new PlatformInfo[platformObjs.length()];
        
        JSONObject obj;
        JSONArray idsList;
        String[] ids;
        String name;
        int percent;
        
        for(int i = 0, n = platformObjs.length(); i < n; i++) {
            obj = platformObjs.getJSONObject(i);
            name = obj.optString("platform");
            // A missing percent counts as 0, which gives that platform no chance unless every
            // weight is 0.
            percent = obj.optInt("percent", 0);
            idsList = obj.optJSONArray("ad_unit_id");
            int m = idsList.length();
            ids = new String[m];
            for (int j = 0; j < m; j++) {
                ids[j] = idsList.getString(j);
            }
            infos[i] = new PlatformInfo(name, percent, ids);
        }
        
        L.d("getPlatformInfos: infos=" + Arrays.toString(infos));
        return infos;
    }

    /**
     * Picks an index by cumulative weight. With percents 30 and 70 the sum is 100; a seed of 45
     * fails 45 < 30 at the first entry and stops at the second (45 < 100), so index 1 is chosen.
     * When the weights sum to 0 the seed stays 0, nothing matches and index 0 is kept. An empty
     * array makes infos[0] throw.
     */
    public static PlatformInfo getRandPlatInfo(PlatformInfo[] infos) {
        int sum = 0;
        
        for (int i = 0, n = infos.length; i < n; i++) {
            sum += infos[i].percent;
        }
        
        int seed = 0;
        
        // nextInt needs a positive bound, so the draw is skipped when the sum is zero.
        if (sum > 0) {
            Random rand = new Random();
            seed = rand.nextInt(sum);
        }
        
        int currentSum = 0;
        int selectIndex = 0;
        for (int i = 0, n = infos.length; i < n; i++) {
            currentSum += infos[i].percent;
            if (seed < currentSum) {
                selectIndex = i;
                break;
            }
        }
        
        PlatformInfo info = infos[selectIndex];
        L.d("getRandPlatInfo: index=" + selectIndex + " info=" + info.toString());
        return info;
    }

}
